package com.syviza.webapp;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirm button: answers the page's confirm() with true.
 */
class WebActivity$8$1 implements DialogInterface.OnClickListener {
	final WebActivity$8 outer;
	private final JsResult result;

	WebActivity$8$1(WebActivity$8 outer, JsResult result) {
		this.outer = outer;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
