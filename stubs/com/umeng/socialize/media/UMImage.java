// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: not the SDK itself.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/** The image to share: a resource as its android.resource Uri, a URL as it is. */
public class UMImage {
	public final Uri uri;

	public UMImage(Context context, int resId) {
		uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ context.getPackageName() + "/" + resId);
	}

	public UMImage(Context context, String url) {
		uri = Uri.parse(url);
	}
}
