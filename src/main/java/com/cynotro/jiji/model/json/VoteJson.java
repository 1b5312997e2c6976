/*
 * Maps a vote JSON object to a Drawing and back: voteImgHeight and voteImgWidth become the
 * drawing's height and width, and each entry of voteItemList is handed to VoteItemJson.
 */
package com.cynotro.jiji.model.json;

import com.cynotro.jiji.model.Drawing;
import com.cynotro.jiji.model.DrawingItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteJson {
	
	/**
	 * Null input returns null, and the two sizes and voteItemList are required. Entries that
	 * VoteItemJson rejects are skipped, so three entries with one lacking positionX give a drawing
	 * of two items. An entry that is not an object makes getJSONObject throw, which fails the
	 * whole parse, and an empty list gives a drawing with no items.
	 */
	static public Drawing parseVote(JSONObject object) {
		if (object == null)
			return null;
		
		Drawing newDrawing = null;
		try {
			newDrawing = new Drawing();
			newDrawing.height = (float)object.getDouble("voteImgHeight");
			newDrawing.width = (float)object.getDouble("voteImgWidth");
			JSONArray itemList = object.getJSONArray("voteItemList");
			newDrawing.items = new ArrayList<DrawingItem>();
			for (int i = 0; i < itemList.length(); ++i) {
				DrawingItem item = VoteItemJson.parseVoteItem(itemList.getJSONObject(i));
				if (item == null)
					continue;
				newDrawing.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return newDrawing;
	}
	
	static public JSONObject voteToJson(Drawing drawing) {
		
		if (drawing == null)
			return null;
		
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("voteImgHeight", drawing.height);
			object.put("voteImgWidth", drawing.width);
			JSONArray items = new JSONArray();
			for (DrawingItem item : drawing.items) {
				JSONObject obj = VoteItemJson.voteItemToJson(item);
				items.put(obj);
			}
			// Written even when empty, because parseVote requires voteItemList.
			object.put("voteItemList", items);
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		
		return object;
	}
}
