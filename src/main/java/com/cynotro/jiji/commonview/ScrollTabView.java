package com.cynotro.jiji.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.jiji.R;
import com.cynotro.jiji.homepage.animation.TabStyle;

/**
 * Row of tabs with an indicator under the selected one. A tap selects the tab and reports it;
 * setSelectedTab only moves the indicator (used to follow the pager).
 */
public class ScrollTabView extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private TextView[] tabs;
    private View[] indicators;
    private int selected = 0;
    private OnTabSelectedListener tabListener;

    public ScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.scroll_tab_view, this);
        setOrientation(VERTICAL);
        tabs = new TextView[] {
                (TextView) findViewById(R.id.scroll_tab_0),
                (TextView) findViewById(R.id.scroll_tab_1),
                (TextView) findViewById(R.id.scroll_tab_2) };
        indicators = new View[] {
                findViewById(R.id.scroll_tab_indicator_0),
                findViewById(R.id.scroll_tab_indicator_1),
                findViewById(R.id.scroll_tab_indicator_2) };
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new TabClickListener(this, i));
        }
        setSelectedTab(0);
    }

    public void setTabStyle(TabStyle style) {
        switch (style) {
            case HOMEPAGE:
                tabs[0].setText(R.string.homepage_tab_home);
                tabs[1].setText(R.string.homepage_tab_friends);
                tabs[2].setText(R.string.homepage_tab_nearby);
                break;
            default:
                break;
        }
    }

    public void setTabListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    public void setSelectedTab(int position) {
        if (position < 0 || position >= tabs.length) {
            return;
        }
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            indicators[i].setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }

    final void onTabClicked(int position) {
        boolean changed = position != selected;
        setSelectedTab(position);
        if (changed && tabListener != null) {
            tabListener.onTabSelected(position);
        }
    }

    /**
     * Forwards a tap on one tab to its strip.
     */
    static class TabClickListener implements View.OnClickListener {

        final ScrollTabView view;
        final int position;

        TabClickListener(ScrollTabView view, int position) {
            this.view = view;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            view.onTabClicked(position);
        }
    }
}
