/*
 * Immutable event carrying one flag, whether the revenge mode is open, fixed when the event is
 * constructed.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnModelChange_Revenge_EventArgs {

    private final boolean mIsOpen;

    public ChannelPK_OnModelChange_Revenge_EventArgs(boolean isOpen) {
        mIsOpen = isOpen;
    }

    public boolean isOpen() {
        return mIsOpen;
    }
}
