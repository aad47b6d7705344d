package com.syviza.webapp;

import android.content.DialogInterface;

/**
 * Exit button of the no-network dialog: leaves the app.
 */
class WebActivity$2$2 implements DialogInterface.OnClickListener {
	final WebActivity$2 outer;

	WebActivity$2$2(WebActivity$2 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.finish();
	}
}
