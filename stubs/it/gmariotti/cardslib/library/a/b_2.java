/*
 * Stand-in for the card library's card, written from the app's calls.
 */
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {

	// the card's context
	protected Context v;

	public b_2(final Context context) {
		this.v = context;
	}
}
