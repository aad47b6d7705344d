package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog: leaves the app.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final WebActivity activity;

	ExitConfirmListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
