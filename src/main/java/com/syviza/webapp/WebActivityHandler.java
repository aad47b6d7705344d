/*
 * Main-thread handler for WebActivity: what 1 shows a non-cancelable no-network dialog offering
 * retry or exit, what 2 passes msg.obj to showLocation, and other codes are ignored.
 */
package com.syviza.webapp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class WebActivityHandler extends Handler {
	final WebActivity activity;

	WebActivityHandler(WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
		public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			new AlertDialog.Builder(activity).setTitle("提示")
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("无法连接网络，请检查您的网络连接！")
					.setPositiveButton("重试", new NetworkRetryListener(this))
					.setNegativeButton("退出", new ExitListener(activity)).show();
			break;
		case 2: 
			activity.showLocation(msg.obj);
			break;
		}

	}
}
