/*
 * Role data reported by the game. The callType setter accepts any int, so codes outside those
 * listed above are stored unchanged. Role level is kept as a string, for example "12".
 */
package com.ck.sdk.bean;

/**
 * 游戏角色数据，callType：0 进入游戏，1 角色升级，2 完成新手引导，3 创建角色
 */
public class UserExtraData {

	private int		callType;
	private String	roleID;
	private String	serverID;
	private String	roleLevel;

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
