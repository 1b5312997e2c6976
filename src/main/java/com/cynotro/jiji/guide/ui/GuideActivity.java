/*
 * Entry screen shown before login: it offers register, login, WeChat login and a browse option,
 * and shows three scrollable pages with a matching dot indicator. onCreate builds the views and
 * selects page 0. Each button's listener class holds this activity and launches the next screen,
 * while ScrollPageListener calls back into showPage as the scroll layout changes page. onResume
 * moves to the main screen once a session exists, so returning here after a successful login
 * closes the guide.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.BrotherApplication;
import com.cynotro.jiji.R;
import com.cynotro.jiji.account.wechat.WeChatLogin;
import com.cynotro.jiji.commonview.JDScrollLayout;
import com.cynotro.jiji.homepage.ui.MainActivity;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;

// 引导页
public class GuideActivity extends BaseActivity {
	static private final String tag = GuideActivity.class.getSimpleName();
	
	// 页面管理
	private int currentPage = 0;
	
	// 登录
	private TextView registerText;
	private TextView loginText;
	private View weixinLoginLayout;
	private View browserLayout;
	
	// 页面指针
	private ImageView indicator0;
	private ImageView indicator1;
	private ImageView indicator2;
	
	// scroll
	private JDScrollLayout scrollLayout;
	
	
	
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if a guide is already in the task, the activities above
	 * it are closed instead of a second guide being stacked on top.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, GuideActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // track guide enter
        EventTracker.trackGuideEnter(EventTracker.GUIDE_ENTER);
        initViews();
        showPage(0);
    }
    
    @Override 
    protected void onResume() {
    	super.onResume();
    	// check user session
    	UserSessionManager sessionManager = UserSessionManager.getInstance();
    	// Checked on every resume, not once in onCreate, so coming back from the login or register
    	// screens with a new session goes straight to the main screen and takes the guide off the
    	// back stack.
    	if (sessionManager.isLoggedIn()) {
			MainActivity.start(this);
			finish();
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    private void initViews() {
        setContentView(R.layout.activity_guide);
        
        // login
        registerText = (TextView)findViewById(R.id.register_text);
        loginText = (TextView)findViewById(R.id.login_text);
        weixinLoginLayout = findViewById(R.id.weixin_login_ll);
        browserLayout = findViewById(R.id.browser_ll);
        
        // page management
        scrollLayout = (JDScrollLayout)findViewById(R.id.scroll_layout);
        
        // page indicator
        indicator0 = (ImageView)findViewById(R.id.indicator_image_0);
        indicator1 = (ImageView)findViewById(R.id.indicator_image_1);
        indicator2 = (ImageView)findViewById(R.id.indicator_image_2);
        
        // set listeners
        registerText.setOnClickListener(new RegisterClickListener(this));
        loginText.setOnClickListener(new LoginClickListener(this));
        browserLayout.setOnClickListener(new BrowserClickListener(this));
        scrollLayout.setOnPageChangeListener(new ScrollPageListener(this));
        WeChatLogin.getInstance().bindLoginButton(weixinLoginLayout, this);
    }
	
	@Override
	public void onBackPressed() {
		finish();
		((BrotherApplication)getApplication()).restartApp();
	}
	
    /**
     * Called with 0 from onCreate and with each new page from ScrollPageListener. All three dots
     * are cleared first so at most one is selected; an index outside 0 to 2 leaves none selected,
     * e.g. showPage(3) only clears the dots.
     */
    void showPage(int showIndex) {
		currentPage = showIndex;
		
		// 页面指示
		indicator0.setSelected(false);
		indicator1.setSelected(false);
		indicator2.setSelected(false);
		switch (currentPage) {
		case 0:
			indicator0.setSelected(true);
			break;
		case 1:
			indicator1.setSelected(true);
			break;
		case 2:
			indicator2.setSelected(true);
			break;
		}
	}
    	
	
}
