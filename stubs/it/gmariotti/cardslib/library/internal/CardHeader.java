/*
 * Stand-in for the card library's card header, written from the app's calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {

	public String mTitle;
	public final int layoutId;

	public CardHeader(final Context context, final int layoutId) {
		this.layoutId = layoutId;
	}

	// fills the inflated header layout
	public void setupInnerViewElements(final View view) {
	}
}
