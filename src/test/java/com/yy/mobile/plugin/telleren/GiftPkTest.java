/*
 * Exercises the gift PK, task 101, entered through PluginEntryPoint.mainEntry. It covers creating
 * one, the refusals that close its panel, a close sent from another thread, and stopping a running
 * gift PK. The panel is found by the fragment tag "gift_pk". HostState fields set the host
 * conditions that a start checks, and refused() puts them back after each case.
 */
package com.yy.mobile.plugin.telleren;

import android.content.Intent;

import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yymobile.core.HostState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gift PK (task 101) from mainEntry. */
public class GiftPkTest extends PkTestBase {
    /**
     * The start and close intents here carry this value in their taskid extra.
     */
    private static final long GIFT_TASK = 101L;

    @Test
    public void createsGiftPkFromStart() {
        startGift(true);
        assertTrue(panel() instanceof GiftPkCreateComponent);
        assertEquals("麦上主播：" + ANCHOR, text(R.id.gift_pk_mic));
        click(R.id.gift_pk_create);
        assertTrue(server.isGiftPkOn());
        // The create request names the anchor on the mic and a duration of 180 seconds.
        assertEquals(ANCHOR, server.lastRequest("mobGiftPkCreate").get("micUid"));
        assertEquals(180, server.lastRequest("mobGiftPkCreate").get("durationSec"));
        assertNull(panel());
    }

    @Test
    public void refusalsToastAndClosePanel() {
        startGift(true);
        // A start with positive false closes the panel that is open.
        startGift(false);
        assertNull(panel());

        // Each case changes one host condition, starts again with the panel open and expects its
        // own toast.
        refused(() -> HostState.topMicUid = 0, "当前麦上无人!");
        refused(() -> HostState.owRights = false, "没有权限!");
        refused(() -> HostState.pkActExists = true, "正在进行礼物pk");

        // no plug-in centre: the toast, and no centre to send the close back
        HostState.pluginCenterLoaded = false;
        startGift(true);
        assertEquals("插件未加载!", toast());
        assertNull(panel());
    }

    @Test
    public void closeRemovesPanelOnAnyThread() throws InterruptedException {
        startGift(true);
        mainEntry("PLUGINCENTER_PLUGIN_CLOSE", GIFT_TASK);
        assertNull(panel());

        startGift(true);
        assertNotNull(panel());
        // The close is sent from a worker thread; the panel is still gone after idle, so a close
        // made off the main thread also reaches it.
        Thread other = new Thread(() -> {
            Intent close = new Intent("PLUGINCENTER_PLUGIN_CLOSE");
            close.putExtra("taskid", GIFT_TASK);
            PluginEntryPoint.INSTANCE.mainEntry(close, room, null);
        });
        other.start();
        other.join();
        idle(1);
        assertNull(panel());
    }

    @Test
    public void closeGiftPkSendsStopWithState() {
        startGift(true);
        click(R.id.gift_pk_create);
        // CLOSE_GIFT_PK while a gift PK runs sends mobGiftPkStop with pking 1 and turns the gift
        // PK off on the server.
        PluginEntryPoint.INSTANCE.mainEntry(new Intent("CLOSE_GIFT_PK"), room, null);
        idle(1);
        assertEquals(1, server.lastRequest("mobGiftPkStop").get("pking"));
        assertFalse(server.isGiftPkOn());
    }

    /** With the panel open, the refused start toasts and the panel is closed through the host. */
    private void refused(Runnable refusal, String toast) {
        startGift(true);
        assertNotNull(panel());
        refusal.run();
        startGift(true);
        assertEquals(toast, toast());
        assertNull(panel());
        // All three values are reset whichever one the refusal changed, so the next start sees the
        // usual host state.
        HostState.topMicUid = ANCHOR;
        HostState.owRights = true;
        HostState.pkActExists = false;
    }

    private void startGift(boolean positive) {
        Intent start = new Intent("PLUGINCNETER_PLUGIN_START");
        start.putExtra("taskid", GIFT_TASK);
        start.putExtra("positive", positive);
        PluginEntryPoint.INSTANCE.mainEntry(start, room, null);
        idle(1);
    }

    private Object panel() {
        return room.getSupportFragmentManager().findFragmentByTag("gift_pk");
    }
}
