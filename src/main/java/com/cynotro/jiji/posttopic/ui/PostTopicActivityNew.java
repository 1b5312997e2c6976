/*
 * Screen for writing a post: text, an optional 4:3 background image, a subject and an optional
 * contact, published through PostTask. onCreate runs readIntentExtras, initViews, initRequest and
 * bindListeners in that order, because each step reads fields the one before it filled. Camera and
 * album results open PictureClipActivity with REQUEST_CLIP; a successful clip becomes the image
 * container's background and sets bkgImageMode to 1, which makes submit attach the send-image
 * path. Delayed work, such as showing the keyboard and layout passes, goes through handler, whose
 * messages PostTopicHandlerCallback processes.
 */
package com.cynotro.jiji.posttopic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.EmojiEditText;
import com.cynotro.common.contact.PinyinComparator;
import com.cynotro.common.contact.ContactLoader;
import com.cynotro.common.contact.PinyinConverter;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.common.util.TextUtil;
import com.cynotro.common.util.ViewHelper;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.MessageDialog;
import com.cynotro.jiji.commonview.OperaMenuDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.discover.ui.ContactSelectView;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.model.Draft;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.model.UserInfo;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.image.PostTask;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;

import java.util.ArrayList;
import java.util.Collections;

/*
 * 文稿编辑的Activity
 */
public class PostTopicActivityNew extends BaseActivity{

	public static final String LOG_TAG = PostTopicActivityNew.class.getSimpleName();
	/**
	 * Equals Activity.RESULT_OK (-1), so it matches the result codes delivered to
	 * onActivityResult.
	 */
	public static final int RESULT_CODE_OK = -1;
	
	private static final String EXTRA_DEFAULT_CONTENT = "defaultContent";
	private static final String EXTRA_SUBJECT_ID = "subject_id";
	private static final String EXTRA_SUBJECT_TITLE = "subject_title";
	private static final String EXTRA_ATTACH_BG_TEMPLATE = "attach_bg_template";
	private static final String EXTRA_CONTACT_INFO = "contact_info";

	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;
	/**
	 * Request code for the clip screen, launched from the camera and album branches of
	 * onActivityResult.
	 */
	private static final int REQUEST_CLIP = 3;
	/**
	 * delayShowInput keeps at most one of these messages pending.
	 */
	static final int MSG_SHOW_INPUT = 20;		// 显示输入法
	private static final int MSG_UPDATE_CONTENT = 21;

	// 根容器
	private RelativeLayout contentRoot;
	TitleBar titleBar;		// 标题
	private RelativeLayout controlLayout;
	private ImageView albumButton;
	private ImageView cameraButton;
	TextView subjectText;
	PostScrollView scrollView;	// 滚动区域
	private LinearLayout contentLayout;
	FrameLayout imageContainer;
	View filterView;
	ImageView deleteIcon;
	EmojiEditText editText;	// 文字输入框
	private ContactSelectView contactPicker;
	
	private final int MAX_SHORT_TEXT = 140;
	private final int MAX_MEDIUM_TEXT = 300;
	private final int MAX_LONG_TEXT = 500;
	
	/**
	 * Set only from the intent; when it is empty, initRequest leaves request.subject unset.
	 */
	private String subjectId;	// 话题ID
	private String subjectTitle;	// 话题名
	private String defaultContent = null;	// 默认内容
	boolean isFirstFocus = true;
	
	// 数据相关
	private Handler.Callback handlerCallback = new PostTopicHandlerCallback(this);
	/**
	 * Created on the thread that builds the activity, so messages and posted runnables run on the
	 * main looper.
	 */
	Handler handler = new Handler(handlerCallback);
	/**
	 * The Topic being assembled: initRequest sets style and subject, bindContact sets user,
	 * onActivityResult sets the image mode, and submit fills in the content.
	 */
	Topic request;	// 对象封装实体
	int touchDownScrollY;
	/**
	 * Its title becomes the creator's nickname and the @ prefix, and its text becomes the phone
	 * number.
	 */
	Draft contactInfo;		// 联系人信息
	
	public static void start(BaseActivity activity){
		Intent intent = new Intent(activity, PostTopicActivityNew.class);
		activity.startActivity(intent);
	}

