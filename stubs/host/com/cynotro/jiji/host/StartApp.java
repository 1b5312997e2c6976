/*
 * Stand-in for the Android host (a device's launcher and activity manager) under Robolectric.
 * It starts the replacement server first and points the app at it (jiji.baseUrl, jiji.mqttUri). Then it does
 * the host's part and no more: Robolectric creates the application from the manifest, this starts the launcher activity, runs the main looper past the app's delays, starts each
 * activity the app asks for (honouring CLEAR_TOP and the manifest's launch mode), pauses and stops the one it covers,
 * gives the top one window focus, and when an activity finishes delivers its result to the one that asked for it,
 * destroys it and resumes the one beneath. An intent for another app (gallery, camera, share, install, mail) is
 * kept in HANDED_ON for a caller to answer as that app would. It creates each service the app starts
 * (Robolectric's service controller) and hands its binder to the app's connections (Robolectric's bindService
 * registration), runs the device's download service (SystemDownloads), gives the device an IMEI and a media store
 * (MediaStoreProvider), and prints which activity now shows and its visible texts.
 * The app's two processes share this JVM: the service runs as the :remote process would.
 * Run it with the README's start command (mvn test -Dtest=StartApp).
 */
package com.cynotro.jiji.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.jiji.loading.ui.LoadingActivity;
import com.cynotro.jiji.server.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// the server, the app pointed at it, and the device's id and media store
		TestSupport.startServer();
		Activity shown = launch(LoadingActivity.class, 3000);
		System.out.println("Showing: " + shown.getClass().getName());
		for (String text : visibleTexts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}

	/** Gives the device an IMEI, as a phone has (Robolectric's has none). */
	public static void giveDeviceId() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123456789012");
	}

	/** Gives the device its media store (MediaStoreProvider), which a phone has and Robolectric has not. */
	public static void giveMediaStore() {
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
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

	/** The intents the app handed to other apps (no target class), oldest first, for a caller to answer. */
	public static final List<Intent> HANDED_ON = new ArrayList<>();

	/** Who started each activity, and with which intent, so that its result goes back there. */
	private record Request(ActivityController<? extends Activity> requester, Intent intent, int requestCode) {
	}

	private static final Map<Activity, Request> REQUESTS = new WeakHashMap<>();
	/** The activities this host paused and stopped because another covered them. */
	private static final Set<Activity> COVERED = Collections.newSetFromMap(new WeakHashMap<>());
	private static ActivityController<? extends Activity> focused;

	/** Ends the activities this host started that are still alive (their listeners go with them). */
	public static void closeAll() {
		for (ActivityController<? extends Activity> controller : STARTED) {
			if (!controller.get().isDestroyed()) {
				try {
					if (!COVERED.contains(controller.get())) {
						controller.pause().stop();
					}
					controller.destroy();
				} catch (RuntimeException e) {
					// an activity of an earlier test, whose host Robolectric has torn down already
				}
			}
		}
		STARTED.clear();
		HANDED_ON.clear();
		focused = null;
	}

	/** Runs the main looper in 100 ms steps (20 ms of real time each), doing the device's part in each. */
	public static Activity follow(List<ActivityController<? extends Activity>> stack, long millis) {
		for (long elapsed = 0; elapsed <= millis; elapsed += 100) {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() == null) {
					HANDED_ON.add(next);
				} else {
					start(stack, next);
				}
			}
			settle(stack);
			runServices();
			SystemDownloads.run();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The app's requests run on worker threads in real time: give them some of it.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		ActivityController<? extends Activity> top = top(stack);
		return top != null ? top.get() : stack.get(stack.size() - 1).get();
	}

	/** The activity on top: the last one that is not finishing. */
	private static ActivityController<? extends Activity> top(List<ActivityController<? extends Activity>> stack) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).get().isFinishing()) {
				return stack.get(i);
			}
		}
		return null;
	}

	/**
	 * Ends the finished activities as a device does: the one beneath restarts, gets their results
	 * (for those started for one) and resumes, then they stop and are destroyed. The top one gets the focus.
	 */
	private static void settle(List<ActivityController<? extends Activity>> stack) {
		List<ActivityController<? extends Activity>> done = new ArrayList<>();
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				done.add(controller);
				if (!COVERED.contains(controller.get())) {
					controller.pause();
				}
			}
		}
		ActivityController<? extends Activity> top = top(stack);
		boolean back = top != null && COVERED.remove(top.get());
		if (back) {
			top.restart();
		}
		for (ActivityController<? extends Activity> controller : done) {
			Request request = REQUESTS.remove(controller.get());
			if (request != null && request.requestCode() >= 0 && request.requester() != null && !request.requester().get().isDestroyed()) {
				shadowOf(request.requester().get()).receiveResult(request.intent(),
						shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
			}
		}
		if (back) {
			top.resume();
		}
		for (ActivityController<? extends Activity> controller : done) {
			if (!COVERED.remove(controller.get())) {
				controller.stop();
			}
			controller.destroy();
		}
		if (top != null && top != focused) {
			if (focused != null && stack.contains(focused) && !focused.get().isDestroyed()) {
				focused.windowFocusChanged(false);
			}
			focused = top.windowFocusChanged(true);
		}
	}

	/**
	 * Creates each service the app started that is not running yet, registers its binder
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

	/**
	 * Starts the activity the intent names on top of the stack. With CLEAR_TOP or a singleTask launch mode,
	 * the activities above a running one of that class finish, and that one gets the intent unless its
	 * launch mode is standard without SINGLE_TOP (then it finishes too and a new one starts).
	 */
	@SuppressWarnings("unchecked")
	private static void start(List<ActivityController<? extends Activity>> stack, Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				ActivityController<? extends Activity> running = null;
				for (ActivityController<? extends Activity> controller : stack) {
					if (controller.get().getClass() == cls && !controller.get().isFinishing()) {
						running = controller;
					}
				}
				if (running != null) {
					for (ActivityController<? extends Activity> above : stack.subList(stack.indexOf(running) + 1, stack.size())) {
						if (!above.get().isFinishing()) {
							above.get().finish();
						}
					}
					if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
						// as on a device, a new intent comes while the activity is paused
						boolean resumed = !COVERED.contains(running.get());
						if (resumed) {
							running.pause();
						}
						running.newIntent(intent);
						if (resumed) {
							running.resume();
						}
						return;
					}
					running.get().finish();
				}
			}
			ActivityController<? extends Activity> below = top(stack);
			boolean cover = below != null && COVERED.add(below.get());
			if (cover) {
				below.pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			if (cover) {
				below.stop();
			}
			REQUESTS.put(controller.get(), new Request(below, intent, requestCode(intent)));
			stack.add(controller);
			STARTED.add(controller);
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request code the app started the intent with (-1: no result wanted), as Robolectric recorded it. */
	private static int requestCode(Intent intent) {
		Object record = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
		return ReflectionHelpers.getField(record, "requestCode");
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
