// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: not the SDK itself.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * openShare shows the share panel, a dialog of the platforms on offer; a pick hands the content
 * and the image on to Android's own share chooser.
 */
public class UMSocialService {
	private final ShareConfig config = new ShareConfig();
	private String content;
	private UMImage media;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public ShareConfig getConfig() {
		return config;
	}

	/** The flag is not used here: this stand-in signs in to no platform. */
	public void openShare(final Activity activity, boolean flag) {
		String[] labels = new String[config.platforms.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = config.platforms.get(i).label;
		}
		new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(labels, (dialog, which) -> {
					SHARE_MEDIA platform = config.platforms.get(which);
					Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
							.putExtra(Intent.EXTRA_TEXT, content);
					if (config.titles.containsKey(platform)) {
						send.putExtra(Intent.EXTRA_SUBJECT, config.titles.get(platform));
					}
					if (media != null) {
						send.setType("image/*").putExtra(Intent.EXTRA_STREAM, media.uri);
					}
					activity.startActivity(Intent.createChooser(send, platform.label));
				}).show();
	}
}
