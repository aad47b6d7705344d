package com.syviza.webapp;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button: answers the page's confirm() with false.
 */
class WebActivity$8$2 implements DialogInterface.OnClickListener {
	final WebActivity$8 outer;
	private final JsResult result;

	WebActivity$8$2(WebActivity$8 outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
