package com.cynotro.jiji.topic.api;

import com.cynotro.jiji.model.ChatIndexInfo;

import java.util.Comparator;

/**
 * Orders summaries newest first by lastMsgTime. Equal times compare as 0, so the stable sort keeps
 * their input order. Example: 100, 300, 200 becomes 300, 200, 100.
 */
final class SummaryComparator implements Comparator
{
    @Override
    public int compare(Object left, Object right) {
        return compareByTime((ChatIndexInfo) left,(ChatIndexInfo)right);
    }

    public int compareByTime(ChatIndexInfo left, ChatIndexInfo right)
    {
        int CMP_BIGGER = -1;  // 排在大数的前面
        int CMP_SMALLER = 1;  // 排在大数的后面

        if(left.lastMsgTime > right.lastMsgTime)
        {
            return CMP_BIGGER;
        }
        else if(left.lastMsgTime == right.lastMsgTime)
        {
            return 0;
        }
        else
        {
            return CMP_SMALLER;
        }
    }
}
