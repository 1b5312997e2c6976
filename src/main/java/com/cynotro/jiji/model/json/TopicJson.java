/*
 * Converts between topic JSON and the Topic model. parseTopic stores the key topicID in title,
 * locCity in topicID and userID in tag, validates the type, and keeps the raw JSON through
 * setCache. toJson writes the same keys back. The other helpers read the current user from
 * UserSessionManager to label, filter or annotate topics, or add the shared query string to a URL.
 */
package com.cynotro.jiji.model.json;

import android.text.TextUtils;

import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.env.AppEnv;
import com.cynotro.common.util.BoolIntConverter;
import com.cynotro.common.util.Md5Util;
import com.cynotro.jiji.prefs.TopicRemovePrefs;
import com.cynotro.jiji.prefs.VotePrefs;
import com.cynotro.jiji.image.ApiConfig;
import com.cynotro.jiji.model.DrawingItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.user.UserSessionManager;

import java.util.ArrayList;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicJson {
	
	static private final String tag = TopicJson.class.getSimpleName();
	
	/**
	 * Own posts and relationships 2 and 3 get the friend labels, and users below level 3 see 朋友圈
	 * instead; relationship 4 gets 附近. Anything else uses topic.topicID, which holds locCity, with
	 * 市 removed, e.g. 北京市 gives 北京, and an empty value gives 火星.
	 */
	public static String getTopicLabel(Topic topic) {
		int curLevel = UserSessionManager.getInstance().getLevel();
		boolean isFreshman = (curLevel < 3);
		String label = "";
		String userId = UserSessionManager.getInstance().getUserId();
		if (userId != null 
				&& userId.equals(topic.tag) ) {
			label = isFreshman ? "朋友圈" : "朋友";
		} else if (topic.relationship == 2) {
			label = isFreshman ? "朋友圈" : "朋友";
		} else if (topic.relationship == 3) {
			label = isFreshman ? "朋友圈" : "朋友的朋友";
		} else if (topic.relationship == 4) {
			label = "附近";
		} else {
			String city = topic.topicID;
			label = city.replace("市", "");
			if (label.isEmpty()) {
				label = "火星";
			}
		}
		
		return label;
	}
	
	public static Topic parseTopic(JSONObject object) {
		Topic newTopic = null;
		try {
			newTopic = new Topic();
			// topicID is the only top-level key read with getString, so a topic without it fails
			// with JSONException and returns null; the other keys fall back to empty strings, 0 or
			// no sub-object.
			newTopic.title = object.getString("topicID");
			newTopic.content = object.optString("content");
			newTopic.createTime = object.optLong("pubTime");
			newTopic.updateTime = object.optLong("optTime");
			newTopic.topicID = 	object.optString("locCity");
			JSONObject styleObject = object.optJSONObject("styleInfo");
			if (styleObject != null) {
				newTopic.style = TopicStyleJson.fromJson(styleObject);
			}
			newTopic.tag = object.optString("userID");
			newTopic.relationship = object.optInt("relationship");
			newTopic.praiseCount = object.optInt("praiseCnt");
			newTopic.commentCount = object.optInt("commentCnt");
			newTopic.isOperation = BoolIntConverter.toBoolean(object.optInt("isOperation"));
			newTopic.operationParam = object.optString("operationParam");
			newTopic.isHot = BoolIntConverter.toBoolean(object.optInt("isHot"));
			newTopic.prdTime = object.optLong("prdTime");
			JSONObject subjectObject = object.optJSONObject("subjectInfo");
			if (subjectObject != null) {
				newTopic.subject = SubjectJson.fromJson(subjectObject);
			}
			newTopic.status = object.optInt("type", 0);
			JSONObject attachObject = object.optJSONObject("attachInfo");
			if (attachObject != null) {
				newTopic.user = UserInfoJson.fromJson(attachObject);
				// set self flag
				if (newTopic.user != null && !TextUtils.isEmpty(newTopic.user.md5PhoneNum)) {
					String key = UserSessionManager.getInstance().getMobileNum();
					if (!TextUtils.isEmpty(key)) {
						String md5Key = Md5Util.md5(key);
						newTopic.user.isSelf = newTopic.user.md5PhoneNum.equalsIgnoreCase(md5Key);
					}
				}
			}
			
			// type 1 carries vote info
			if (newTopic.status == 1) {
				JSONObject voteObject = object.optJSONObject("voteInfo");
				if (voteObject == null) {
					return null;
				}
				newTopic.drawing = VoteJson.parseVote(voteObject);
				if (newTopic.drawing == null) {
					return null;
				}
			}
			
			// type 2 carries a url in the operation param
			if (newTopic.status == 2) {
				// operationParam must be JSON text here; an empty or non-JSON value makes the
				// constructor throw, and the catch below turns that into a null topic.
				JSONObject objLinkable = new JSONObject(newTopic.operationParam);
				newTopic.extraText = objLinkable.optString("url");
			}
			
			// An empty topicID or a type other than 0, 1 or 2 returns null, e.g. type 3 is
			// rejected after all fields were read. Only accepted topics keep the raw object
			// string.
			if (newTopic.title.isEmpty() 
					|| (newTopic.status != 0 && newTopic.status != 1 && newTopic.status != 2) ) {
				newTopic = null;
			} else {
				newTopic.setCache(object.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return newTopic;
	}
	
	/**
	 * Writes the keys parseTopic reads, with voteInfo only for type 1. extraText is not written
	 * because parseTopic derives it from operationParam. Any exception, including one from a
	 * sub-serializer, yields null instead of a partial object.
	 */
	public static JSONObject toJson(Topic topic) {
		
		if (topic == null)
			return null;
		
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("topicID", topic.title);
			object.put("content", topic.content);
			object.put("pubTime", topic.createTime);
			object.put("optTime", topic.updateTime);
			object.put("locCity", topic.topicID);
			JSONObject styleObject = TopicStyleJson.toJson(topic.style);
			if (styleObject != null) {
				object.put("styleInfo", styleObject);
			}
			object.put("userID", topic.tag);
			object.put("relationship", topic.relationship);
			object.put("praiseCnt", topic.praiseCount);
			object.put("commentCnt", topic.commentCount);
			object.put("isOperation", BoolIntConverter.toInt(topic.isOperation));
			object.put("operationParam", topic.operationParam);
			object.put("isHot", BoolIntConverter.toInt(topic.isHot));
			object.put("prdTime", topic.prdTime);
			JSONObject subjectObject = SubjectJson.toJson(topic.subject);
			if (subjectObject != null) {
				object.put("subjectInfo", subjectObject);
			}
			object.put("type", topic.status);
			if (topic.user != null) {
				JSONObject attachObject = UserInfoJson.toJson(topic.user);
				if (attachObject != null) {
					object.put("attachInfo", attachObject);
				}
			}
			
			if (topic.status == 1) {
				JSONObject voteObject = VoteJson.voteToJson(topic.drawing);
				if (voteObject != null) {
					object.put("voteInfo", voteObject);
				}
			}
		} catch (Exception e) {
			object = null;
		}
		
		return object;
	}
	
	public static boolean isHiddenTopic(String topicId) {
		return TopicRemovePrefs.isRemoved(AppEnv.getContext(), UserSessionManager.getInstance().getUserId(), topicId);
	}
	
	/**
	 * Works on a copy, so the caller's list keeps its hidden entries. Topics are matched by title,
	 * which holds the server topicID, and hidden state is kept per user id.
	 */
	public static ArrayList<Topic> removeHiddenTopics(ArrayList<Topic> list) {
		ArrayList<Topic> resultList = new ArrayList<Topic>(list);
		
		ListIterator<Topic> iterator = resultList.listIterator();
		while (iterator.hasNext()) {
			Topic topic = iterator.next();
			if (isHiddenTopic(topic.title)) {
				iterator.remove();
				AppLogger.debug(tag, "remove topic " + topic.title);
			}
		}
		
		return resultList;
	}
	
	/**
	 * Adds a question mark only when the URL has none, then appends ApiConfig's query string
	 * directly after it or after the existing parameters.
	 */
	public static String appendCommonParams(String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		if (url.indexOf("?") == -1) {
			builder.append("?");
		}
		builder.append(ApiConfig.buildQueryString(AppEnv.getContext()));
		return builder.toString();
	}
	
	/**
	 * Needs topic.drawing to be set, as it is for parsed type 1 topics. drawing.name receives this
	 * user's stored vote for the topic. When there is one, drawing.path gets the text (voteItemId)
	 * of the item whose color, which holds voteCnt, is highest.
	 */
	public static Topic attachVoteResult(String userId, Topic topic) {
		topic.drawing.name = VotePrefs.getVote(userId, topic.title);
		if (topic.drawing.name != null) {
			// find the item with the most votes
			int maxCount = 0;
			// Only a strictly greater count replaces the pick, so the first of tied items wins.
			// Counts 3, 5, 5 select the second item, and all zeros leave path unchanged.
			for (DrawingItem item : topic.drawing.items) {
				if (item.color > maxCount) {
					maxCount = item.color;
					topic.drawing.path = item.text;
				}
			}
		}
		return topic;
	}
}
