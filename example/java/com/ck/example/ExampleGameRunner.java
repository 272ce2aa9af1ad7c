package com.ck.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the example game under Robolectric (CKApplication comes from the manifest) on a
 * simulated phone, and idles the main looper for some seconds so the SDK's background work
 * (host check, config fetch, event upload) completes against the server on 127.0.0.1:18765.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRunner {

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permission and telephony values are set before setup(), so the SDK reads them during
		// onCreate.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimOperator("46000");

		// setup() runs create, start and resume, so init and login fire here.
		ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
		idle(8);
		game.get().onBackPressed();
		idle(1);
		// destroy() leads to CKSDK.release(); the last idle gives remaining background work time
		// to finish.
		game.pause().stop().destroy();
		idle(5);
	}

	/**
	 * Each round sleeps 500 ms of real time for worker threads and then advances the paused main
	 * looper by 500 ms so delayed posts run. idle(8) is 16 rounds, about 8 s on each clock.
	 */
	private static void idle(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 2; i++) {
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}
}
