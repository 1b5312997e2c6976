/*
 * Shows a topic list in the neighbor page mode under a title bar, and keeps the location scanner
 * running only while the screen is in the foreground.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.common.location.BaiduLocator;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.topic.ui.TopicListViewLayout;

public class DiscoverNearActivity extends BaseActivity {

    public static final String TAG = DiscoverNearActivity.class.getSimpleName();

    private TitleBar titleBar;
    private TopicListViewLayout topicListLayout;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DiscoverNearActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        topicListLayout.refreshAdapter();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts after super.onResume and stops in onPause before super.onPause, so it is
        // paired with the foreground period.
        BaiduLocator.getInstance().startScan();
    }

    @Override
    protected void onPause() {
        BaiduLocator.getInstance().stopScan();
        super.onPause();
    }

    private void initView() {
        setContentView(R.layout.activity_discover_near);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        topicListLayout = (TopicListViewLayout) findViewById(R.id.discover_neighbor_topic_listview_layout);

        // The title is a literal string here, while DiscoverActivity takes its title from a string
        // resource.
        titleBar.setTitle("附近");
        titleBar.setOnBackClickListener(new NearBackClickListener(this));

        // The page type is set before refreshTopics so that the first load already uses the
        // neighbor mode.
        topicListLayout.setPageType(TopicListViewLayout.PAGE_TYPE_DISCOVER_NEIGHBOR);
        topicListLayout.refreshTopics();
    }

    final void closePage() {
        this.finish();
    }


    /**
     * The back key goes through closePage, which just finishes the activity.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

}
