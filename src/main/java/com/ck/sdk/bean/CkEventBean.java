package com.ck.sdk.bean;

/**
 * 事件表的一行，event_data 为事件 JSON 文本
 */
public class CkEventBean {

	/**
	 * Assigned by the database. It is 0 until the row is read back, and addCkEvent ignores it.
	 */
	public long		id;
	public String	sid;
	public int		sid_index;
	public long		occur_time;
	public String	event_data;
}
