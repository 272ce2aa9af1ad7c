/*
 * A payment plugin takes one order described by PayParams.
 */
package com.ck.sdk;

/**
 * 支付插件
 */
public interface IPay {

	void pay(PayParams data);
}
