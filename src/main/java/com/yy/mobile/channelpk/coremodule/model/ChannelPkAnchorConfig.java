/*
 * Holds one shared set of anchor division settings, filled from a string map. setData overwrites
 * every field at once: missing, blank or unparseable numbers become defaults, and missing strings
 * become empty text, so no field holds null after a call. getInstance always returns the same
 * object, whose public fields callers read directly.
 */
package com.yy.mobile.channelpk.coremodule.model;

import com.yy.mobile.util.log.MLog;

import java.util.Map;

/**
 * 主播段位配置，来自好友配置回应的extendInfo
 */
public class ChannelPkAnchorConfig {
    private static final String TAG = "ChannelPkAnchorConfig";

    /**
     * Created eagerly when the class loads; it is the only instance that getInstance and setData
     * use.
     */
    private static final ChannelPkAnchorConfig sConfig = new ChannelPkAnchorConfig();

    /** -1无段位 */
    public int division = -1;
    public int phase = -1;
    public String additionGrowth = "";
    public String notifyTitle = "";
    public String notifyCont = "";
    public String notifyUrl = "";
    public String notifyID = "";
    public int randModMaxStar;
    public int curRandModStar;
    /** 2为段位v2 */
    public int divisionVer;

    public static ChannelPkAnchorConfig getInstance() {
        return sConfig;
    }

    /**
     * A null map resets every field to its default. Example: a division of " 3 " gives 3, while a
     * phase of "x" logs an error and gives -1.
     */
    public static void setData(Map<String, String> extendInfo) {
        ChannelPkAnchorConfig config = sConfig;
        config.division = readInt(extendInfo, "division", -1);
        config.phase = readInt(extendInfo, "phase", -1);
        config.additionGrowth = readString(extendInfo, "additionGrowth");
        config.notifyTitle = readString(extendInfo, "notifyTitle");
        config.notifyCont = readString(extendInfo, "notifyCont");
        config.notifyUrl = readString(extendInfo, "notifyUrl");
        config.notifyID = readString(extendInfo, "notifyID");
        config.randModMaxStar = readInt(extendInfo, "randModMaxStar", 0);
        config.curRandModStar = readInt(extendInfo, "curRandModStar", 0);
        config.divisionVer = readInt(extendInfo, "divisionVer", 0);
        MLog.info(TAG, "setData " + config);
    }

    /**
     * A null map and a missing key both give "", so callers never receive null.
     */
    private static String readString(Map<String, String> map, String key) {
        if (map == null || map.get(key) == null) {
            return "";
        }
        return map.get(key);
    }

    /**
     * Trims the value before parsing, so spaces around a number are allowed. An empty or
     * non-integer value returns def.
     */
    private static int readInt(Map<String, String> map, String key, int def) {
        String value = readString(map, key).trim();
        if (value.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            MLog.error(TAG, "bad " + key + ": " + value);
            return def;
        }
    }

    @Override
    public String toString() {
        return "division=" + division + " phase=" + phase + " divisionVer=" + divisionVer + " notifyID=" + notifyID;
    }
}
