/*
 * App events plugin contract; CKAppEvents forwards both calls when a plugin is loaded.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.UserExtraData;

/**
 * 应用事件插件
 */
public interface IAppEvents {

	void setEvent(UserExtraData extraData);

	void toOLStore();
}
