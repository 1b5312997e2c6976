/*
 * Hosts the discover screen: it sets a layout with a title bar, gives the back button a
 * DiscoverActivityClickListener, and adds a DiscoverFragment into the fragment container.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;

public class DiscoverActivity extends BaseActivity {

    /**
     * Starts this activity from the given one with no extras.
     */
    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, DiscoverActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first because setContentView creates the fragment_container that
        // initFragment adds the fragment to.
        this.initView();
        this.initFragment();
    }

    private void initView()
    {
        this.setContentView(R.layout.activity_discover);

        TitleBar titleBar = (TitleBar)this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.discover_title);
        titleBar.setOnBackClickListener(new DiscoverActivityClickListener(this));
    }

    private void initFragment()
    {
        DiscoverFragment discoverFragment = new DiscoverFragment();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, discoverFragment);
        transaction.commit();
    }

    /**
     * Ends the activity. It is package-private, so only classes in this package can reach it.
     */
    final void closePage() {

        this.finish();
    }
}
