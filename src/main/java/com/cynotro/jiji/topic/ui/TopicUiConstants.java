/*
 * Declares only a private tag string taken from the class name.
 */
package com.cynotro.jiji.topic.ui;

public class TopicUiConstants {
    private static final String TAG = TopicUiConstants.class.getSimpleName();
}
