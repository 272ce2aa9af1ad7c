/*
 * One callback, showExit; the example game finishes its Activity there.
 */
package com.ck.sdk.interfaces;

/**
 * 游戏自己的退出提示
 */
public interface ExitIAPListener {

	void showExit();
}
