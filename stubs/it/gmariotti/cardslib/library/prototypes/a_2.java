/*
 * Stand-in for the card library's card with a list, written from the app's calls.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {

	public i header;
	public List<c_2> items;

	public a_2(final Context context) {
		super(context);
	}

	// builds the card: its header, its options, then its items
	public void w() {
		header = a();
		b();
		items = c();
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	// binds an item to its inflated row layout d()
	public abstract View a(c_2 item, View view);

	public abstract int d();

	// a card option; this stand-in draws every card alike
	public void a(final boolean option) {
	}

	public interface c_2 {
	}

	public static class a_3 implements c_2 {

		public d_2 listener;

		public a_3(final b_2 parent) {
		}

		public void a(final d_2 listener) {
			this.listener = listener;
		}
	}

	// called with the tapped item
	public interface d_2 {
		void a(c_2 item);
	}
}
