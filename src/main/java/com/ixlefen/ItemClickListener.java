/*
 * Handles taps on one emoji page grid by passing them to its EmojiGroupView. The cell at the
 * grid's last visible position sends a delete key event, and any other cell inserts that page
 * adapter's emoji. targetEditText is read from the group view at click time.
 */
package com.ixlefen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixlefen.data.EmojiItem;

/**
 * Inserts the clicked emoji, or deletes when the last item is clicked.
 */

 class ItemClickListener implements AdapterView.OnItemClickListener {
        final EmojiGroupView emojiGroupView;
        final GridView gridView;
        final EmojiExpressionAdapter expressionAdapter;

        ItemClickListener(EmojiGroupView emojiGroupView, GridView gridView,EmojiExpressionAdapter expressionAdapter) {
        	
        	this.emojiGroupView = emojiGroupView;
        	this.gridView = gridView;
        	this.expressionAdapter = expressionAdapter;
		}

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Expects the whole page to be visible, so the last visible position is the delete
            // cell that getPageEmojis appends.
            if (position == gridView.getLastVisiblePosition()) {
            	emojiGroupView.sendDelete(emojiGroupView.targetEditText);
            } else {
            	EmojiItem emoji =  expressionAdapter.getEmoji(position);
            	emojiGroupView.appendEmoji(emojiGroupView.targetEditText, emoji);
            }
        }

    }
