/*
 * Covers how an anchor gets matched: the random match from the entrance dialog, the web entrance
 * (business_id random_pk) and the quick match (simpleVer 1), and what timeouts and refusals close.
 * Each test starts through the base's start helper and drives the fake server. It then checks the
 * dialog, the radar icon, the toasts and the ChannelpkController singleton, which is null once the
 * plug-in has closed. pkState reads 1 right after a quick-match request, 2 after a match is found
 * and 0 after a refused match.
 */
package com.yy.mobile.plugin.telleren;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yymobile.core.ent.ServiceChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The random match, the quick match, and the match/error paths of PkDilogPresenter. */
public class MatchTest extends PkTestBase {

    /** the radar icon the plug-in adds to the room's content view, or null */
    private View radar() {
        // The radar is taken to be the last child of the content view; when that child is pkFrame
        // itself, nothing was added and null is returned.
        ViewGroup content = room.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last == pkFrame ? null : last;
    }

    private void assertSearchDialog() {
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.radar_layout_animation).isShown());
        assertNull(radar());
    }

    @Test
    public void randomMatchShrinksToRadarAndFinds() {
        start(true);
        click(R.id.radom_pk);
        assertSearchDialog();
        assertEquals("今日该模式", text(R.id.tv_star));
        assertEquals("已得星星1/5", text(R.id.tv_get_star));

        // After ten seconds of searching the dialog hides and the radar takes its place. Clicking
        // the radar reopens the search, and clicking the dialog's root view hides it again.
        idle(10);
        assertFalse(dialog().isShowing());
        radar().performClick();
        idle(1);
        assertSearchDialog();
        click(R.id.root_view);
        assertFalse(dialog().isShowing());
        radar().performClick();
        idle(1);
        assertSearchDialog();

        // A found match closes both the dialog and the radar and draws the PK bar in pkFrame.
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
        assertFalse(dialog().isShowing());
        assertNull(radar());
        assertEquals(2, ChannelpkController.getInstance().pkState);
        assertNotNull(frameView(R.id.pk_layout));
    }

    @Test
    public void closeSearchQuitsAndWebEntranceMatches() {
        start(true);
        click(R.id.radom_pk);
        click(R.id.close_search);
        // Closing the search sends channelPkQuit and drops the controller.
        assertTrue(server.requests().contains("channelPkQuit"));
        assertFalse(dialog().isShowing());
        assertNull(ChannelpkController.getInstance());

        // With business_id random_pk the start skips the entrance and goes straight to searching,
        // and the controller is marked as coming from the web.
        start(true, "business_id", "random_pk");
        assertSearchDialog();
        assertTrue(ChannelpkController.getInstance().isFromWeb);
    }

    @Test
    public void quickMatchWithoutSearchDialog() {
        start(true, "simpleVer", 1);
        assertEquals(1, server.lastRequest("channelPkGo").get("simpleVer"));
        assertEquals(1, ChannelpkController.getInstance().pkState);
        assertNull(dialog());
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
        assertNull(dialog());
        assertNotNull(frameView(R.id.pk_layout));
    }

    @Test
    public void matchTimeoutClosesOnlyFromWebOrQuick() {
        // Offline, a request gets no answer and the timeout toast shows after ten seconds. A quick
        // match or a web-entrance match then closes the plug-in. A match from the entrance dialog
        // keeps it open with the random-match button shown again. The toast count grows by one per
        // case: 1, 2, 3.
        ServiceChannel.setOnline(false);
        start(true, "simpleVer", 1);
        idle(10);
        assertEquals("请求超时，请检查网络", toast());
        assertNull(ChannelpkController.getInstance());

        start(true, "business_id", "random_pk");
        idle(10);
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertNull(ChannelpkController.getInstance());

        ServiceChannel.setOnline(true);
        start(true);
        ServiceChannel.setOnline(false);
        click(R.id.radom_pk);
        idle(10);
        assertEquals(3, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertNotNull(ChannelpkController.getInstance());
        assertTrue(dialog().findViewById(R.id.radom_pk).isShown());
    }

    @Test
    public void refusedMatchClosesOnlyFromWeb() {
        // A match the server already holds makes the next match request fail with a toast. From
        // the web the plug-in closes; from the entrance dialog it stays, with pkState 0 and the
        // button shown.
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
        start(true, "business_id", "random_pk");
        assertEquals("正在欢乐斗中", toast());
        assertNull(ChannelpkController.getInstance());

        start(true);
        click(R.id.radom_pk);
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertEquals(0, ChannelpkController.getInstance().pkState);
        assertTrue(dialog().findViewById(R.id.radom_pk).isShown());
    }
}
