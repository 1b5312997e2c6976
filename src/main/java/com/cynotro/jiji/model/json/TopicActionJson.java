/*
 * Builds a TopicComment from a topic action JSON object, reading optType, the ban flag and the
 * optional comment and praise sub-objects through CommentJson and PraiseInfoJson.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.TopicComment;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActionJson {
	static private final String tag = TopicActionJson.class.getSimpleName();
	
	public static TopicComment parseTopicAction(JSONObject object) {
		TopicComment action = null;
		try {
			action = new TopicComment();
			
			// optType is the only required key: if it is missing or not a number, getInt throws
			// and the whole parse returns null.
			action.optType = object.getInt("optType");
			JSONObject praiseInfoObj = object.optJSONObject("praiseInfo");
			JSONObject commentInfoObj = object.optJSONObject("commentInfo");
			// Any nonzero isBan counts as banned; a missing key reads as 0 and gives false.
			action.isBan = object.optInt("isBan") == 0 ? false : true;
			if (commentInfoObj != null) {
				action.comment = CommentJson.fromJson(commentInfoObj);
			}
			if (praiseInfoObj != null) {
				action.praiseInfo = PraiseInfoJson.fromJson(praiseInfoObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return action;
	}
	
}
