/*
 * Alert dialog showing the agreement title and text from name-based string resources via UniR,
 * with one confirm button that just dismisses it.
 */
package com.ck.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ck.sdk.utils.UniR;

/**
 * 用户协议对话框
 */
public class UserAgreementDialog extends AlertDialog {

	public UserAgreementDialog(Context context){
		super(context);
		// Each cksdk_user_agreement_* string must be defined, since a missing name resolves to 0
		// and getString(0) throws.
		setTitle(context.getString(UniR.getStringId("cksdk_user_agreement_title")));
		setMessage(context.getString(UniR.getStringId("cksdk_user_agreement_message")));
		setButton(BUTTON_POSITIVE, context.getString(UniR.getStringId("cksdk_user_agreement_confirm")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
}
