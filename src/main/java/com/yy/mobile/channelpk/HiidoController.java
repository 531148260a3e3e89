/*
 * Reports statistics events for the channel PK feature. Every public method sends one fixed label
 * under the same EVENT_ID, tagged with the logged-in user's uid, and logs the label before
 * sending.
 */
package com.yy.mobile.channelpk;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.statistic.IHiidoStatisticNewCore;

/**
 * 欢乐斗海度统计
 */
public class HiidoController {
    private static final String TAG = "HiidoController";
    private static final String EVENT_ID = "52002";

    public static void h0001() {
        send("0001");
    }

    public static void h0002() {
        send("0002");
    }

    public static void h0003() {
        send("0003");
    }

    public static void h0006() {
        send("0006");
    }

    public static void h0007() {
        send("0007");
    }

    public static void h0008() {
        send("0008");
    }

    public static void h0009() {
        send("0009");
    }

    public static void h0010() {
        send("0010");
    }

    public static void h0011() {
        send("0011");
    }

    public static void h0012() {
        send("0012");
    }

    public static void h0041() {
        send("0041");
    }

    public static void h0042() {
        send("0042");
    }

    /**
     * The statistics core and the uid are both looked up on each call rather than cached, so the
     * uid reflects whoever is logged in at send time.
     */
    private static void send(String label) {
        MLog.info(TAG, "send label: " + label);
        CoreFactory.getCore(IHiidoStatisticNewCore.class).sendEventStatistic(LoginUtil.getUid(), EVENT_ID, label);
    }
}
