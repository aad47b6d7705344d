package com.syviza.webapp;

import android.view.View;

/**
 * Long press in the page: taken here, so the WebView shows no selection or menu of its own.
 */
class WebActivity$6 implements View.OnLongClickListener {
	final WebActivity activity;

	WebActivity$6(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
