/*
 * Holds one shared vote type id, kept as a string.
 */
package com.cynotro.jiji.vote.api;

/**
 * 字段设置
 */
public class VoteConstants {

    public static final String VOTE_TYPE_ID = "17";
}
