/*
 * Snapshot of the game's coin, diamond and stamina counts; each is 0 until set.
 */
package com.ck.sdk.bean;

/**
 * 游戏资源：金币、钻石、体力，由游戏通过 GameMsgListener 提供
 */
public class GameMsg {

	private int	coinNum;
	private int	diamondNum;
	private int	vit;

	public int getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public int getDiamondNum() {
		return diamondNum;
	}

	public void setDiamondNum(int diamondNum) {
		this.diamondNum = diamondNum;
	}

	public int getVIT() {
		return vit;
	}

	public void setVIT(int vit) {
		this.vit = vit;
	}

	@Override
	public String toString() {
		// For example: GameMsg [coinNum=5, diamondNum=2, VIT=0].
		return "GameMsg [coinNum=" + coinNum + ", diamondNum=" + diamondNum + ", VIT=" + vit + "]";
	}
}
