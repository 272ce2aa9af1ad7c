/*
 * Alert dialog whose title, message and confirm text are string resources looked up by name
 * through UniR; its button only dismisses it.
 */
package com.ck.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ck.sdk.utils.UniR;

/**
 * 健康游戏忠告对话框
 */
public class HealthAdviceDialog extends AlertDialog {

	public HealthAdviceDialog(Context context){
		super(context);
		// These names must exist in the host app's resources: UniR returns 0 for a missing name,
		// and getString(0) throws.
		setTitle(context.getString(UniR.getStringId("cksdk_health_advice_title")));
		setMessage(context.getString(UniR.getStringId("cksdk_health_advice_message")));
		setButton(BUTTON_POSITIVE, context.getString(UniR.getStringId("cksdk_health_advice_confirm")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
