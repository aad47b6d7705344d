package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Retry button of the no-network dialog: checks the network again and loads the page once it is
 * back, else the dialog comes again.
 */
class WebActivity$2$1 implements DialogInterface.OnClickListener {
	final WebActivity$2 outer;

	WebActivity$2$1(WebActivity$2 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.checkNetworkAndLoad();
	}
}
