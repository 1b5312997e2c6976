/*
 * Shows a chosen photo full screen with send and cancel buttons and a selectable time of 1, 3, 5
 * or 10 seconds. The image comes from a file path extra or the intent's data Uri. onCreate reads
 * the intent, inflates the views, decodes the bitmap, then binds listener classes to the time row
 * and the buttons. The bitmap is placed on the ImageView when the window gains focus.
 * showTimePicker, setClipSeconds, clipSeconds, bitmap and createOutputPath are package-visible for
 * those listeners.
 */
package com.cynotro.jiji.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynotro.common.cache.CacheDirs;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.FileUtil;
import com.cynotro.common.util.UriUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

public class ChatPicClipActivity extends BaseActivity {


	private final String TAG = ChatPicClipActivity.class.getSimpleName();
	public static final int REQUEST_CODE = 0;
	public static final String EXTRA_PHOTO_TIME="photo_time_key";
	public static final String EXTRA_CLIP_PATH="photo_clip_path_key";
	private static final String EXTRA_PHOTO_PATH = "photo_path_key";
	private Button sendButton;
	private Button cancelButton;

	private ImageView photoImage;
	private View rootLayout;
	private ImageView timeImage;
	private TextView timeText;

	Bitmap bitmap;
	private View bottomLayout;

	private Uri photoUri;
	/**
	 * clipSeconds starts at 10 and is changed only through setClipSeconds, which also updates the
	 * label.
	 */
	private int defaultClipSeconds = 10;
	int clipSeconds = defaultClipSeconds;
	private String photoPath;
	View timeLayout;
	public final int SECONDS_1 = 1;
	public final int SECONDS_3 = 3;
	public final int SECONDS_5 = 5;
	public final int SECONDS_10 = 10;

	/**
	 * startWithPath passes the path as an extra and startWithUri passes the Uri as intent data.
	 * Both use startActivityForResult with the caller's requestCode.
	 */
	public static void startWithPath(Activity activity, String path, int requestCode) {
		Intent intent = new Intent(activity, ChatPicClipActivity.class);
		intent.putExtra(EXTRA_PHOTO_PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startWithUri(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(activity, ChatPicClipActivity.class);
		intent.setData(uri);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which initViews calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// readIntent must run before initViews, because loadBitmap inside initViews reads photoUri
		// and photoPath.
		readIntent();
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus gain, so FIT_CENTER and the bitmap are reapplied each time the
		// window regains focus.
		if (hasFocus){
			photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			photoImage.setImageBitmap(bitmap);
		}
	}
	private void readIntent() {
		Intent intent = getIntent();
		photoUri = intent.getData();
		photoPath = intent.getStringExtra(EXTRA_PHOTO_PATH);
	}

	private void initViews() {
		setContentView(R.layout.chat_pic_clip_layout);

		rootLayout = findViewById(R.id.chat_root_rly);
		bottomLayout = findViewById(R.id.chat_bottom_rly);
		timeImage = (ImageView) findViewById(R.id.chat_time_iv);
		timeText = (TextView) findViewById(R.id.chat_time_tv);
		timeLayout=findViewById(R.id.chat_time_ly);
		sendButton = (Button) findViewById(R.id.chat_send_btn);
		cancelButton = (Button) findViewById(R.id.chat_cancel_btn);

		photoImage = (ImageView) findViewById(R.id.chat_pic_iv);
		bitmap = loadBitmap();

		setClipSeconds(clipSeconds);
	}

	private void bindListeners() {
		timeLayout.setOnClickListener(new PicClipRotateListener(this));
		sendButton.setOnClickListener(new PicClipDoneListener(this));
		cancelButton.setOnClickListener(new PicClipCancelListener(this));
	}


	void showTimePicker(View view) {
		// 首先创建一个popupwindow
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View layout = inflater.inflate(R.layout.chat_time_select_pupupwindow, null);
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		final PopupWindow popup = new PopupWindow(layout, width, height);
		// Focusable plus a background drawable plus outside-touchable lets a touch outside the
		// popup dismiss it.
		popup.setFocusable(true);
		Drawable drawable = new BitmapDrawable(getResources());
		popup.setBackgroundDrawable(drawable);
		popup.setOutsideTouchable(true);

		// 设置popupWindow的点击事件
		layout.setOnClickListener(new PicClipPopupDismissListener(this, popup));
		View secondOne=layout.findViewById(R.id.chat_time_1_tv);
		View secondThree=layout.findViewById(R.id.chat_time_3_tv);
		View secondFive=layout.findViewById(R.id.chat_time_5_tv);
		View secondTen=layout.findViewById(R.id.chat_time_10_tv);
		secondOne.setOnClickListener(new PicClipPopupOptionOneListener(this,popup));
		secondThree.setOnClickListener(new PicClipPopupOptionThreeListener(this,popup));
		secondFive.setOnClickListener(new PicClipPopupOptionFiveListener(this,popup));
		secondTen.setOnClickListener(new PicClipPopupOptionTenListener(this,popup));
		// Marks the option matching the current clipSeconds as selected. A value other than 1, 3,
		// 5 or 10 selects none.
		switch (clipSeconds) {
			case SECONDS_1:
				secondOne.setSelected(true);
				break;
			case SECONDS_3:
				secondThree.setSelected(true);
				break;
			case SECONDS_5:
				secondFive.setSelected(true);
				break;
			case SECONDS_10:
				secondTen.setSelected(true);
				break;
			default:
				break;
		}
		// The popup is anchored at the bottom of rootLayout, raised by 60 dp converted to pixels.
		int yOff =DisplayUtil.dipToPx(getApplicationContext(),60.0F);
		popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, yOff);

	}

	void setClipSeconds(int clipSeconds) {
		// The label is the number followed by the seconds character, e.g. 5 becomes "5秒".
		timeText.setText(clipSeconds+"秒");
		this.clipSeconds = clipSeconds;
	}

	/**
	 * The path extra is tried first. If it is empty, a path is derived from the Uri, and if that
	 * is still empty the Uri itself is decoded. Both decodes are bounded by 800 and 1280. The
	 * result may be null, which the log line allows for.
	 */
	private Bitmap loadBitmap() {
		Uri data =photoUri;
		String absoluteImagePath = photoPath;
		Bitmap bitmap = null;

		if (TextUtils.isEmpty(absoluteImagePath)) {
			absoluteImagePath = UriUtil.getPathFromUri(
					ChatPicClipActivity.this, photoUri);
		}
		if (TextUtils.isEmpty(absoluteImagePath)) {
			bitmap = BitmapUtil.decodeUri(getApplicationContext(), data, 800, 1280);
		} else {
			AppLogger.debug(TAG, "absoluteImagePath : " + absoluteImagePath);
			bitmap = BitmapUtil.decodeSampledBitmap(absoluteImagePath, 800, 1280);
		}
		AppLogger.debug(TAG, "mBitmap : " + (bitmap == null) + (bitmap == null ? "" : " width : "
				+ bitmap.getWidth() + "height: " + bitmap.getHeight()));

		return bitmap;
	}

	/**
	 * 创建输出路径
	 */
	final String createOutputPath() {
		// The directory is ensured first, then a name is built from the current millisecond time.
		// Two calls within the same millisecond return the same path.
		String dir = CacheDirs.getChatDir();
		FileUtil.ensureDir(dir);
		return dir + "/chat_" + System.currentTimeMillis() + ".jpeg";
	}
}
