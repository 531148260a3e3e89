/*
 * Immutable event that ChannelPKCoreImpl posts after each seat update. It carries the ace value
 * read from that message, which is 0 when the message lacks it.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class PKSeatModule_ShowMvpSeat_Event {

    /** 0 无, 1 左边(我方)被 ace, 2 右边(对方)被 ace */
    private final int mAce;

    public PKSeatModule_ShowMvpSeat_Event(int ace) {
        mAce = ace;
    }

    public int getAce() {
        return mAce;
    }

    @Override
    public String toString() {
        return "PKSeatModule_ShowMvpSeat_Event{ace=" + mAce + "}";
    }
}
