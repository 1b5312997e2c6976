/*
 * Static, process-wide store for the last answer list. save ignores null, so a null keeps the
 * earlier list. Otherwise it stores the given list object and the save time in milliseconds.
 */
package com.cynotro.jiji.operation.answer.data;

import com.cynotro.jiji.model.Media;

import java.util.ArrayList;

/**
 * 运营Answer 缓存
 */
public class OperationAnswerCache
{
    private static ArrayList<Media> answers = null;
    private static long timestamp = 0;


    public static void save(ArrayList<Media> answerList)
    {
        if (answerList != null)
        {
            answers = answerList;
            timestamp = System.currentTimeMillis();
        }
    }

    public static ArrayList<Media> get()
    {
        return answers;
    }

    public static boolean isCacheEnabled()
    {
        return true;
    }
}
