/*
 * Checks that the host's PLUGINCENTER_PLUGIN_CLOSE entry shuts the PK plug-in down, first from the
 * entrance dialog and then during a running PK with a web pop-up open. The helpers start, click,
 * mainEntry and idle, and the fields room and pkFrame, come from PkTestBase.
 */
package com.yy.mobile.plugin.telleren;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.JsBridgeApi;
import com.yymobile.core.HostCores;
import com.yymobile.core.ICoreManagerBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Closing the plug-in. */
public class CloseTest extends PkTestBase {

    /**
     * Reads the host media core's current link-mic uid: it holds the opponent during the PK and 0
     * after the close.
     */
    private static long lianMaiUid() {
        return ((HostCores.MediaCore) ICoreManagerBase.getMediaCore()).getLianMaiUid();
    }

    @Test
    public void closeClearsEverythingAndEndsLink() {
        start(true);
        click(R.id.radom_pk);
        mainEntry("PLUGINCENTER_PLUGIN_CLOSE", ChannelpkController.TASK_ID);
        assertFalse(dialog().isShowing());
        assertNull(ChannelpkController.getInstance());

        // Second round: a running PK must be torn down by the same close, together with the web
        // pop-up opened next.
        startPk();
        // The JS bridge call opens the common web pop-up, whose fragment tag the assertions before
        // and after the close look up.
        CoreApiManager.getInstance().getApi(JsBridgeApi.class).invoke("showPkWebComponent",
                "{\"url\":\"https://web.partner.example/a.html\",\"title\":\"活动\"}");
        idle(1);
        assertEquals(OTHER, lianMaiUid());
        assertTrue(room.getSupportFragmentManager().findFragmentByTag("[channelpk_dialog] PKCommonWebComponent").isAdded());

        mainEntry("PLUGINCENTER_PLUGIN_CLOSE", ChannelpkController.TASK_ID);
        assertNull(ChannelpkController.getInstance());
        // Closing ends the link, leaves pkFrame with no child views and removes the web fragment
        // from the room.
        assertEquals(0, lianMaiUid());
        assertEquals(0, pkFrame.getChildCount());
        assertNull(room.getSupportFragmentManager().findFragmentByTag("[channelpk_dialog] PKCommonWebComponent"));
    }
}
