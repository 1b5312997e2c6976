/*
 * Shows a photo for cropping and builds blurred previews of it. The source comes in either as a
 * Uri set as the intent data or as a file-path extra, and both are handed to ClipPictureView.
 * onCreate starts a HandlerThread for workerHandler, whose messages PictureClipHandlerCallback
 * handles; onDestroy sends that handler message code 2. setBlurRadius clamps the radius to 0..100
 * and fills blurredBitmap from originalBitmap, either by adding blur passes on top of the current
 * result or by starting again from the original. It then hands the preview update to the UI
 * thread. saveResult writes blurredBitmap, or originalBitmap when no blur exists, to BitmapUtil's
 * clip path, and finishWithResult closes the screen without a transition.
 */
package com.cynotro.jiji.posttopic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.accumulation.imageblurring.app.jni.ImageBlur;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.posttopic.image.BitmapUtil;

/*
 * 图像裁剪
 */
public class PictureClipActivity extends BaseActivity {

	/**
	 * Serves both as the log tag and as the name of the worker HandlerThread.
	 */
	final String logTag = PictureClipActivity.class.getSimpleName();

	/**
	 * Extra key written by start(Activity, String, int) and read back in loadIntentData.
	 */
	private static final String EXTRA_KEY_PHOTO_PATH = "extra_key_photo_path";
	
	private Uri photoUri;
	private String photoPath;
	/**
	 * Source pixels for every blur; the blur code here only reads it and copies it, so a lower
	 * radius can always be rebuilt from it.
	 */
	protected Bitmap originalBitmap;
	/**
	 * Mutable bitmap holding the latest blur result; null until the first setBlurRadius, then
	 * reused and overwritten in place by applyPixels.
	 */
	Bitmap blurredBitmap;
	
	Handler workerHandler;
	private Handler.Callback callback = new PictureClipHandlerCallback(this);
	
	ClipPictureView clipPictureView;	// 裁剪View
	private View blurLayout;			// 模糊效果View
	ImageView blurImageView;
	private SeekBar blurSeekBar;
	private Button cancelButton;
	private Button confirmButton;
	
