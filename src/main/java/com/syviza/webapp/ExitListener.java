package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Exit buttons of the exit and no-network dialogs: leaves the app.
 */
class ExitListener implements DialogInterface.OnClickListener {
	final WebActivity activity;

	ExitListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
