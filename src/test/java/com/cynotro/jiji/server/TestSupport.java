package com.cynotro.jiji.server;

import com.cynotro.jiji.account.api.AccountInfo;
import com.cynotro.jiji.account.api.PasswordEncryptor;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.user.UserSessionManager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the replacement server for a test and logs the app in as a login reply would. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server (and its push broker) on free loopback ports and points the app (and its Qiniu stand-in) at them. */
	public static ReplacementServer startServer() throws IOException {
		ReplacementServer server = ReplacementServer.start(0);
		System.setProperty("jiji.baseUrl", server.baseUrl());
		System.setProperty("jiji.wechatTokenUrl", server.baseUrl() + "/sns/oauth2/access_token");
		System.setProperty("qiniu.upload.url", server.baseUrl() + "/qiniu/upload");
		System.setProperty("jiji.mqttUri", PushRoutes.mqttUri(server));
		StartApp.giveDeviceId();
		StartApp.giveMediaStore();
		return server;
	}

	/**
	 * Runs the main looper (in 50 ms steps of its clock) while the app's requests go to the server
	 * on worker threads, until the condition holds; false when it still fails after the given time.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		for (long waited = 0; waited < millis; waited += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Registers an account as registering on the phone would, with the password as the app sends it. */
	public static Accounts.Account createAccount(ReplacementServer server, String mobileNum, String password) {
		return server.accounts.create(mobileNum, PasswordEncryptor.encrypt(password));
	}

	/** Forgets the app's in-memory session, as a new process of the app would start without it. */
	public static void newProcess() throws Exception {
		Field instance = UserSessionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Registers an account with this number on the server and logs the app in with a new session of it. */
	public static Accounts.Account loginApp(ReplacementServer server, String mobileNum) {
		Accounts.Account account = server.accounts.create(mobileNum, "secret");
		Accounts.Session session = server.accounts.newSession(account);
		AccountInfo info = new AccountInfo();
		info.userId = account.userId;
		info.sessionId = session.sessionId;
		info.token = session.token;
		info.mobileNum = mobileNum;
		UserSessionManager.getInstance().notifyUserLogined(info);
		return account;
	}

	/** Answers a capture intent as a camera app does: a 1200x1600 photo written through the content URI it was given. */
	public static void takePhoto(Intent capture) throws IOException {
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (!"content".equals(output.getScheme())) {
			throw new AssertionError("the camera got " + output);
		}
		Bitmap photo = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
