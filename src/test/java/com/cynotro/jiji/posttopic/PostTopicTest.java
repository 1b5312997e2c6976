package com.cynotro.jiji.posttopic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynotro.common.contact.SideBar;
import com.cynotro.common.util.Md5Util;
import com.cynotro.jiji.R;
import com.cynotro.jiji.discover.ui.ContactSelectView;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.listener.TopicNotifier;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;
import com.cynotro.jiji.posttopic.ui.PostTopicTipsBar;
import com.cynotro.jiji.server.Accounts;
import com.cynotro.jiji.server.ReplacementServer;
import com.cynotro.jiji.server.ReadOnlyProvider;
import com.cynotro.jiji.server.TestSupport;
import com.cynotro.jiji.user.UserSessionManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Posting a topic from the home screen's write button: text, a clipped picture, a contact. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicTest {

	ReplacementServer server;
	Accounts.Account account;
	final List<String> events = new ArrayList<>();
	final List<Topic> eventTopics = new ArrayList<>();
	final TopicNotifier.TopicListener recorder = new TopicNotifier.TopicListener() {
		@Override
		public void onTopicChanged(int flag, Topic topic) {
			events.add(String.valueOf(flag));
			eventTopics.add(topic);
		}

		@Override
		public void onTopicRemoved(Topic topic) {
		}

		@Override
		public void onTopicFieldChanged(int flag, Topic topic) {
		}
	};
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		account = TestSupport.loginApp(server, "13800000001");
		TopicNotifier.getInstance().addListener(recorder);
	}

	@After
	public void tearDown() {
		TopicNotifier.getInstance().removeListener(recorder);
		StartApp.closeAll();
		for (ActivityController<? extends Activity> controller : stack) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
		UserSessionManager.getInstance().notifyUserLogouted();
		server.stop();
	}

	@Test
	public void textTopicFromWriteButtonGoesToTopOfHome() throws Exception {
		MainActivity main = home();
		PostTopicActivityNew post = compose(main);
		TextView send = post.findViewById(R.id.title_bar_right_text);
		assertFalse(send.isEnabled());
		EditText edit = post.findViewById(R.id.public_topic_edit);
		edit.setText("  first words  ");
		assertTrue(send.isEnabled());
		send.performClick();
		assertTrue(post.isFinishing());

		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));
		assertEquals("[0, 4]", events.toString());
		JSONObject stored = server.topics.newestFirst().get(0).json;
		assertEquals("first words", stored.getString("content"));
		assertEquals(account.userId, stored.getString("userID"));
		assertEquals(stored.getString("topicID"), eventTopics.get(1).title);
		assertEquals(post.getString(R.string.post_topic_success), ShadowToast.getTextOfLatestToast());
		Topic top = firstTopicOfHome(main);
		assertEquals(stored.getString("topicID"), top.title);
		assertEquals("first words", top.content);
	}

	@Test
	public void composerRules() throws Exception {
		PostTopicActivityNew post = composer(new Intent());
		EditText edit = post.findViewById(R.id.public_topic_edit);
		TextView send = post.findViewById(R.id.title_bar_right_text);
		// 140 units: two ASCII characters make one unit, a Chinese character one.
		edit.setText(repeat("a", 300));
		assertEquals(280, edit.getText().length());
		edit.setText(repeat("中", 150));
		assertEquals(140, edit.getText().length());
		edit.setText("ab" + repeat("中", 140));
		assertEquals(141, edit.getText().length());
		edit.setText("");
		assertFalse(send.isEnabled());

		edit.setText("   ");
		send.performClick();
		assertEquals(post.getString(R.string.public_topic_tips_content_empty), ShadowToast.getTextOfLatestToast());
		ConnectivityManager connectivity = (ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		edit.setText("offline");
		send.performClick();
		assertEquals(post.getString(R.string.error_tips_network_unavailable), ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());

		// Leaving with text asks first; keep editing stays, give up leaves without posting.
		post.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_left_btn).performClick();
		assertFalse(post.isFinishing());
		post.findViewById(R.id.title_bar_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jd_dlg_right_btn).performClick();
		assertTrue(post.isFinishing());
		PostTopicActivityNew empty = composer(new Intent());
		int dialogs = ShadowDialog.getShownDialogs().size();
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		idle(500);
		assertTrue(server.topics.newestFirst().isEmpty());
	}

	@Test
	public void addClipAndRemovePicture() throws Exception {
		PostTopicActivityNew post = composer(new Intent());
		View image = post.findViewById(R.id.public_topic_image_fl);
		// From the album; cancelling the clip returns nothing.
		post.findViewById(R.id.public_topic_album_iv).performClick();
		Intent pick = handedOn();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = jpeg(new File(post.getCacheDir(), "album.jpg"), 1600, 1200);
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		PictureClipActivity clip = clipScreen();
		clip.findViewById(R.id.clip_pic_btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
		assertFalse(new File(BitmapUtil.getClipImagePath()).exists());
		returnClip(post, clip);
		assertEquals(View.GONE, image.getVisibility());

		// From the camera, which writes through the media store's URI; confirming writes the clip and shows it.
		post.findViewById(R.id.public_topic_camera_iv).performClick();
		Intent camera = handedOn();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		TestSupport.takePhoto(camera);
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		clip = clipScreen();
		clip.findViewById(R.id.clip_pic_btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		Bitmap clipped = android.graphics.BitmapFactory.decodeFile(BitmapUtil.getClipImagePath());
		assertEquals(4 * clipped.getHeight(), 3 * clipped.getWidth(), 16);
		returnClip(post, clip);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.INVISIBLE, post.findViewById(R.id.public_topic_album_iv).getVisibility());

		// Removed again: the topic goes without it.
		post.findViewById(R.id.public_topic_icon_delete).performClick();
		idle(500);
		assertEquals(View.GONE, image.getVisibility());
		assertEquals(View.VISIBLE, post.findViewById(R.id.public_topic_camera_iv).getVisibility());
		((EditText) post.findViewById(R.id.public_topic_edit)).setText("no picture");
		post.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));
		JSONObject style = server.topics.newestFirst().get(0).json.getJSONObject("styleInfo");
		assertEquals(0, style.getInt("bkgImageMode"));
		assertEquals("", style.getString("uploadBkgImageUrl"));
	}

	@Test
	public void clipWindowZoomAndRotate() throws Exception {
		File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 3000, 2000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureClipActivity.class)
				.putExtra("extra_key_photo_path", photo.getPath());
		PictureClipActivity clip = Robolectric.buildActivity(PictureClipActivity.class, intent).setup().get();
		ViewGroup clipView = clip.findViewById(R.id.clip_pic_view);
		ImageView imageView = (ImageView) clipView.getChildAt(0);
		int w = imageView.getDrawable().getIntrinsicWidth(), h = imageView.getDrawable().getIntrinsicHeight();
		assertTrue(w <= 1280 && h <= 1280);
		int clipW = clipView.getWidth(), clipH = clipW * 3 / 4;
		float windowTop = (clipView.getHeight() - clipH) / 2f;

		// A drag that overshoots snaps back so the picture covers the window.
		touch(clipView, MotionEvent.ACTION_DOWN, 100, 100);
		touch(clipView, MotionEvent.ACTION_MOVE, 100, 400);
		touch(clipView, MotionEvent.ACTION_UP, 100, 400);
		float[] m = values(imageView);
		assertTrue(m[Matrix.MTRANS_Y] <= windowTop + 0.5f);
		assertTrue(m[Matrix.MTRANS_Y] + h * m[Matrix.MSCALE_Y] >= windowTop + clipH - 0.5f);
		assertTrue(m[Matrix.MTRANS_X] <= 0.5f && m[Matrix.MTRANS_X] + w * m[Matrix.MSCALE_X] >= clipW - 0.5f);

		// Pinching stays within 1x and 2x of the window.
		pinch(clipView, 20, 300);
		float fitted = Math.min(w * values(imageView)[Matrix.MSCALE_X] / clipW, h * values(imageView)[Matrix.MSCALE_Y] / clipH);
		assertEquals(2f, fitted, 0.01f);
		pinch(clipView, 300, 20);
		fitted = Math.min(w * values(imageView)[Matrix.MSCALE_X] / clipW, h * values(imageView)[Matrix.MSCALE_Y] / clipH);
		assertEquals(1f, fitted, 0.01f);

		// Rotating turns the picture a quarter.
		clipView.getChildAt(2).performClick();
		assertEquals(h, imageView.getDrawable().getIntrinsicWidth());
		assertEquals(w, imageView.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void topicWithPictureUploadsItAndServesItBack() throws Exception {
		PostTopicActivityNew post = composerWithPicture();
		byte[] sent = Files.readAllBytes(new File(BitmapUtil.getClipImagePath()).toPath());
		((EditText) post.findViewById(R.id.public_topic_edit)).setText("look");
		post.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));

		JSONObject style = server.topics.newestFirst().get(0).json.getJSONObject("styleInfo");
		assertEquals(1, style.getInt("bkgImageMode"));
		String url = style.getString("uploadBkgImageUrl");
		assertEquals(url, eventTopics.get(1).style.uploadBkgImageUrl);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		// The sent copy is deleted once posted.
		assertFalse(new File(BitmapUtil.getClipImagePath()).exists());
		assertEquals(0, new File(BitmapUtil.getClipImagePath()).getParentFile().listFiles((d, n) -> n.startsWith("pic_send_")).length);
	}

	@Test
	public void failuresShowTipsBarAndResend() throws Exception {
		MainActivity main = home();
		ViewGroup home = (ViewGroup) main.findViewById(R.id.homepage_viewpager).getParent();
		View bar = null;
		for (int i = 0; i < home.getChildCount(); i++) {
			bar = home.getChildAt(i) instanceof PostTopicTipsBar ? home.getChildAt(i) : bar;
		}
		TextView tips = bar.findViewById(R.id.tips_text);

		// An upload the storage refuses (a token it never gave): 5, and a tap resends.
		ReplacementServer other = ReplacementServer.start(0);
		System.setProperty("qiniu.upload.url", other.baseUrl() + "/qiniu/upload");
		PostTopicActivityNew post = composerWithPicture();
		((EditText) post.findViewById(R.id.public_topic_edit)).setText("refused upload");
		post.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("5"), 5000));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(main.getString(R.string.post_topic_tips_bar_fail), tips.getText().toString());
		assertTrue(server.topics.newestFirst().isEmpty());
		System.setProperty("qiniu.upload.url", server.baseUrl() + "/qiniu/upload");
		events.clear();
		tips.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));
		assertEquals("[0, 4]", events.toString());
		assertEquals(1, server.topics.newestFirst().size());

		// A post the server does not take (unknown session there): 2, resent later.
		System.setProperty("jiji.baseUrl", other.baseUrl());
		PostTopicActivityNew second = composer(new Intent());
		((EditText) second.findViewById(R.id.public_topic_edit)).setText("second");
		second.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("2"), 5000));
		System.setProperty("jiji.baseUrl", server.baseUrl());
		events.clear();
		tips.performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));
		assertEquals(2, server.topics.newestFirst().size());

		// Refused by review: 6, nothing to resend.
		account.bannedToPostTopic = true;
		events.clear();
		PostTopicActivityNew third = composer(new Intent());
		((EditText) third.findViewById(R.id.public_topic_edit)).setText("third");
		third.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("6"), 5000));
		assertEquals(main.getString(R.string.post_topic_tips_bar_verifier_fail), tips.getText().toString());
		tips.performClick();
		idle(500);
		assertEquals("[0, 6]", events.toString());
		bar.findViewById(R.id.close_image).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		other.stop();
	}

	@Test
	public void addressContactFromAddressBook() throws Exception {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		PostTopicActivityNew post = composer(new Intent());
		TextView subject = post.findViewById(R.id.public_topic_subject_text);
		subject.performClick();
		idle(600);
		ContactSelectView picker = find(post.getWindow().getDecorView(), ContactSelectView.class);
		assertNotNull(picker);
		ListView list = picker.findViewById(R.id.contact_select_view_list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		// Sorted by pinyin: Chen, Li, Wang.
		assertEquals("陈明", title(adapter, 0));
		assertEquals("王芳", title(adapter, 2));
		SideBar sideBar = picker.findViewById(R.id.contact_select_view_sidebar);
		assertArrayEquals(new String[]{"C", "L", "W"}, sideBar.letters);
		touch(sideBar, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() * 5 / 6f);
		assertEquals(2, list.getSelectedItemPosition());
		View row = adapter.getView(1, null, list);
		assertEquals("李雷 13800000005", ((TextView) row.findViewById(R.id.title)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertNull(picker.getParent());
		assertEquals("李雷", subject.getText().toString());

		// Change it: the menu offers to remove it or choose another.
		subject.performClick();
		idle(600);
		menuItem(R.string.public_topic_attach_new).performClick();
		list.performItemClick(null, 2, 2);
		assertEquals("王芳", subject.getText().toString());
		((EditText) post.findViewById(R.id.public_topic_edit)).setText("hi");
		post.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> events.contains("4"), 5000));
		JSONObject stored = server.topics.newestFirst().get(0).json;
		assertEquals("@王芳：hi", stored.getString("content"));
		assertEquals("王芳", stored.getJSONObject("attachInfo").getString("nickname"));
		assertEquals(Md5Util.md5("13800000003"), stored.getJSONObject("attachInfo").getString("md5PhoneNum"));

		// Removed again: no contact goes with the topic.
		PostTopicActivityNew next = composer(new Intent());
		TextView nextSubject = next.findViewById(R.id.public_topic_subject_text);
		nextSubject.performClick();
		idle(600);
		((ListView) find(next.getWindow().getDecorView(), ContactSelectView.class)
				.findViewById(R.id.contact_select_view_list)).performItemClick(null, 0, 0);
		nextSubject.performClick();
		idle(600);
		menuItem(R.string.public_topic_attach_cancel).performClick();
		assertEquals("", nextSubject.getText().toString());
		((EditText) next.findViewById(R.id.public_topic_edit)).setText("plain");
		next.findViewById(R.id.title_bar_right_text).performClick();
		assertTrue(TestSupport.waitFor(() -> server.topics.newestFirst().size() == 2, 5000));
		stored = server.topics.newestFirst().get(0).json;
		assertEquals("plain", stored.getString("content"));
		assertFalse(stored.has("attachInfo"));
	}

	/** The phone's address book: three contacts, stored as people type numbers. */
	public static class Contacts extends ReadOnlyProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{"王芳", "+86 138-0000-0003"});
			cursor.addRow(new Object[]{"陈明", "13800000004"});
			cursor.addRow(new Object[]{"李雷", "138 0000 0005"});
			return cursor;
		}
	}

	private MainActivity home() {
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
		return (MainActivity) StartApp.follow(stack, 1000);
	}

	/** Write button, then the text option: the composer. */
	private PostTopicActivityNew compose(MainActivity main) {
		main.findViewById(R.id.homepage_write_topic_iv).performClick();
		idle(700);
		main.findViewById(R.id.homepage_write_topic_normal_text).performClick();
		Activity shown = StartApp.follow(stack, 1000);
		assertTrue(shown instanceof PostTopicActivityNew);
		return (PostTopicActivityNew) shown;
	}

	private PostTopicActivityNew composer(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), PostTopicActivityNew.class);
		ActivityController<PostTopicActivityNew> controller = Robolectric.buildActivity(PostTopicActivityNew.class, intent).setup();
		stack.add(controller);
		idle(1000);
		return controller.get();
	}

	/** A composer with a picture from the album (answered as the gallery app would), clipped and confirmed. */
	private PostTopicActivityNew composerWithPicture() throws Exception {
		PostTopicActivityNew post = composer(new Intent());
		post.findViewById(R.id.public_topic_album_iv).performClick();
		File photo = jpeg(new File(post.getCacheDir(), "album.jpg"), 1600, 1200);
		shadowOf(post).receiveResult(handedOn(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		PictureClipActivity clip = clipScreen();
		clip.findViewById(R.id.clip_pic_btn_confirm).performClick();
		returnClip(post, clip);
		return post;
	}

	/** The intent the host last handed to another app. */
	private Intent handedOn() {
		StartApp.follow(stack, 0);
		return StartApp.HANDED_ON.get(StartApp.HANDED_ON.size() - 1);
	}

	private PictureClipActivity clipScreen() {
		Activity shown = StartApp.follow(stack, 0);
		assertTrue(String.valueOf(shown), shown instanceof PictureClipActivity);
		return (PictureClipActivity) shown;
	}

	/** The host ends the clip screen and hands its result back to the composer. */
	private void returnClip(PostTopicActivityNew post, PictureClipActivity clip) {
		assertTrue(clip.isFinishing());
		assertEquals(post, StartApp.follow(stack, 1500));
	}

	private static File jpeg(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		new Canvas(bitmap).drawCircle(width / 2f, height / 2f, height / 3f, new Paint());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Two fingers from this distance apart to that one, about the window's centre. */
	private static void pinch(View view, float from, float to) {
		float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		touch(view, MotionEvent.ACTION_DOWN, cx - from / 2, cy);
		touch(view, second, cx - from / 2, cy, cx + from / 2, cy);
		touch(view, MotionEvent.ACTION_MOVE, cx - to / 2, cy, cx + to / 2, cy);
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - to / 2, cy, cx + to / 2, cy);
		touch(view, MotionEvent.ACTION_UP, cx - to / 2, cy);
	}

	private static float[] values(ImageView imageView) {
		float[] values = new float[9];
		imageView.getImageMatrix().getValues(values);
		return values;
	}

	private static Topic firstTopicOfHome(MainActivity main) {
		List<ListView> lists = new ArrayList<>();
		collect(main.getWindow().getDecorView(), ListView.class, lists);
		for (ListView list : lists) {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (adapter.getItem(i) instanceof Topic) {
					return (Topic) adapter.getItem(i);
				}
			}
		}
		return null;
	}

	private static <T extends View> T find(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	private static View menuItem(int text) {
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		List<TextView> texts = new ArrayList<>();
		collect(root, TextView.class, texts);
		String wanted = RuntimeEnvironment.getApplication().getString(text);
		for (TextView view : texts) {
			if (wanted.equals(view.getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no menu item " + wanted);
	}

	private static String title(ListAdapter adapter, int position) {
		return ((com.cynotro.jiji.model.Draft) adapter.getItem(position)).title;
	}

	private static String repeat(String text, int times) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < times; i++) {
			builder.append(text);
		}
		return builder.toString();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
