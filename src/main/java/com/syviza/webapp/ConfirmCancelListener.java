/*
 * Answers a pending page confirm() with false when its dialog button is clicked;
 * PageChromeClient.onJsConfirm creates one per dialog, holding that dialog's JsResult.
 */
package com.syviza.webapp;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button: answers the page's confirm() with false.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final PageChromeClient client;
	private final JsResult result;

	ConfirmCancelListener(PageChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
