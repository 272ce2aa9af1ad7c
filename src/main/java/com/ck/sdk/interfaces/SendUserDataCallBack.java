/*
 * Reports success, or failure with a message, of a user data upload.
 */
package com.ck.sdk.interfaces;

/**
 * 上报用户数据至 CK 服务端的结果
 */
public interface SendUserDataCallBack {

	void sendUserDataSuccess();

	void sendUserDataFail(String msg);
}
