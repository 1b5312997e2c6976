/*
 * Reads every chat message for a user and topic and groups them by conversation partner into
 * ChatIndexInfo summaries. Each summary holds an unread count and the latest message time, and the
 * list is sorted newest first. buildChatSummaryList does this on the calling thread.
 * loadChatSummaryList does the same work on a LoadThread and reports the list, which may be null,
 * through LoadCallback.
 */
package com.cynotro.jiji.topic.api;

import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.model.ChatIndexInfo;
import com.cynotro.jiji.model.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TopicSummaryLoader
{
    // 成员变量
    private static final String TAG = TopicSummaryLoader.class.getSimpleName();
    /**
     * Shared by every call to buildChatSummaryList. It is stateless, so sharing it across threads
     * is fine.
     */
    private static Comparator<ChatIndexInfo> SORT_COMPARATOR = new SummaryComparator();

    // 回调接口
    public interface LoadCallback
    {
        public void onLoaded(ArrayList<ChatIndexInfo> indexInfoList);
    }

    /**
     * 根据用户ID和主题ID获取到列表
     */
    public static ArrayList<ChatIndexInfo> buildChatSummaryList(String userID, String topicID)
    {
        // Stays null, not empty, when nobody is signed in or the query returns nothing, so
        // onLoaded can receive null.
        ArrayList<ChatIndexInfo> summaries = null;
        // Partners are worked out relative to the signed-in user, while the query itself uses the
        // userID argument.
        String curUserId = UserSessionManager.getInstance().getUserId();
        if(curUserId != null)
        {
            ArrayList<ChatMessage> msgList = ChatInfoDatabase.getInstance().queryChatInfo(userID, null, null, topicID, 0, 0, -1);
            if(msgList != null && msgList.size() != 0)
            {
                Map<String, ChatIndexInfo> indexInfoMap = new HashMap<String, ChatIndexInfo>();
                for(ChatMessage cm : msgList)
                {
                    String toUserID;
                    // A message the signed-in user sent is keyed by its recipient; any other
                    // message is keyed by its sender. Both directions of one conversation
                    // therefore land in the same entry.
                    if (curUserId.equals(cm.fromUserID))
                    {
                        toUserID = cm.toUserID;
                    }
                    else
                    {
                        toUserID = cm.fromUserID;
                    }
                    // Example: an unread message from B at time 100, then a read message to B at
                    // 200, gives one entry for B with unreadCnt 1 and lastMsgTime 200.
                    if (indexInfoMap.containsKey(toUserID))
                    {
                        ChatIndexInfo cii = indexInfoMap.get(toUserID);
                        if (!cm.isRead)
                        {
                            cii.unreadCnt++;
                        }
                        // Keeps the largest pubTime seen, so the order of msgList does not affect
                        // the result.
                        if (cm.pubTime > cii.lastMsgTime)
                        {
                            cii.lastMsgTime = cm.pubTime;
                        }
                    }
                    else
                    {
                        ChatIndexInfo cii = new ChatIndexInfo();
                        // The topicID is taken from the first message seen for this partner.
                        cii.topicID = cm.topicID;
                        cii.otherUserID = toUserID;
                        cii.lastChatID = null;
                        // The first message seeds the count, so a partner whose only message is
                        // unread starts at 1.
                        cii.unreadCnt = !cm.isRead ? 1 : 0;
                        cii.lastMsgTime = cm.pubTime;
                        indexInfoMap.put(toUserID, cii);
                    }
                }

                // Copies the map's values into a list. HashMap iteration order is arbitrary, so
                // the sort below is what fixes the final order.
                summaries = new ArrayList<ChatIndexInfo>();
                String toUserID;
                ChatIndexInfo cii;
                Iterator<Map.Entry<String, ChatIndexInfo>> iter = indexInfoMap.entrySet().iterator();
                Map.Entry<String, ChatIndexInfo> entry;
                while (iter.hasNext())
                {
                    entry = iter.next();
                    toUserID = entry.getKey();
                    cii = entry.getValue();
                    summaries.add(cii);
                }
                // Entries with equal lastMsgTime keep whatever relative order the map iteration
                // produced.
                Collections.sort(summaries, SORT_COMPARATOR);
            }
        }

        return summaries;
    }


    /**
     * 异步方式加载主题列表
     */
    public static void loadChatSummaryList(String userID, String topicID, LoadCallback callback)
    {
        // 新建一个线程
        new LoadThread(callback, userID, topicID).start();
    }
}
