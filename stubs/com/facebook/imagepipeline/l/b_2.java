/*
 * Stand-in for the image library's request builder, written from the app's calls. A request is
 * the image's Uri; a drawable is res:///id.
 */
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {

	private final Uri uri;

	private b_2(final Uri uri) {
		this.uri = uri;
	}

	public static b_2 a(final int drawableId) {
		return new b_2(Uri.parse("res:///" + drawableId));
	}

	public static b_2 a(final Uri uri) {
		return new b_2(uri);
	}

	// builds the request
	public Uri a() {
		return uri;
	}
}
