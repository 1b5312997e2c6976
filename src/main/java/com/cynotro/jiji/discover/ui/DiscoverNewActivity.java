/*
 * Shows a topic list in the PAGE_TYPE_DISCOVER_NEW mode under a title bar. The title bar's back
 * button gets a NewBackClickListener built with this activity.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.topic.ui.TopicListViewLayout;

public class DiscoverNewActivity extends BaseActivity {

    public static final String TAG = DiscoverNewActivity.class.getSimpleName();

    private TitleBar titleBar;
    private TopicListViewLayout topicListLayout;

    public static void start(Activity activity)
    {
        Intent intent = new Intent();
        intent.setClass(activity, DiscoverNewActivity.class);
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

    /**
     * onResume and onPause only call through to the base class; unlike DiscoverNearActivity, no
     * location scanning runs here.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void initView()
    {
        this.setContentView(R.layout.activity_discover_new);
        titleBar  = (TitleBar)this.findViewById(R.id.title_bar);
        topicListLayout = (TopicListViewLayout)this.findViewById(R.id.discover_new_topic_listview_layout);

        // The title is a literal string rather than a resource.
        titleBar.setTitle("最新");
        titleBar.setOnBackClickListener(new NewBackClickListener(this));

        // The page type is set before refreshTopics so that the first load already uses this page
        // type.
        topicListLayout.setPageType(TopicListViewLayout.PAGE_TYPE_DISCOVER_NEW);
        topicListLayout.refreshTopics();

    }

    /**
     * Finishes the activity; it is package-private and used by onBackPressed below.
     */
    final void closePage(){
        this.finish();
    }

    @Override
    public void onBackPressed() {
        closePage();
    }
}
