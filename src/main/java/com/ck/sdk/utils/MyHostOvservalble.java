/*
 * Holds observers and calls each, in registration order, with itself and the data.
 */
package com.ck.sdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 域名检查被观察者，检查结束后通知所有观察者
 */
public class MyHostOvservalble<T> {

	// 注册在主线程，通知在检查线程
	private List<MyHostObserver<T>> observers = new CopyOnWriteArrayList<MyHostObserver<T>>();

	public void register(MyHostObserver<T> observer) {
		observers.add(observer);
	}

	public void notifyObservers(T data) {
		// Copy-on-write iteration lets another thread register mid-notification without an
		// exception; the newcomer misses this pass.
		for (MyHostObserver<T> observer : observers) {
			observer.onUpdateCheckFinish(this, data);
		}
	}
}
