/*
 * Shows each hint type at most once per process: the static set remembers which types were
 * requested, and show dispatches to the matching GuidePopup subclass, which then checks the
 * persisted shown flag itself.
 */
package com.cynotro.jiji.guide.ui;

import android.app.Activity;
import android.view.View;

import java.util.HashSet;

public class GuideManager {
	
	public static enum GuideType {
		Homepage,
		ChatDetail,
		TopicDetail,
		HomepageFriend,
	};
	
	private static HashSet<GuideType> shownGuides = new HashSet<GuideType>();
	
	public static void show(Activity activity, GuideType type, View parent) {
		// The type is recorded before the popup runs, so a failed or declined show is not retried
		// until the process restarts.
		if (!shownGuides.contains(type)) {
			shownGuides.add(type);
			switch (type) {
			case Homepage:
				new HomepageGuide().show(activity, parent);
				break;
				
			case HomepageFriend:
				new HomepageFriendGuide().show(activity, parent);
				break;
				
			case ChatDetail:
				new ChatDetailGuide().show(activity, parent);
				break;
				
			case TopicDetail:
				new TopicDetailGuide().show(activity, parent);
				break;
				
			default:
				break;
			}
		}
	}
}