	private final int MODE_CLIP = 0;
	private final int MODE_BLUR = 1;
	private final int MODE_OTHER = 2;
	enum ClipMode {
		Clip,
		Blur
	}
	/**
	 * Updated at the end of setMode to whichever mode was last shown.
	 */
	ClipMode mode = ClipMode.Clip;
	/**
	 * Last clamped radius applied, starting at 0; setBlurRadius compares against it to decide
	 * whether to stack more passes or rebuild from the original.
	 */
	private int currentRadius;	// 当前模糊级别
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_clip_picture);
		
		HandlerThread handleThread = new HandlerThread(logTag);
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		handleThread.start();
		workerHandler = new Handler(handleThread.getLooper(), callback);
		
		// Must run before initViews, because initViews passes photoUri and photoPath to the clip
		// view.
		this.loadIntentData();
		this.initViews();
	}
	
	/*
	 * 获取Intent传递的数据
	 */
	private void loadIntentData() {
		Intent intent = this.getIntent();
		if(intent != null){
			// Each start overload sets only one source, so the other field stays null.
			this.photoUri = intent.getData();
			this.photoPath = intent.getStringExtra(EXTRA_KEY_PHOTO_PATH);
		}
	}
	
	/*
	 * 开启裁剪Activity，以Uri的方式
	 */
	public static void start(final Activity activity, Uri sourceUri, int requestCode){
		Intent intent = new Intent(activity, PictureClipActivity.class);
		
		intent.setData(sourceUri);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/*
	 * 开启裁剪Activity，以文件绝对路径方式
	 */
	public static void start(final Activity activity, String path, int requestCode){
		Intent intent = new Intent(activity, PictureClipActivity.class);
		
		intent.putExtra(EXTRA_KEY_PHOTO_PATH, path);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/*
	 * 控件初始化
	 */
	private void initViews() {
		// 裁剪View初始化
		clipPictureView = (ClipPictureView) this.findViewById(R.id.clip_pic_view);
		// Both sources are passed; the one not supplied by the caller is null.
		clipPictureView.setSource(this.photoUri, this.photoPath);
		int displayWidth = DisplayUtil.getScreenWidth(this);
		// Gives a 4:3 clip frame, for example a 1080 px screen width yields 1080 x 810.
		int displayHeight = 3 * displayWidth / 4;
		clipPictureView.setClipSize(displayWidth, displayHeight);

		// 按钮初始化
		cancelButton = (Button) this.findViewById(R.id.clip_pic_btn_cancel);
		cancelButton.setOnClickListener(new PictureClipCancelListener(this));

		confirmButton = (Button) this.findViewById(R.id.clip_pic_btn_confirm);
		confirmButton.setOnClickListener(new PictureClipConfirmListener(this));

		// 模糊效果ImageView
		blurLayout = this.findViewById(R.id.blur_pic_ly);
		blurImageView = (ImageView) this.findViewById(R.id.blur_pic_iv);
		
		// 模糊级别拖动条初始化
		blurSeekBar = (SeekBar) this.findViewById(R.id.blur_pic_skb);
		blurSeekBar.setOnSeekBarChangeListener(new ClipSeekBarListener(this));
	}

	/*
	 * 根据传入的模糊级别，决定如何处理原始Bitmap
	 */
	final void setBlurRadius(int radius) {
		long startTime = System.currentTimeMillis();

		// Clamps the radius to 0..100, so the largest step index is 100 / 12 = 8.
		if (radius < 0) {
			radius = 0;
		}
		if (radius > 100) {
			radius = 100;
		}

		Bitmap blurBitmap = null;

		if (radius > this.currentRadius) {
			/*
			 * 1、radius > currentRadius 且两者除以12的结果不同时，
			 * 在已有模糊的基础上继续模糊
			 */
			int newBlurStep = radius / 12;
			// Blur is quantized into steps of 12; moving from 10 to 30 gives oldBlurStep 0,
			// newBlurStep 2, so two new passes run.
			int oldBlurStep = this.currentRadius / 12;
			int step = newBlurStep - oldBlurStep;
			if (step > 0) {
				int imageWith = originalBitmap.getWidth();
				int imageHeight = originalBitmap.getHeight();
				// Full-image buffer in row-major order with a stride equal to the width, as
				// getPixels and blurIntArray use it here.
				int[] blurPixels = new int[imageWith * imageHeight];
				
				/*
				 * 此处若当前模糊级别要求模糊处理，则需要保证模糊级别是叠加的操作，
				 * 所以这里传入模糊后的图像，做进一步的模糊处理
				 */
				if (blurredBitmap == null) {
					// Without an earlier blur this reads the original; otherwise the earlier steps
					// are already baked into blurredBitmap and are not repeated.
					originalBitmap.getPixels(blurPixels, 0,
							imageWith, 0, 0, imageWith,
							imageHeight);
				} else {
					blurredBitmap.getPixels(blurPixels, 0,
							imageWith, 0, 0, imageWith,
							imageHeight);
				}
				long blurStartTime = System.currentTimeMillis();

				for (int i = 0; i < step; i++) {
					// Pass k uses strength 2k+3. Going from 10 to 30 runs k=0 and k=1 (strengths 3
					// and 5), the same sequence the rebuild branch uses for radius 30, so stacked
					// and rebuilt results match.
					int blurTimes = (oldBlurStep + i) * 2 + 3;

					if (blurTimes > 24) {
						blurTimes = 24;
					}
					ImageBlur.blurIntArray(blurPixels, imageWith,
							imageHeight, blurTimes);
				}

				// Measures only the native blur passes; the later debug line times the whole
				// method.
				long blurEndTime = System.currentTimeMillis();
				AppLogger.debug(logTag, "blurBitmap, useTime = "
						+ (blurEndTime - blurStartTime));

				// 经过模糊处理，则标志位设为true
				blurBitmap = this.applyPixels(true, blurPixels);
				
			} else {
				/*
				 * 2、新的模糊级别除以12和现在的模糊级别除以12，结果相同，即模糊级别差距在0~11的时，
				 * 模糊的级别是不会发生变化的
				 */
				if (blurredBitmap == null) {
					// Same step, so no new pass runs. On the first call a mutable copy is still
					// made so the preview owns its own bitmap, for example radius 5 from 0.
					blurBitmap = originalBitmap.copy(
							originalBitmap.getConfig(), true);
				} else {
					blurBitmap = blurredBitmap;
				}
			}
		} else if (radius > 12) {
			/*
			 * 3、至此分支表示radius <= currentRadius，那就可能是重新拖动模糊拖动条，重新调整为Radius值，
			 * 在目前来看只有大于12时才进入这里面的逻辑
			 */
			int imageWith = originalBitmap.getWidth();
			// Reached when the radius did not grow and is above 12. The image is rebuilt from the
			// original with radius/12 passes, so 40 gives 3 passes of strengths 3, 5 and 7.
			int imageHeight = originalBitmap.getHeight();
			int[] blurPixels = new int[imageWith * imageHeight];
			originalBitmap.getPixels(blurPixels, 0, imageWith, 0, 0,
					imageWith, imageHeight);
			int blurSteps = radius / 12;

			for (int i = 0; i < blurSteps; i++) {
				int blurTime = 2 * i + 3;
				if (blurTime > 24) {
					blurTime = 24;
				}
				ImageBlur.blurIntArray(blurPixels, imageWith,
						imageHeight, blurTime);
			}

			// When the radius is 12 or less and did not grow, the else branch restores the
			// original pixels via applyPixels(false, null).
			blurBitmap = this.applyPixels(true, blurPixels);
		} else {
			/*
			 * 4、radius <= 12且radius <= currentRadius，那么就按原图显示
			 */
			blurBitmap = this.applyPixels(false, null);
		}

		// Non-null after every call; when a blurred bitmap already existed, applyPixels returned
		// that same object.
		this.blurredBitmap = blurBitmap;
		this.currentRadius = radius;

		// 在主线程更新ImageView
		runOnUiThread(new ClipPreviewUpdater(this));

		// Views may only be touched on the main thread, which is why ClipPreviewUpdater is posted
		// through runOnUiThread above.
		long endTime = System.currentTimeMillis();
		AppLogger.debug(logTag, "doInBackground radius : " + radius + " time : "
				+ (endTime - startTime));

		AppLogger.debug(logTag, "radius : " + radius);

	}

	// 更新Bitmap的像素点，每次需要传入相同大小的整形数组
	private Bitmap applyPixels(boolean isBlur, int[] blurPixels) {

		// blurPixels must hold width*height ints sized to originalBitmap and is read only when
		// isBlur is true. The result is either a fresh mutable copy or blurredBitmap rewritten in
		// place.
		Bitmap newBitmap = null;

		int imageWidth = originalBitmap.getWidth();
		int imageHeight = originalBitmap.getHeight();

		if (isBlur) {
			if (this.blurredBitmap == null) {
				// The copy is made mutable; setPixels on an immutable bitmap throws
				// IllegalStateException.
				newBitmap = originalBitmap.copy(originalBitmap.getConfig(),
						true);
				newBitmap.setPixels(blurPixels, 0, imageWidth, 0, 0,
						imageWidth, imageHeight);
			} else {
				// 此处若blurBitmap已经处理过模糊，则只需要将新的模糊后的pixels返回设置到bitmap上即可
				this.blurredBitmap.setPixels(blurPixels, 0, imageWidth,
						0, 0, imageWidth, imageHeight);
				// Reusing the same bitmap avoids a new allocation on every slider move.
				newBitmap = blurredBitmap;
			}
		} else {
			if (this.blurredBitmap == null) {
				newBitmap = originalBitmap.copy(originalBitmap.getConfig(),
						true);
			} else {
				// 在不模糊时将原始bitmap返回到blurbitmap上
				int pixels[] = new int[imageWidth * imageHeight];
				// Rewriting blurredBitmap from the original undoes all stacked passes without
				// allocating another bitmap.
				originalBitmap.getPixels(pixels, 0, imageWidth, 0, 0,
						imageWidth, imageHeight);
				this.blurredBitmap.setPixels(pixels, 0, imageWidth, 0, 0,
						imageWidth, imageHeight);
				newBitmap = blurredBitmap;
			}
		}

		return newBitmap;

	}
	
	/**
	 * Clip shows the crop view and hides the blur layout. Blur hides the crop view, sizes
	 * blurImageView to screen width by 3/4 of it, shows the unblurred original and switches the
	 * confirm button's text. Clip does not restore that text.
	 */
	private void setMode(ClipMode targetMode){
		switch (targetMode){
		case Clip :
			{
				clipPictureView.setVisibility(View.VISIBLE);
				this.blurLayout.setVisibility(View.GONE);
				break;
			}
		case Blur :
			{
				clipPictureView.setVisibility(View.GONE);
				int displayWidth = DisplayUtil.getScreenWidth(AppEnv.getContext());
				int displayHeight = 3 * displayWidth / 4;
				ViewGroup.LayoutParams params = blurImageView.getLayoutParams();
				// Same 4:3 sizing as the clip frame in initViews.
				params.width = displayWidth;
				params.height = displayHeight;
				
				blurImageView.setImageBitmap(originalBitmap);
				blurImageView.setLayoutParams(params);
				this.blurLayout.setVisibility(View.VISIBLE);
				
				confirmButton.setText(R.string.clip_pic_confirm);
				
				break;
			}
		}
		
		mode = targetMode;
	}

	final void finishWithResult(int resultCode){
		// setResult must come before finish so the caller's onActivityResult receives this code.
		this.setResult(resultCode);

		this.finish();
		// Called right after finish, with zero resource ids, so no exit animation plays.
		this.overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Message code 2 is delivered to PictureClipHandlerCallback on the worker thread after the
		// activity's own teardown.
		this.workerHandler.obtainMessage(2).sendToTarget();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the clip with RESULT_CANCELED; returning true consumes the key so default
		// back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK 
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			finishWithResult(Activity.RESULT_CANCELED);
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	final void recycleBitmaps(){
		// The isRecycled check avoids a second recycle, and the fields are nulled so later code
		// sees no bitmap at all.
		if (this.blurredBitmap != null
				&& !this.blurredBitmap.isRecycled()) {
			this.blurredBitmap.recycle();
			this.blurredBitmap = null;
		}
		
		if (this.originalBitmap != null
				&& !this.originalBitmap.isRecycled()) {
			this.originalBitmap.recycle();
			this.originalBitmap = null;
		}
	}
	
	final void saveResult(){
		// Saves the blurred result when one exists, otherwise the untouched original.
		Bitmap targetBitmap = this.blurredBitmap == null ? 
				this.originalBitmap : this.blurredBitmap;
		BitmapUtils.saveBitmap(targetBitmap, BitmapUtil.getClipImagePath());
	}
}
