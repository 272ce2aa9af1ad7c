/*
 * Callback run when a host check ends, given the notifying observable and its data.
 */
package com.ck.sdk.utils;

/**
 * 域名检查结果观察者
 */
public interface MyHostObserver<T> {

	void onUpdateCheckFinish(MyHostOvservalble<T> observable, T data);
}
