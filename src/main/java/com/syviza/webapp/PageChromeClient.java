/*
 * Routes the page's JavaScript dialogs, load progress and file-upload requests into the owning
 * WebActivity. Confirm prompts become a modal two-button dialog, and alerts become toasts that are
 * confirmed at once. Progress at or above the activity's threshold hides its loading layout.
 * Upload requests store the page's callback in the activity and start its image chooser with
 * request code 2, which onActivityResult later answers.
 */
package com.syviza.webapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class PageChromeClient extends WebChromeClient {
	final WebActivity activity;

	PageChromeClient(WebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
		// Not cancelable, so the dialog closes only through one of its two buttons, whose
		// listeners both receive the JsResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setTitle("温馨提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton("确定", new ConfirmOkListener(this, result))
				.setNegativeButton("取消", new ConfirmCancelListener(this, result)).show();
		return true;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The alert is confirmed right after the toast, so page script resumes without waiting for
		// the user.
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100; with the default threshold of 50, the loading layout
		// disappears once half the page has loaded.
		if (newProgress >= activity.progressThreshold) {
			if (activity.loadLayout != null) {
				activity.loadLayout.setVisibility(View.GONE);
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	public void openFileChooser(ValueCallback uploadMsgs) {
		openFileChooser(uploadMsgs, "");
	}

	public void openFileChooser(ValueCallback uploadMsgs,
			String acceptType) {
		// Only one upload may be pending; while filePathCallback is set, further requests are
		// ignored.
		if (activity.filePathCallback == null) {
			activity.filePathCallback = uploadMsgs;
			// acceptType is not used: the chooser always offers images.
			Intent chooser = activity.createFileChooserIntent();
			if (activity.isIntentResolvable(chooser)) {
				activity.startActivityForResult(chooser, 2);
			}
		}
	}

	public void openFileChooser(ValueCallback uploadMsgs,
			String acceptType, String capture) {
		openFileChooser(uploadMsgs, acceptType);
	}
}
