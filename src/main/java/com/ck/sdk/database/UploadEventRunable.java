/*
 * Periodic uploader for the event queue. Each run starts a new thread that takes the 10 oldest
 * stored events and posts them as one JSON body to the event URL plus /api/log/event. It deletes
 * them only if the response's code is "0"; otherwise they stay and are sent again on the next run.
 * The same thread then reposts this Runnable on the given Handler after CKSDK's interval in
 * seconds, which keeps the cycle going after each run that returns normally.
 */
package com.ck.sdk.database;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.bean.CkEventBean;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.net.PostHttp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时上报本地事件：每次在后台线程上传最早的一批，成功后删除，然后按间隔再次执行。
 */
public class UploadEventRunable implements Runnable {

	private static final String	TAG			= "UploadEventRunable";
	private static final int	BATCH_SIZE	= 10;

	private Handler				handler;
	private Context				context;

	public UploadEventRunable(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		new Thread() {
			@Override
			public void run() {
				upload();
				// The interval is multiplied as a long so that a large seconds value cannot
				// overflow an int; for example, 30 gives 30000 ms.
				handler.postDelayed(UploadEventRunable.this, CKSDK.getInstance().getEventUploadInterval() * 1000L);
			}
		}.start();
	}

	private void upload() {
		CkEventDaoDbImpl dao = CkEventDaoDbImpl.getInstance(context);
		List<CkEventBean> events = dao.getCkEvents(BATCH_SIZE);
		if (events.isEmpty()) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (CkEventBean bean : events) {
				JSONObject item = new JSONObject();
				item.put("sid", bean.sid);
				item.put("sid_index", bean.sid_index);
				item.put("occur_time", bean.occur_time);
				item.put("event_data", bean.event_data);
				array.put(item);
			}
			JSONObject body = new JSONObject();
			body.put("events", array);
			String result = PostHttp.sendPost(Constants.getEvent_Url() + "/api/log/event", body);
			LogUtil.iT(TAG, "上传事件 " + events.size() + " 条, result:" + result);
			if (!TextUtils.isEmpty(result) && "0".equals(new JSONObject(result).optString("code"))) {
				dao.deleteCkEvents(events);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
