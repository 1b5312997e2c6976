/*
 * Base for one-time hint popups: show asks canShow, builds the view through createContentView,
 * wraps it in a full-screen focusable PopupWindow, and lets setupContent attach listeners. It then
 * displays the window and records the hint as shown under getTag. The homepage hints override show
 * entirely and add their view to a parent group instead.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.prefs.HintShownPrefs;

public abstract class GuidePopup {
	private final String tag = GuidePopup.class.getSimpleName();
	
	protected abstract String getTag();
	
	public PopupWindow show(Activity activityContext, View parent) {
		if (canShow()) {
			View contentView = createContentView(activityContext, parent);
			PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
	        popupWindow.setBackgroundDrawable(new BitmapDrawable(activityContext.getResources()));
	        popupWindow.setOutsideTouchable(true);
	        
	        setupContent(contentView, popupWindow);
	        		
	        // showAtLocation can throw, for example when the parent's window is not ready yet;
	        // returning here skips the shown flag, so the hint can appear on a later call.
	        try {
	        	popupWindow.showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, 0, 40);
	        } catch(Exception ex) {
	        	AppLogger.debug(tag, "exception : " + ex.getMessage());
	        	return null;
	        }			
			
	        // set has shown
	        HintShownPrefs.setHintShown(getTag());
	        
	        return popupWindow;
		} else {
			return null;
		}
	}
	
	protected abstract View createContentView(Activity context, View parent);
	
	protected abstract void setupContent(View contentView, PopupWindow window);
	
	public boolean canShow() {
    	// if hasn't shown before
    	return !HintShownPrefs.isHintShown(getTag());
	}
}
