/*
 * Stand-in for the card library's card view, written from the app's calls: a vertical list of the
 * card's header and its rows.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.prototypes.CardWithList;

/**
 * Lays out a card vertically, with its header first and then one inflated row per item, and passes
 * a row's click to that item's listener.
 */
public class CardViewNative extends LinearLayout {

	private CardWithList card;

	public CardViewNative(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public CardWithList getCard() {
		return card;
	}

	public void setCard(final CardWithList card) {
		this.card = card;
		removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final View header = inflater.inflate(card.header.layoutId, this, false);
		card.header.setupInnerViewElements(header);
		addView(header);
		for (final CardWithList.ListObject item : card.items) {
			final View row = card.setupChildView(item, inflater.inflate(card.getChildLayoutId(), this, false));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					((CardWithList.DefaultListObject) item).listener.onItemClick(item);
				}
			});
			addView(row);
		}
	}

	public void replaceCard(final CardWithList card) {
		setCard(card);
	}
}
