/*
 * The SDK calls this on demand to obtain the game's current GameMsg.
 */
package com.ck.sdk.interfaces;

import com.ck.sdk.bean.GameMsg;

/**
 * 游戏提供当前资源数据，随事件上报
 */
public interface GameMsgListener {

	GameMsg returnGameMsgToCk();
}
