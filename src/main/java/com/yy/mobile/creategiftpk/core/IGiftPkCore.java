package com.yy.mobile.creategiftpk.core;

public interface IGiftPkCore {

    /** pking: the host's GIFT_PK_STATE (1 = a gift PK is on) */
    void reqMobGiftPkStop(int pking);

    void reqMobGiftPkCreate(long micUid, int durationSec);
}
