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

import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {

	private a_2 card;

	public CardViewNative(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public a_2 getCard() {
		return card;
	}

	public void setCard(final a_2 card) {
		this.card = card;
		removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final View header = inflater.inflate(card.header.layoutId, this, false);
		card.header.a(header);
		addView(header);
		for (final a_2.c_2 item : card.items) {
			final View row = card.a(item, inflater.inflate(card.d(), this, false));
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View view) {
					((a_2.a_3) item).listener.a(item);
				}
			});
			addView(row);
		}
	}

	// replaces the shown card
	public void a(final a_2 card) {
		setCard(card);
	}
}
