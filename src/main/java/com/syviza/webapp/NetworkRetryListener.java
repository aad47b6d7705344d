package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Retry button of the no-network dialog: checks the network again and loads the page once it is
 * back, else the dialog comes again.
 */
class NetworkRetryListener implements DialogInterface.OnClickListener {
	final WebActivityHandler handler;

	NetworkRetryListener(WebActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.checkNetworkAndLoad();
	}
}
