/*
 * Holds one friend entry for a PK invite list in public fields, with the string fields starting
 * empty rather than null; toString prints every field for logging.
 */
package com.yy.mobile.channelpk.coremodule.model;

public class InviteFriendInfo {

    public long uid;
    public String name = "";
    public String pic = "";
    /** 0 可邀请, 1 互动中, 2 未开播, 3 已屏蔽 */
    public int status;
    public int division;
    public int phase;
    public int starNum;
    /** 1 = 复仇 */
    public int specialStyle;

    @Override
    public String toString() {
        return "InviteFriendInfo{uid=" + uid + ", name=" + name + ", pic=" + pic + ", status=" + status
                + ", division=" + division + ", phase=" + phase + ", starNum=" + starNum
                + ", specialStyle=" + specialStyle + "}";
    }
}
