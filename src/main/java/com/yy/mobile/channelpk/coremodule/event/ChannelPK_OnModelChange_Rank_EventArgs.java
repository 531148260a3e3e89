/*
 * Immutable event carrying one flag, whether the rank mode is open, fixed when the event is
 * constructed.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnModelChange_Rank_EventArgs {

    private final boolean mIsOpen;

    public ChannelPK_OnModelChange_Rank_EventArgs(boolean isOpen) {
        mIsOpen = isOpen;
    }

    public boolean isOpen() {
        return mIsOpen;
    }
}
