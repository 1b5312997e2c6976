/*
 * Shows one web page whose title and URL arrive as intent extras set by startActivity. onCreate
 * reads the extras, then initUI inflates the title bar and WebView, configures the WebView, and
 * only then loads the URL. That order means the settings, clients and the JDJSInterface bridge are
 * in place before the first page runs. The WebViewClient shows and hides a loading dialog around
 * each page load, and both clients replace the title bar text with the page title when it is
 * non-empty. Back presses and the title bar's back button share doback.
 */
package com.cynotro.jiji.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynotro.common.share.ShareUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.LoadingDialog;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.share.JDShareActivity;
import com.cynotro.jiji.webview.logic.JDJSInterface;

public class SimpleWebviewActivity extends JDShareActivity
{

    private static final String TAG = SimpleWebviewActivity.class.getSimpleName();

    private WebView mWebView;

    private static final String INTENT_EXTRA_TITLE = "TITLE";

    private static final String INTENT_EXTRA_URL = "URL";

    private String mTitle;

    private String mUrl;

    TitleBar mTitleBar;

    /**
     * A null or empty title keeps the layout's default title text, and a null URL leaves the
     * WebView blank.
     */
    public static void startActivity(Activity activity, String title,String url)
    {
        Intent intent = new Intent();
        intent.setClass(activity, SimpleWebviewActivity.class);
        intent.putExtra(INTENT_EXTRA_TITLE, title);
        intent.putExtra(INTENT_EXTRA_URL, url);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(INTENT_EXTRA_TITLE);
        mUrl = intent.getStringExtra(INTENT_EXTRA_URL);
        initUI();
    }

    private void initUI()
    {
        setContentView(R.layout.activity_simple_webview);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mWebView = (WebView) findViewById(R.id.webview);
        if (mTitle != null && !mTitle.isEmpty())
            mTitleBar.setTitle(mTitle);
        mTitleBar.setOnBackClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                doback();
            }
        });
        initWebView();
        if (mUrl != null)
            mWebView.loadUrl(mUrl);
    }

    private WebViewClient mWebViewClient = new WebViewClient()
    {

        // Hides the dialog shown in onPageStarted and overwrites the title bar with the finished
        // page's title. An empty title keeps whatever was shown before, such as the intent title.
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            LoadingDialog.hide();

            String title = view.getTitle();

            if (title != null && title.length() > 0) {
            	mTitleBar.setTitle(title);
            }

        }

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // This runs on every navigation, including history steps made by doback, and each show
            // is paired with the hide in onPageFinished.
            LoadingDialog.show(SimpleWebviewActivity.this);
        }

    };

    WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            // The title can arrive before the page finishes, so the bar updates early;
            // onPageFinished may set it again.
            if (title != null && title.length() > 0)
                mTitleBar.setTitle(title);
        }
    };

    public void onBackPressed()
    {
        doback();
    }

    /**
     * For example, after following two links, the first two back presses step back through the
     * history. The third blanks the page and closes the activity.
     */
    final void doback()
    {
        if(mWebView.canGoBack())
            mWebView.goBack();
        else{
            releaseWebContent();
            finish();
        }
    }

    private void initWebView()
    {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every load skips the HTTP cache, so each visit fetches the page again from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // DOM storage and the database let pages keep local data between loads in this WebView.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.requestFocus();
        mWebView.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Each touch refocuses the WebView so page inputs can receive key input. Returning
                // false lets the WebView still handle the touch itself.
                v.requestFocus();
                return false;
            }
        });

        // Consume long clicks on the page
        mWebView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });

        mWebView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        // The bridge stays registered across navigations, so every page shown here can call it.
        // This activity is the host for the share dialogs that doShare opens.
        mWebView.addJavascriptInterface(new JDJSInterface(this,mWebView), JDJSInterface.INTERFACE_NAME);
    }

    private void releaseWebContent()
    {
        // Replaces the current page with an empty document so its scripts stop running before
        // finish() is called.
        mWebView.loadData("<html></html>", "text/html", "utf-8");
        mUrl = null;
    }

    private ShareUtil.ShareListener mOnShareListener;
}
