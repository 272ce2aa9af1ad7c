package com.ck.sdk.interfaces;

/**
 * customCommand 的结果回调，由插件定义如何使用
 */
public interface CommandResultListener {
}
