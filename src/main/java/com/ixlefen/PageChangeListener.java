/*
 * Keeps the page dots in step with the ViewPager. Each selected page index is passed to
 * EmojiGroupView.updatePointer, and the scroll callbacks do nothing.
 */
package com.ixlefen;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
        final EmojiGroupView emojiGroupView;

        PageChangeListener(EmojiGroupView emojiGroupView) {
            this.emojiGroupView = emojiGroupView;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int page) {
        	emojiGroupView.updatePointer(page);
        }
    }
