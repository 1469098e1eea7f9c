/*
 * Stand-in for the card library's card header, written from the app's calls.
 */
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {

	// the title
	public String A;
	public final int layoutId;

	public i(final Context context, final int layoutId) {
		this.layoutId = layoutId;
	}

	// fills the inflated header layout
	public void a(final View view) {
	}
}
