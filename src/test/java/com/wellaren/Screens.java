package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.the.mining.cloud.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the start and the tests.
 */
public final class Screens {

	// runs the main looper until done, at most 5 s, while background work goes on
	public static void await(final BooleanSupplier done) throws InterruptedException {
		final long end = System.currentTimeMillis() + 5000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	public static void awaitCards(final Activity activity) throws InterruptedException {
		await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
	}

	public static Bitmap draw(final View view) {
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	// the account card's avatar, once shown and faded in
	public static SimpleDraweeView awaitAvatar(final Activity activity) throws InterruptedException {
		final SimpleDraweeView avatar = activity.findViewById(R.id.card_header_ico);
		await(() -> avatar.getHierarchy().hasImage());
		// Fresco fades the image in from its first draw
		draw(avatar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return avatar;
	}

	// the card's header title, then its row labels
	public static List<String> texts(final Activity activity, final int cardId) {
		final ViewGroup card = activity.findViewById(cardId);
		final List<String> texts = new ArrayList<>();
		for (int i = 0; i < card.getChildCount(); i++) {
			final TextView text = card.getChildAt(i).findViewById(i == 0 ? R.id.card_header_title : R.id.row_label);
			texts.add(text.getText().toString());
		}
		return texts;
	}
}
