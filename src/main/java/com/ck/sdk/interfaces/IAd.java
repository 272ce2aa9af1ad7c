/*
 * Ad plugin contract; CKAd forwards both calls unchanged when a plugin exists.
 */
package com.ck.sdk.interfaces;

/**
 * 广告插件
 */
public interface IAd {

	void loadAd(int adType, int position);

	void closeAA(int adType, int position);
}
