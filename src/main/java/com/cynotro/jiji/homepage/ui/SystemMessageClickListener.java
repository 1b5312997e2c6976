/*
 * Opens the system-message web page in a simple web view. It builds a signed URL from the API
 * base, the page path resource and the app's query parameters, and uses the system-notify string
 * as the page title.
 */
package com.cynotro.jiji.homepage.ui;

import android.view.View;

import com.cynotro.common.env.AppEnv;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.image.ResourceUtil;
import com.cynotro.jiji.webview.ui.SimpleWebviewActivity;

/**=========================================================================================================================================================================================
 * 三个按钮的监听器
 */

class SystemMessageClickListener implements View.OnClickListener {

    final PopupMenuAdapter adapter;

    SystemMessageClickListener(PopupMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v){
        // Builds "<base url><page>?" + query string. The signature is added last, after the query
        // is complete.
        String accessUrl = ApiConfig.getBaseUrl() + ResourceUtil.getString2(R.string.web_site_system_message) + "?";
        // The trailing "?" added before this line makes these parameters the URL's query string.
        accessUrl += ApiConfig.buildQueryString(AppEnv.getContext());
        accessUrl = ApiConfig.appendSignature(accessUrl);
        // The first string is the web view title; the second is the finished signed URL.
        SimpleWebviewActivity.startActivity(adapter.activity, ResourceUtil.getString2(R.string.sliding_system_notify), accessUrl);
    }
}
