/*
 * Stand-in for the image library's image view, written from the app's calls.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

public class SimpleDraweeView extends ImageView {

	private c_2.Controller controller;

	public SimpleDraweeView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public c_2.Controller getController() {
		return controller;
	}

	// shows the controller's image
	public void setController(final c_2.Controller controller) {
		this.controller = controller;
		controller.show(this);
	}
}
