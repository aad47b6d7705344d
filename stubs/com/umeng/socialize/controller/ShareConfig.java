// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: not the SDK itself.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The platforms on offer, in panel order, and the titles set for some of them. */
public class ShareConfig {
	public final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.SINA,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.SMS,
			SHARE_MEDIA.EMAIL));
	public final Map<SHARE_MEDIA, String> titles = new EnumMap<>(SHARE_MEDIA.class);

	public WeixinPlatform supportWXPlatform(Context context, String appId, String url) {
		return support(SHARE_MEDIA.WEIXIN);
	}

	public WeixinPlatform supportWXCirclePlatform(Context context, String appId, String url) {
		return support(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void removePlatform(SHARE_MEDIA... media) {
		platforms.removeAll(Arrays.asList(media));
	}

	private WeixinPlatform support(SHARE_MEDIA media) {
		if (!platforms.contains(media)) {
			platforms.add(media);
		}
		return new WeixinPlatform(this, media);
	}

	/** A WeChat platform on offer, whose title can be set. */
	public static class WeixinPlatform {
		private final ShareConfig config;
		private final SHARE_MEDIA media;

		WeixinPlatform(ShareConfig config, SHARE_MEDIA media) {
			this.config = config;
			this.media = media;
		}

		public void setWXTitle(String title) {
			config.titles.put(media, title);
		}

		public void setCircleTitle(String title) {
			config.titles.put(media, title);
		}
	}
}
