package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Exit button of the no-network dialog: leaves the app.
 */
class NetworkExitListener implements DialogInterface.OnClickListener {
	final WebActivityHandler handler;

	NetworkExitListener(WebActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.finish();
	}
}
