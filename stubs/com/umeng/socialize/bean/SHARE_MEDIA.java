// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: not the SDK itself.
package com.umeng.socialize.bean;

/** The platforms of the share panel, each with the name it shows there. */
public enum SHARE_MEDIA {
	SINA("新浪微博"), QZONE("QQ空间"), RENREN("人人网"), DOUBAN("豆瓣"), SMS("短信"), EMAIL("邮件"),
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	public final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}
}
