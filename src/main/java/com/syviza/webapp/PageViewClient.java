/*
 * Decides which URLs the WebView hands to other apps. Dial, message, mail and content links go to
 * a matching system app; everything else stays in the page.
 */
package com.syviza.webapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageViewClient extends WebViewClient {
	final WebActivity activity;

	PageViewClient(WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A tel: link opens the dialer with the number filled in, rather than placing the call.
		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			if (activity.isIntentResolvable(intent)) {
				activity.startActivity(intent);
				return true;
			}
		} else if (url.startsWith("sms:") || url.startsWith("mailto:")
				|| url.startsWith("content:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (activity.isIntentResolvable(intent)) {
				activity.startActivity(intent);
				return true;
			}
		}
		// Reached for other schemes and when no app can take the link (isIntentResolvable has
		// already shown a toast); the default handling applies.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
