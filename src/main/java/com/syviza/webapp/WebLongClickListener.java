package com.syviza.webapp;

import android.view.View;

/**
 * Long press in the page: taken here, so the WebView shows no selection or menu of its own.
 */
class WebLongClickListener implements View.OnLongClickListener {
	final WebActivity activity;

	WebLongClickListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
