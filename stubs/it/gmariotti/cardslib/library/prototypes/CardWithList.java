/*
 * Stand-in for the card library's card with a list, written from the app's calls.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {

	public CardHeader header;
	public List<ListObject> items;

	public CardWithList(final Context context) {
		super(context);
	}

	// builds the card: its header, its options, then its items
	public void init() {
		header = initCardHeader();
		initCard();
		items = initChildren();
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	// binds an item to its inflated row layout getChildLayoutId()
	public abstract View setupChildView(ListObject item, View view);

	public abstract int getChildLayoutId();

	// this stand-in never shows an empty view
	public void setUseEmptyView(final boolean useEmptyView) {
	}

	public interface ListObject {
	}

	public static class DefaultListObject implements ListObject {

		public OnItemClickListener listener;

		public DefaultListObject(final Card parent) {
		}

		public void setOnItemClickListener(final OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	public interface OnItemClickListener {
		void onItemClick(ListObject item);
	}
}
