/*
 * An immutable tool entry whose type, name and URL are fixed at construction and only read through
 * getters. IPkDialogView.showChoosePunishToolDialog takes a list of these together with a cd
 * value.
 */
package com.yy.mobile.channelpk.coremodule.model.pkmvp;

public class PkMvpToolItem {

    private final int mType;
    private final String mToolName;
    private final String mToolUrl;

    public PkMvpToolItem(int type, String toolName, String toolUrl) {
        mType = type;
        mToolName = toolName;
        mToolUrl = toolUrl;
    }

    public int getType() {
        return mType;
    }

    public String getToolName() {
        return mToolName;
    }

    public String getToolUrl() {
        return mToolUrl;
    }

    @Override
    public String toString() {
        return "PkMvpToolItem{type=" + mType + ", toolName=" + mToolName + ", toolUrl=" + mToolUrl + "}";
    }
}