	public static void start(BaseActivity activity, String defaultContent) {
		Intent intent = new Intent(activity, PostTopicActivityNew.class);
		intent.putExtra(EXTRA_DEFAULT_CONTENT, defaultContent);
		activity.startActivity(intent);
	}

	/*
	 * @param subjectId 话题ID
	 */
	public static void start(BaseActivity activity, String subjectId, String subjectLable) {
		Intent intent = new Intent(activity, PostTopicActivityNew.class);
		intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
		intent.putExtra(EXTRA_SUBJECT_TITLE, subjectLable);
		activity.startActivity(intent);
	}

	/**
	 * contactInfo goes in as a Serializable extra, matching the getSerializableExtra cast in
	 * readIntentExtras.
	 */
	public static void start(Activity activity, String defaultContent,
			String subjectId, String subjectLabel, Draft contactInfo,
			int attachBgTemplate) {
		Intent intent = new Intent(activity, PostTopicActivityNew.class);
		intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
		intent.putExtra(EXTRA_SUBJECT_TITLE, subjectLabel);
		intent.putExtra(EXTRA_DEFAULT_CONTENT, defaultContent);
		intent.putExtra(EXTRA_CONTACT_INFO, contactInfo);
		intent.putExtra(EXTRA_ATTACH_BG_TEMPLATE, attachBgTemplate);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 接口参数
		this.readIntentExtras();
		this.initViews();			// 初始化view
		this.initRequest();			// 数据对象初始化
		this.bindListeners();		// 绑定view
	}
	
	/*
	 * 接口参数
	 */
	private void readIntentExtras(){
		Intent intent = this.getIntent();
		// Missing extras come back null, which initViews and initRequest check for.
		defaultContent = intent.getStringExtra(EXTRA_DEFAULT_CONTENT);
		subjectId = intent.getStringExtra(EXTRA_SUBJECT_ID);
		subjectTitle = intent.getStringExtra(EXTRA_SUBJECT_TITLE);
		contactInfo = (Draft) intent.getSerializableExtra(EXTRA_CONTACT_INFO);
	}
	
	 @Override
	protected void onResume() {
		super.onResume();
		
		// Location scanning runs only while the screen is in the foreground; submit reads the city
		// from the same locator.
		BaiduLocator.getInstance().startScan();
	}

	@Override
	protected void onPause() {
		BaiduLocator.getInstance().stopScan();
		super.onPause();
	}
	
