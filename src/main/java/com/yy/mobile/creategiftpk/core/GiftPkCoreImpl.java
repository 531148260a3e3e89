/*
 * Sends gift PK create and stop requests as named maps over ServiceChannel. Because the
 * constructor registers the object as a ServiceChannel receiver, it also gets the replies, but it
 * only logs their result field. Nothing is stored or returned to callers.
 */
package com.yy.mobile.creategiftpk.core;

import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ent.ServiceChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物pk core，回应只打日志
 */
public class GiftPkCoreImpl implements IGiftPkCore, ServiceChannel.Receiver {
    private static final String TAG = "GiftPkCoreImpl";

    public static final String REQ_CREATE = "mobGiftPkCreate";
    public static final String REQ_STOP = "mobGiftPkStop";
    private static final String RSP = "Rsp";

    public GiftPkCoreImpl() {
        ServiceChannel.register(this);
    }

    @Override
    public void reqMobGiftPkStop(int pking) {
        Map<String, Object> body = new HashMap<>();
        body.put("pking", pking);
        MLog.info(TAG, "reqMobGiftPkStop pking=" + pking);
        ServiceChannel.send(REQ_STOP, body);
    }

    @Override
    public void reqMobGiftPkCreate(long micUid, int durationSec) {
        Map<String, Object> body = new HashMap<>();
        body.put("micUid", micUid);
        body.put("durationSec", durationSec);
        MLog.info(TAG, "reqMobGiftPkCreate micUid=" + micUid + " durationSec=" + durationSec);
        ServiceChannel.send(REQ_CREATE, body);
    }

    @Override
    public void onReceive(String name, Map<String, Object> body) {
        // A reply is matched by the request name plus the "Rsp" suffix, e.g. "mobGiftPkCreateRsp";
        // any other name is ignored.
        if ((REQ_CREATE + RSP).equals(name) || (REQ_STOP + RSP).equals(name)) {
            MLog.info(TAG, name + " result=" + body.get("result"));
        }
    }
}
