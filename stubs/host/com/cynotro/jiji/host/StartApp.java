/*
 * Stand-in for the Android host (a device's launcher and activity manager) under Robolectric.
 * It starts the replacement server first and points the app at it (jiji.baseUrl, jiji.mqttUri). Then it does
 * the host's part and no more: Robolectric creates the application from the manifest, this starts the launcher activity, runs the main looper past the app's delays, starts each
 * activity the app asks for, creates each service the app starts or binds (Robolectric's service
 * controller) and hands its binder to the app's connections (Robolectric's bindService
 * registration), and prints which activity now shows and its visible texts.
 * The app's two processes share this JVM: the service runs as the :remote process would.
 * Run it with the README's start command (mvn test -Dtest=StartApp).
 */
package com.cynotro.jiji.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.server.PushRoutes;
import com.cynotro.jiji.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		System.setProperty("jiji.baseUrl", server.baseUrl());
		System.setProperty("jiji.wechatTokenUrl", server.baseUrl() + "/sns/oauth2/access_token");
		System.setProperty("qiniu.upload.url", server.baseUrl() + "/qiniu/upload");
		System.setProperty("jiji.mqttUri", PushRoutes.mqttUri(server));
		Activity shown = launch(LoadingActivity.class, 3000);
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : visibleTexts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}

	/** Starts the given activity as the launcher would and follows the app for the given time. */
	public static Activity launch(Class<? extends Activity> activityClass, long millis) {
		List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		stack.add(Robolectric.buildActivity(activityClass).setup());
		STARTED.add(stack.get(0));
		return follow(stack, millis);
	}

	/** Every activity this host started, so that closeAll can end them as the device would. */
	private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

	/** Ends the activities this host started that are still alive (their listeners go with them). */
	public static void closeAll() {
		for (ActivityController<? extends Activity> controller : STARTED) {
			if (!controller.get().isDestroyed()) {
				try {
					controller.pause().stop().destroy();
				} catch (RuntimeException e) {
					// an activity of an earlier test, whose host Robolectric has torn down already
				}
			}
		}
		STARTED.clear();
	}

	/** Runs the main looper in 100 ms steps (20 ms of real time each), starting every activity the app asks for. */
	public static Activity follow(List<ActivityController<? extends Activity>> stack, long millis) {
		for (long elapsed = 0; elapsed <= millis; elapsed += 100) {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				stack.add(start(next));
			}
			runServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The app's requests run on worker threads in real time: give them some of it.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity activity = stack.get(i).get();
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Creates each service the app started or bound that is not running yet, registers its binder
	 * for the app's later binds and hands it to the connections already bound (Robolectric gave
	 * them none), then delivers each start.
	 */
	@SuppressWarnings("unchecked")
	public static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		// as on a device, unbinding does not report the service disconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		Map<String, ServiceController<? extends Service>> running = services.computeIfAbsent(app, a -> new HashMap<>());
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				continue;
			}
			ServiceController<? extends Service> controller = running.get(component.getClassName());
			if (controller == null) {
				try {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(component.getClassName()), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				running.put(component.getClassName(), controller);
				IBinder binder = controller.get().onBind(intent);
				shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
				for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
					connection.onServiceConnected(component, binder);
				}
			}
			controller.startCommand(0, ++startId);
		}
	}

	private static final Map<Application, Map<String, ServiceController<? extends Service>>> services = new WeakHashMap<>();
	private static int startId;

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			STARTED.add(controller);
			return controller;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the text views that are shown, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(visibleTexts(group.getChildAt(i)));
			}
		}
		return texts;
	}
}
