/*
 * Stand-in for the image library's controller builder, written from the app's calls. Its
 * controller shows a drawable at once, and an http(s) image once downloaded off the main thread.
 */
package com.facebook.drawee.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class c_2 {

	private Uri request;

	public c_2 a(final Uri request) {
		this.request = request;
		return this;
	}

	// a controller option; this stand-in has none
	public c_2 a(final boolean option) {
		return this;
	}

	// the view's former controller; this stand-in always makes a new one
	public c_2 a(final Controller oldController) {
		return this;
	}

	public Controller c() {
		return new Controller(request);
	}

	public static final class Controller {

		private final Uri uri;

		Controller(final Uri uri) {
			this.uri = uri;
		}

		public void show(final ImageView view) {
			if ("res".equals(uri.getScheme())) {
				view.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
				return;
			}
			new Thread() {
				@Override
				public void run() {
					try (InputStream in = new URL(uri.toString()).openStream()) {
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					} catch (IOException ex) {
						Log.e("SimpleDraweeView", "cannot load " + uri, ex);
					}
				}
			}.start();
		}
	}
}
