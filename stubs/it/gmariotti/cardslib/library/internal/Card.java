/*
 * Stand-in for the card library's card, written from the app's calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {

	protected Context mContext;

	public Card(final Context context) {
		this.mContext = context;
	}
}
