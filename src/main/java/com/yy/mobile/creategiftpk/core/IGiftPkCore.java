/*
 * Gift PK requests to stop a running PK or create one.
 */
package com.yy.mobile.creategiftpk.core;

public interface IGiftPkCore {

    /** pking：宿主的GIFT_PK_STATE(1 礼物PK进行中) */
    void reqMobGiftPkStop(int pking);

    void reqMobGiftPkCreate(long micUid, int durationSec);
}
