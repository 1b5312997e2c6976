/*
 * Lets JavaScript in a loaded page call into the app under the name in INTERFACE_NAME: it can
 * trigger an unlock, open the native share dialog, and read the version string, version code, OS
 * name and channel ID. doShare moves to the hosting activity's UI thread. It reports the outcome
 * back by running the page's onShareSuccess function, so the page must define that function.
 */
package com.cynotro.jiji.webview.logic;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.share.ShareUtil;
import com.cynotro.common.util.AppInfo;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.operation.unlock.logic.UnlockManager;
import com.cynotro.jiji.share.JDShareActivity;

public class JDJSInterface {

    public JDShareActivity mJdShareActivity;

    /**
     * Scripts reach this object under this name once SimpleWebviewActivity registers it, for
     * example jiji_js.getVersion().
     */
    public static final String INTERFACE_NAME = "jiji_js";

    WebView mWebView;

    public JDJSInterface(JDShareActivity jsShareActivity,WebView webView) {
        this.mJdShareActivity = jsShareActivity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void setTitle(String title) {
    }

    @JavascriptInterface
    public void setLotteryResult() {
    	UnlockManager.getInstance().unlock(2);
    }

    @JavascriptInterface
    public void doShare(final String title, final String summary, final String photoUrl, final String url) {
        // JS calls arrive on the bridge thread; the share dialog must be built on the UI thread.
        mJdShareActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShareUtil.showShareDialogWithListener(mJdShareActivity, title, summary, url, photoUrl, new ShareUtil.ShareListener() {

                    @Override
                    public void onShareSuccess() {
                        // Both outcomes call the same page function: '1' means success here, and
                        // onShareFail sends '0'.
                        mWebView.loadUrl("javascript:onShareSuccess('1')");
                    }

                    @Override
                    public void onShareFail() {
                        mWebView.loadUrl("javascript:onShareSuccess('0')");
                    }

                });
            }
        });
    }

    @JavascriptInterface
    public String getVersion()
    {
        // The version name comes from an app string resource, while getVersionCode reads the
        // installed package's code.
        return ResourceUtil.getString2(R.string.version);
    }

    @JavascriptInterface
    public int getVersionCode()
    {
        return AppInfo.getVersionCode(AppEnv.getContext());
    }

    @JavascriptInterface
    public String getSystemOS()
    {
        return "android";
    }

    @JavascriptInterface
    public String getChannelID()
    {
        return AppInfo.getChannelId(AppEnv.getContext());
    }

}
