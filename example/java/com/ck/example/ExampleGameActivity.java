/*
 * Example game screen wired to the SDK singleton. onCreate registers a listener whose callbacks
 * only print to standard output, then calls init(this), the SDK's onCreate() and a user login, in
 * that order. Each later lifecycle callback runs the Activity superclass first and then forwards
 * the same event to CKSDK; onDestroy forwards as release(). The back key goes to the SDK's
 * exitGame, and the Activity finishes only when the SDK calls back showExit.
 */
package com.ck.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ck.sdk.CKSDK;
import com.ck.sdk.ICKSDKListener;
import com.ck.sdk.InitResult;
import com.ck.sdk.LoginResult;
import com.ck.sdk.PayResult;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.plugin.CKUser;

/**
 * A short example game: registers a listener that prints each callback, starts the SDK, forwards
 * its lifecycle and logs in.
 */
public class ExampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered before init, onCreate and login run, so it is already in
		// place for any result those calls report.
		CKSDK.getInstance().setSDKListener(new ICKSDKListener() {
			@Override
			public void onResult(int code, String msg) {
				System.out.println("game: onResult code=" + code + " msg=" + msg);
			}

			@Override
			public void onInitResult(InitResult result) {
				System.out.println("game: onInitResult " + result);
			}

			@Override
			public void onLoginResult(LoginResult result) {
				System.out.println("game: onLoginResult userId=" + result.getUserId() + " channelId="
						+ result.getChannelId() + " appId=" + result.getAppId());
			}

			@Override
			public void onSwitchAccount() {
				System.out.println("game: onSwitchAccount");
			}

			@Override
			public void onLogout() {
				System.out.println("game: onLogout");
			}

			@Override
			public void onPayResult(PayResult result) {
				System.out.println("game: onPayResult productID=" + result.getProductID());
			}
		});
		CKSDK.getInstance().init(this);
		CKSDK.getInstance().onCreate();
		// Login goes through the user plugin facade rather than through CKSDK itself.
		CKUser.getInstance().login();
	}

	@Override
	protected void onStart() {
		super.onStart();
		CKSDK.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CKSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CKSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CKSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CKSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destruction is forwarded as release(), not as an onDestroy call.
		CKSDK.getInstance().release();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CKSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CKSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CKSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the default back behaviour never runs. The
		// Activity closes only when the SDK invokes showExit, which calls finish().
		CKSDK.getInstance().exitGame(new ExitIAPListener() {
			@Override
			public void showExit() {
				System.out.println("game: showExit, leaving");
				finish();
			}
		});
	}
}
