/*
 * AsyncTask base that sends a request bean's POST on the worker thread and hands the parsed reply
 * to subclasses, which keep the caller's context in mContext.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ck.sdk.bean.RequestBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把 RequestBean 的参数以 JSON POST 到它的 apiUrl，应答解析成 JSONObject 交给 onPostExecute（失败为 null）
 */
public class HttpAsyncTask<T> extends AsyncTask<RequestBean, Integer, T> {

	protected Context mContext;

	public HttpAsyncTask(Context context) {
		this.mContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(RequestBean... requestBeans) {
		// Only the first bean passed to execute is sent; executing with none fails on this index.
		RequestBean requestBean = requestBeans[0];
		String result = PostHttp.sendPost(requestBean.getApiUrl(), new JSONObject(requestBean.getParams()));
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		try {
			// The cast is unchecked, so subclasses should declare T as JSONObject or a supertype
			// of it.
			return (T) new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
