package com.ck.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventDaoDbImpl;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.interfaces.IAd;
import com.ck.sdk.interfaces.IAppEvents;
import com.ck.sdk.plugin.CKAd;
import com.ck.sdk.plugin.CKAppEvents;
import com.ck.sdk.plugin.CKCrash;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKPush;
import com.ck.sdk.plugin.CKShare;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CKCache;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.GetCfgParamUtil;
import com.ck.sdk.utils.MyHostObserverUtil;
import com.fentenix.DeviceInfo2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test on a fresh SDK: the singletons the SDK keeps in static fields are dropped after
 * every test, so the next test's CKApplication starts them anew. Holds the SDK server fake.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	/**
	 * Each class's static, non-final, non-primitive fields are nulled after every test. A class
	 * keeping a new singleton must be listed here, or its state leaks into the next test.
	 */
	private static final Class<?>[] SINGLETONS = { CKSDK.class, PluginFactory.class, CKUser.class, CKPay.class,
			CKShare.class, CKAd.class, CKAppEvents.class, CKPush.class, CKCrash.class, CKCache.class,
			CkEventDaoDbImpl.class, GetCfgParamUtil.class, MyHostObserverUtil.class, DeviceInfo.class,
			DeviceInfo2.class };

	protected CkServer server;

	@After
	public void resetSdk() throws Exception {
		// The list is static and shared by all tests.
		pluginCalls.clear();
		// CKCrash made itself the default handler at start; it would end the test run on a crash.
		Thread.setDefaultUncaughtExceptionHandler(null);
		if (server != null) {
			// Stopping the server frees port 18765 for the next test's CkServer, which would
			// otherwise fail to bind.
			server.stop();
		}
		for (Class<?> c : SINGLETONS) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Static fields that are final or primitive are left as they are, so their values
				// carry over between tests.
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
					f.setAccessible(true);
					// Closeable values are closed before being dropped, so no open handle outlives
					// the test.
					if (f.get(null) instanceof AutoCloseable) {
						((AutoCloseable) f.get(null)).close();
					}
					f.set(null, null);
				}
			}
		}
	}

	/** The game's main Activity, with the SDK started from it as a game does. */
	protected Activity startGame() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CKSDK.getInstance().init(activity);
		return activity;
	}

	/** Lets background threads run and the main looper work off what they post, until done. */
	protected static void idleUntil(Callable<Boolean> done) throws Exception {
		// This runs at most 100 rounds, about 5 s of real sleep and 10 s of looper time. It
		// returns quietly when time runs out, leaving the caller's asserts to fail.
		for (int i = 0; i < 100 && !done.call(); i++) {
			// The sleep lets real threads run. idleFor advances the paused main looper clock so
			// delayed posts, such as retries, come due.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Channel packaging: the APK carries these META-INF entries (name to content), and the app
	 * starts again from it.
	 */
	protected static void packChannel(String... nameAndContent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The SDK reads its channel files from the APK at sourceDir.
		File apk = File.createTempFile("channel", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		for (int i = 0; i < nameAndContent.length; i += 2) {
			zip.putNextEntry(new ZipEntry("META-INF/" + nameAndContent[i]));
			zip.write(nameAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
		// The application is restarted so the SDK reads the new APK's META-INF entries.
		app.getApplicationInfo().sourceDir = apk.getPath();
		CKSDK.getInstance().onAppAttachBaseContext(app, app);
		CKSDK.getInstance().onAppCreate(app);
	}

	/** Plugin config naming the recording plugins below for user, pay, ad and app events. */
	protected static final String ALL_PLUGINS = "{\"1\":\"com.ck.sdk.SdkTestBase$UserPlugin\","
			+ "\"2\":\"com.ck.sdk.SdkTestBase$PayPlugin\",\"3\":\"com.ck.sdk.SdkTestBase$AdPlugin\","
			+ "\"4\":\"com.ck.sdk.SdkTestBase$EventsPlugin\"}";

	/** What the plugins were asked to do, in order. */
	public static final List<String> pluginCalls = new CopyOnWriteArrayList<String>();

	/**
	 * Plugins are created by class name from the config with an Activity argument. They must stay
	 * public static with that constructor, named with "$".
	 */
	public static class UserPlugin extends CKUserAdapter {
		public UserPlugin(Activity activity) {
		}

		@Override
		public void login() {
			pluginCalls.add("login");
		}

		@Override
		public void logout() {
			pluginCalls.add("logout");
		}

		@Override
		public void exit(ExitIAPListener listener) {
			pluginCalls.add("exit");
		}

		@Override
		public boolean showAccountCenter() {
			pluginCalls.add("accountCenter");
			return true;
		}
	}

	public static class PayPlugin implements IPay {
		public PayPlugin(Activity activity) {
		}

		@Override
		public void pay(PayParams params) {
			pluginCalls.add("pay " + params.getProductId());
		}
	}

	public static class AdPlugin implements IAd {
		public AdPlugin(Activity activity) {
		}

		@Override
		public void loadAd(int a, int b) {
			pluginCalls.add("loadAd " + a + "," + b);
		}

		@Override
		public void closeAA(int a, int b) {
			pluginCalls.add("closeAA " + a + "," + b);
		}
	}

	public static class EventsPlugin implements IAppEvents {
		public EventsPlugin(Activity activity) {
		}

		@Override
		public void setEvent(UserExtraData data) {
			pluginCalls.add("setEvent " + data.getCallType());
		}

		@Override
		public void toOLStore() {
			pluginCalls.add("toOLStore");
		}
	}

	protected CkServer startServer() throws Exception {
		server = new CkServer();
		return server;
	}

	/** The SDK server on the port the config names; answers code "0" unless told otherwise. */
	public static class CkServer implements HttpHandler {
		/**
		 * Each entry is the path, one space, then the body.
		 */
		public final List<String> requests = new CopyOnWriteArrayList<String>();
		public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
		private final HttpServer http;

		CkServer() throws Exception {
			// The fixed loopback port must match the URL the SDK config names, so only one
			// CkServer can run at a time.
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
			http.createContext("/", this);
			http.start();
		}

		@Override
		public void handle(HttpExchange ex) throws java.io.IOException {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			String path = ex.getRequestURI().getPath();
			requests.add(path + " " + body.toString("UTF-8"));
			// The default answer, code "0" with resultCode 0, is the one the SDK takes as
			// accepted.
			String answer = answers.containsKey(path) ? answers.get(path) : "{\"code\":\"0\",\"resultCode\":0}";
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		}

		/** Bodies received on a path. */
		public List<String> bodies(String path) {
			// The returned list is a snapshot and does not change as new requests arrive.
			List<String> list = new CopyOnWriteArrayList<String>();
			for (String r : requests) {
				// Matching the trailing space keeps one path from matching a longer path that
				// begins with it.
				if (r.startsWith(path + " ")) {
					list.add(r.substring(path.length() + 1));
				}
			}
			return list;
		}

		void stop() {
			http.stop(0);
		}
	}
}
