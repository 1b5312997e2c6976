/*
 * Maps one vote item JSON object to a DrawingItem and back with the same six keys: voteItemId to
 * text, positionX and positionY to x and y, content to fontName, voteCnt to color, and displayMode
 * to rotation.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.DrawingItem;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteItemJson {
	
	/**
	 * Null input returns null. voteItemId, positionX and positionY are required, and a missing or
	 * non-numeric one returns null; content, voteCnt and displayMode fall back to an empty string,
	 * 0 and 7.
	 */
	static public DrawingItem parseVoteItem(JSONObject object) {
		if (object == null)
			return null;
		
		DrawingItem item = null;
		try {
			item = new DrawingItem();
			item.text = object.getString("voteItemId");
			item.x = (float)object.getDouble("positionX");
			item.y = (float)object.getDouble("positionY");
			item.fontName = object.optString("content");
			item.color = object.optInt("voteCnt", 0);
			item.rotation = object.optInt("displayMode", 7);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return item;
	}
	
	static public JSONObject voteItemToJson(DrawingItem item) {
		if (item == null)
			return null;
		
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("voteItemId", item.text);
			object.put("content", item.fontName);
			object.put("voteCnt", item.color);
			object.put("positionX", item.x);
			object.put("positionY", item.y);
			object.put("displayMode", item.rotation);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		
		return object;
	}

}
