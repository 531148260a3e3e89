/*
 * Maps a division index to its display name with an array lookup. An index outside the table gives
 * an empty string, which RankLevelView treats as an unknown division.
 */
package com.yy.mobile.channelpk.ui.pkrank.utils;

/**
 * 段位工具类，division 从 0（青铜）到 6（王者）
 */
public class RankLevelUtils {

    private static final String[] RANK_LEVEL_TEXT = {"青铜", "白银", "黄金", "铂金", "钻石", "星耀", "王者"};

    /**
     * 段位名称，未知段位返回空串
     */
    public static String getRankLevelText(int division) {
        if (division < 0 || division >= RANK_LEVEL_TEXT.length) {
            return "";
        }
        return RANK_LEVEL_TEXT[division];
    }
}
