/*
 * The game grants a reward whose amount is passed as number.
 */
package com.ck.sdk.interfaces;

/**
 * 游戏发放奖励
 */
public interface RewardListener {

	void onReward(int number);
}
