/*
 * Delayed network check: without a connection it sends handler message 1, which opens a retry
 * dialog; otherwise it sets up the WebView and loads the configured URL.
 */
package com.syviza.webapp;

import com.syviza.aiyou.R;

class NetworkCheckTask implements Runnable {
	final WebActivity activity;

	NetworkCheckTask(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isNetworkConnected()) {
			activity.handler.sendEmptyMessage(1);
		} else {
			activity.initWebView();
			activity.webView.loadUrl(activity.getString(R.string.web_url));
		}
	}
}