	/*
	 * 初始化view
	 */
	private void initViews(){
		// Layout must be set before any findViewById below.
		setContentView(R.layout.activity_post_topic_new);

		contentRoot = (RelativeLayout) findViewById(R.id.public_topic_root_view);

		titleBar = (TitleBar) findViewById(R.id.public_topic_title);
		titleBar.setRightButtonVisibility(View.VISIBLE);
		titleBar.setRightButtonText(R.string.public_topic_title_btn_right);
		titleBar.setRightButtonBackground(R.drawable.com_btn_head_white_bg_selector);
		int paddingLR = this.getResources().getDimensionPixelOffset(R.dimen.title_bar_right_padding_left);
		int paddingTB = this.getResources().getDimensionPixelOffset(R.dimen.title_bar_right_padding_top);
		titleBar.setRightButtonPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		titleBar.setRightButtonTextColor(getResources().getColor(R.color.com_text_green));
		titleBar.setRightButtonEnabled(false);	// 标题发送按钮暂时不可用
		titleBar.setFocusable(true);
		titleBar.setFocusableInTouchMode(true);

		controlLayout = (RelativeLayout) findViewById(R.id.public_topic_control_rl);
		albumButton = (ImageView) findViewById(R.id.public_topic_album_iv);
		cameraButton = (ImageView) findViewById(R.id.public_topic_camera_iv);
		subjectText = (TextView) findViewById(R.id.public_topic_subject_text);
		scrollView = (PostScrollView) findViewById(R.id.public_topic_scroll);
		contentLayout = (LinearLayout) findViewById(R.id.public_topic_content_ll);
		imageContainer = (FrameLayout) findViewById(R.id.public_topic_image_fl);
		filterView = findViewById(R.id.public_topic_filter_image);
		deleteIcon = (ImageView) findViewById(R.id.public_topic_icon_delete);
		editText = (EmojiEditText) findViewById(R.id.public_topic_edit);

		if (defaultContent != null) {
			editText.setText(defaultContent);
		}

		// 根据接口带的参数判断标题
		if (!TextUtils.isEmpty(subjectTitle)) {
			titleBar.setTitle(subjectTitle);
		} else {
			titleBar.setTitle(R.string.public_topic_title);
		}

		// 联系人不为空，且title不为空
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.title)) {
			// The contact's title replaces the subject text only when the contact has a non-empty
			// title.
			subjectText.setText(contactInfo.title);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Re-applies the 4:3 size whenever the window regains focus while an image is shown.
		if(hasFocus){
			if (imageContainer.getVisibility() == View.VISIBLE) {
				this.layoutImagePreview();
			}
		}
		
		AppLogger.debug(LOG_TAG + "test", "onWindowFocusChanged");
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// The keyboard is requested through a delayed message rather than directly.
		this.delayShowInput();
		
		AppLogger.debug(LOG_TAG + "test", "onAttachedToWindow");
	}

	/*
	 * 采用4:3显示宽和高
	 */
	private void layoutImagePreview() {
		int maxWidth = DisplayUtil.getScreenWidth(this);
		// Screen width by three quarters, for example 1080 x 810.
		int height = maxWidth * 3 / 4;

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContainer
				.getLayoutParams();
		layoutParams.width = maxWidth;
		layoutParams.height = height;
		imageContainer.setLayoutParams(layoutParams);
	}
	
	/*
	 * 根据滚动区域contentLayout内容高度，调整输入框的最小高度
	 */
	final void adjustEditMinHeight(){
		int contentHeight = contentLayout.getMeasuredHeight();
		int top = this.controlLayout.getTop();
		
		if(contentHeight <= top){
			
			// Only when the content fits above the control bar does the input stretch to the
			// scroll view's height, with the dimen as the lower bound. Taller content leaves the
			// minimum height unchanged.
			int scrollHeight = scrollView.getMeasuredHeight();
			
			scrollHeight = Math.max(0, scrollHeight);
			int minHeight = ResourceUtil.getDimensionPixelSize(R.dimen.post_topic_edit_min_height);
			scrollHeight = Math.max(scrollHeight, minHeight);
			
			editText.setMinHeight(scrollHeight);
		}
	}
	
	/*
	 * 延时300ms执行
	 */
	final void scheduleAdjustEditHeight(){
		Runnable runnable = new PostTopicRenderRunnable(this);
		// The 300 ms delay is a plain postDelayed, so repeated calls queue repeated runnables.
		this.handler.postDelayed(runnable, 300);
	}
	
	/*
	 * 设置是否可以添加图片
	 */
	final void setAttachVisible(boolean visible) {
		if (visible) {
			albumButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the buttons' space, so the control bar's layout does not shift.
			albumButton.setVisibility(View.INVISIBLE);
			cameraButton.setVisibility(View.INVISIBLE);
		}
	}
	
	final void showInput(){
		AppLogger.debug(LOG_TAG + "test", "showInput");
		
		editText.requestFocus();
		KeyboardUtil.showKeyboard(this, editText);
	}

	final void delayShowInput(){
		AppLogger.debug(LOG_TAG + "test", "delayShowInput");
		
		// Prevents stacking, for example when onAttachedToWindow and a cancelled picker both ask
		// within 300 ms.
		if(!handler.hasMessages(MSG_SHOW_INPUT)){
			handler.sendEmptyMessageDelayed(MSG_SHOW_INPUT, 300);
		}
	}
	
	/*
	 * 初始化数据
	 */
	private void initRequest() {
		// type
		request = new Topic();
		// Mode 0 means no background image; onActivityResult switches it to 1 after a successful
		// clip.
		request.style.bkgImageMode = 0;
		// subject
		if (!TextUtils.isEmpty(this.subjectId)) {
			// The subject is created only when an id was passed.
			request.subject = new Subject();
			request.subject.subjectID = this.subjectId;	// 话题所属ID
			request.subject.subjectTitle = this.subjectTitle;
		}


		this.bindContact();
	}
	
	/*
	 * 绑定联系人
	 */
	final void bindContact(){
		// Clears request.user when there is no contact, so the method can be re-run after the
		// contact changes.
		if(contactInfo != null){
			UserInfo creator = new UserInfo();
			creator.nickname = contactInfo.title;
			creator.phoneNum = contactInfo.text;
			request.user = creator;
		}else {
			request.user = null;
		}
	}
	
	/*
	 * 绑定view监听
	 */
	private void bindListeners() {
		titleBar.setRightClickListener(new PostTopicPublishClickListener(this));	// 发送按钮
		titleBar.setOnBackClickListener(new PostTopicSaveClickListener(this));		// 左侧返回按钮
		albumButton.setOnClickListener(new PostTopicNoticeClickListener(this));		// 添加相册
		cameraButton.setOnClickListener(new PostTopicDraftClickListener(this));		// 拍摄相片
		deleteIcon.setOnClickListener(new PostTopicResetClickListener(this));		// 删除图片
		editText.addTextChangedListener(new PostTopicTextWatcher(this));			// 文字输入变化
		scrollView.setScrollListener(new PostScrollListener(this));					// 滚动监听
		scrollView.setOnTouchListener(new PostTopicTouchListener(this));
		subjectText.setOnClickListener(new PostTopicShareClickListener(this));
	}
	
	/*
	 * 发表按钮
	 */
	final void submit(){
		// The trimmed text is written back, so the field shows it even when sending is refused.
		String content = editText.getText().toString().trim();
		editText.setText(content);
		
		// The network is checked first, so empty content while offline reports the network error.
		if(!NetworkUtil.isNetworkAvailable(AppEnv.getContext())){
			ToastUtil.showToast(R.string.error_tips_network_unavailable);
		}else if (content.isEmpty()) {
			// 当前发帖的文字内容为空
			ToastUtil.showToast(R.string.public_topic_tips_content_empty);
		} else{
			// With a contact, the content becomes "@" + nickname + the maohao string + text.
			request.content = content;

			if(request.user != null){
				request.content = "@" 
						+ request.user.nickname 
						+ ResourceUtil.getString2(R.string.maohao)
						+ request.content;
			}
			
			
			// The user id goes into tag and the city into topicID.
			request.tag = UserSessionManager.getInstance().getUserId();
			request.topicID = BaiduLocator.getInstance().getCity();
			
			// The image path is attached only after a successful clip has set mode 1.
			if (request.style.bkgImageMode == 1) {
				String path = BitmapUtil.getSendImagePath();
				request.location = path;
			}
			
			// The task is started and the screen finishes at once without waiting for the post to
			// complete.
			PostTask postTask = new PostTask(request);
			postTask.execute();
			this.hideKeyboard();
			
			this.finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		this.confirmExit();
	}

	/*
	 * 退出当前界面
	 */
	final void confirmExit(){
		// The text is not trimmed here, so whitespace alone still triggers the confirm dialog.
		String text = editText.getText().toString();
		// 文本不为空出现弹窗确认
		if(!text.isEmpty()){
			String tips = ResourceUtil.getString2(R.string.public_topic_quit_dialog_tips);
			String continueEdt = ResourceUtil.getString2(R.string.public_topic_quit_dialog_continue);
			String giveUpEdt = ResourceUtil.getString2(R.string.public_topic_quit_dialog_give_up);
			
			MessageDialog dialog = new MessageDialog(this);
			dialog.setContentText(tips);
			dialog.setRightButtonText(giveUpEdt);
			dialog.setLeftButtonText(continueEdt);
			// Right button gives up editing, left button continues editing.
			dialog.setRightButtonListener(new PostTopicExitConfirmListener(this));
			dialog.setLeftButtonListener(new PostTopicRetryListener(this));
			this.hideKeyboard();
			dialog.show();
		}else{
			this.finish();
			this.hideKeyboard();
		}
	}
	
	/*
	 * 保证关闭键盘
	 */
	final void hideKeyboard(){
		// Focus is cleared after hiding the keyboard so the field does not reopen it.
		KeyboardUtil.hideKeyboard(this.getApplicationContext(), editText);
		editText.clearFocus();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		this.hideKeyboard();
	}
	
	final void trackButtonClick(int buttonId){
		EventTracker.trackTopicButtonClick(buttonId);
	}
	
	public void showContactPicker() {
		// Contacts are loaded and sorted only once; later calls reuse the same view.
		if (contactPicker == null) {
			ArrayList<Draft> contactList = ContactLoader.loadContacts(AppEnv.getContext());

			for(Draft contact : contactList){
				// path is overwritten with the upper-cased pinyin of the title, and its first char
				// is the group letter. Any char that is not an ASCII letter, such as a digit, is
				// grouped under '#'.
				contact.path = PinyinConverter.getInstance().toPinyin(contact.title).toUpperCase();
				contact.kind = contact.path.charAt(0);
				
				if(!TextUtil.isAsciiLetter(contact.kind)){
					contact.kind = '#';
				}
			}
			
			// Sorting happens after every path and kind has been set.
			Collections.sort(contactList, new PinyinComparator());
			
			contactPicker = new ContactSelectView(this, contactList);
			contactPicker.setListener(new PostTopicPickerListener(this));
		}

		// Adding a view that already has a parent throws IllegalStateException, so an already
		// shown picker is left as it is.
		if (contactPicker.getParent() == null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			contentRoot.addView(contactPicker, params);

			contactPicker.requestFocus();
		}
	}

	final void hideContactPicker() {
		if (contactPicker != null) {
			// Removing keeps the cached picker, so it can be shown again without reloading
			// contacts.
			contentRoot.removeView(contactPicker);
		}
	}
	
	final void showAttachDialog(){
		OperaMenuDialog menu = new OperaMenuDialog(this);
		// Two menu items are added; PostTopicMenuListener receives the selection.
		menu.addItem(ResourceUtil.getString2(R.string.public_topic_attach_cancel));
		menu.addItem(ResourceUtil.getString2(R.string.public_topic_attach_new));

		menu.setItemSelectedListener(new PostTopicMenuListener(this));
		menu.setOnCancelListener(new PostTopicCancelListener(this));

		menu.show();
	}

	
	final void playCollapseAnimation() {
		float fromYScale = 1.0f;
		float toYScale = 0.0f;
		// This constructor pivots at (0,0), so the image shrinks vertically toward its top edge
		// over 300 ms.
		ScaleAnimation animation = new ScaleAnimation(1f, 1f, fromYScale,
				toYScale);
		animation.setFillBefore(true);
		animation.setDuration(300);
		animation.setAnimationListener(new PostTopicAnimationListener(this));

		imageContainer.startAnimation(animation);
	}
	
	/*
	 * 上拉屏幕效果
	 */
	final void playImageInsertAnimation(){
		AppLogger.debug(LOG_TAG + "test", "playImageInsertAnimation");
		
		// 每一份的高度
		int size = DisplayUtil.getScreenWidth(PostTopicActivityNew.this);
		int height = 3 * size / 4;
		int eachHeight = height / 5;
		
		scrollView.smoothScroll(0, eachHeight * 4, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		

		switch (requestCode) {
		case REQUEST_CLIP: {
			if (resultCode == RESULT_CODE_OK) {
				Drawable bgDrawable = Drawable.createFromPath(BitmapUtil
						.getClipImagePath());
				ViewHelper.setBackground(imageContainer, bgDrawable);

				imageContainer.setVisibility(View.INVISIBLE);
				imageContainer.setVisibility(View.VISIBLE);

				this.deleteIcon.setVisibility(View.VISIBLE);
				this.setAttachVisible(false);

				// Three follow-up runnables are staggered at 100, 300 and 1000 ms after the image
				// is set.
				this.handler
						.postDelayed(new PostTopicRefreshRunnable(this), 100);
				this.handler.postDelayed(
						new PostTopicScrollResetRunnable(this), 300);
				this.handler.postDelayed(new PostTopicLayoutRunnable(this),
						1000);
				// 设置spt显示类型
				request.style.bkgImageMode = 1;
			} else {
				// Cancelled clips return the user to typing.
				this.delayShowInput();
			}
			break;
		}
		case REQUEST_CAMERA:{
			if(resultCode == RESULT_CODE_OK){
				// The camera image is taken from the fixed original-image path, not from data, and
				// sent to the clip screen by path.
				String imageUrl = BitmapUtil.getOrigImagePath();
				PictureClipActivity.start(this, imageUrl, REQUEST_CLIP);
			}else{
				this.delayShowInput();
			}
			
			break;
		}
		case REQUEST_ALBUM:{
			// The album result must carry a Uri; otherwise it is treated as cancelled.
			if(resultCode == RESULT_CODE_OK && data != null && data.getData() != null){
				Uri uri = data.getData();
				PictureClipActivity.start(PostTopicActivityNew.this, uri, REQUEST_CLIP);
			}else{
				this.delayShowInput();
			}
			
			break;
		}
		default:
			break;
		}
	}
}
