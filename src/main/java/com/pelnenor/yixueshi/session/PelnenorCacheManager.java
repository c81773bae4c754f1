/*
 * Keeps in-memory counts of answer comments and likes, plus per-user follow flags, in one
 * process-wide instance; nothing is persisted. Getters return the caller's default when a map is
 * missing or has no entry for the id. Setters create a map lazily and overwrite any existing
 * entry. clean empties all three maps but keeps them.
 */
package com.pelnenor.yixueshi.session;

import java.util.HashMap;
import java.util.Map;

/**
 * zsage缓存管理类，清除
 */

public class PelnenorCacheManager {

    private Map<String, Integer> mAnswerCommentMap = new HashMap<>();
    private Map<String, Integer> mAnswerLikedMap = new HashMap<>();
    /**
     * Unlike the two count maps, this one starts null and is created on the first setFollowUser.
     */
    private Map<String, Boolean> mUserFollowMap;

    private PelnenorCacheManager() {

    }

    /**
     * Holder idiom: the single instance is created on the first getImpl call.
     */
    private static final class HolderClass {
        private static final PelnenorCacheManager INSTANCE = new PelnenorCacheManager();
    }

    public static PelnenorCacheManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * 获取药问答评论数
     *
     * @param qid           问答id
     * @param defaultValue  默认没有缓存统计数量
     * @return
     */
    public int getAnswerCommentNum(String qid, int defaultValue) {
        if (mAnswerCommentMap == null) {
            return defaultValue;
        }
        // Example: after setAnswerCommentNum("q1", 5), getAnswerCommentNum("q1", 0) returns 5, and
        // getAnswerCommentNum("q2", 0) returns 0.
        Integer size = mAnswerCommentMap.get(qid);
        if (size == null) {
            return defaultValue;
        }
        return size;
    }

    /**
     * 缓存药问答评论数
     *
     * @param qid
     * @param size
     */
    public void setAnswerCommentNum(String qid, int size) {
        if (mAnswerCommentMap == null) {
            mAnswerCommentMap = new HashMap<>();
        }
        // put replaces any earlier count for the same qid.
        mAnswerCommentMap.put(qid, size);
    }

    /**
     * 获取药问答点赞数
     *
     * @param qid           问答id
     * @param defaultValue  默认没有缓存统计数量
     * @return
     */
    public int getAnswerLikedNum(String qid, int defaultValue) {
        if (mAnswerLikedMap == null) {
            return defaultValue;
        }
        Integer size = mAnswerLikedMap.get(qid);
        if (size == null) {
            return defaultValue;
        }
        return size;
    }

    /**
     * 缓存药问答点赞数
     *
     * @param qid
     * @param size
     */
    public void setAnswerLikedNum(String qid, int size) {
        if (mAnswerLikedMap == null) {
            mAnswerLikedMap = new HashMap<>();
        }
        mAnswerLikedMap.put(qid, size);
    }

    public void setFollowUser(String uid, boolean liked) {
        if (mUserFollowMap == null) {
            mUserFollowMap = new HashMap<>();
        }
        mUserFollowMap.put(uid, liked);
    }

    public boolean getFollowUser(String uid, boolean defaultValue) {
        if (mUserFollowMap == null) {
            return defaultValue;
        }
        Boolean liked = mUserFollowMap.get(uid);
        if (liked == null) {
            return defaultValue;
        }
        return liked;
    }

    /**
     * Entries are removed but the map objects are kept, so later setters reuse them.
     */
    public void clean() {
        if (mAnswerCommentMap != null) {
            mAnswerCommentMap.clear();
        }

        if (mAnswerLikedMap != null) {
            mAnswerLikedMap.clear();
        }

        if (mUserFollowMap != null) {
            mUserFollowMap.clear();
        }
    }
}
