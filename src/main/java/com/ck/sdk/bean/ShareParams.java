/*
 * Share request filled in by the game. shareType is plain text that the setter stores without any
 * check, so an unknown type is kept as given; title, text and url are likewise stored unchecked.
 */
package com.ck.sdk.bean;

/**
 * 分享参数，shareType：TYPE_WX_AppMessage、TYPE_WX_Timeline、TYPE_FaceBook
 */
public class ShareParams {

	private String	shareType;
	private String	title;
	private String	text;
	private String	url;

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
