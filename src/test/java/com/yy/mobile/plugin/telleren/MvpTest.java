/*
 * Tests the MVP part of a PK, started with module type 3: the seat rows for each side, the
 * rank-list dialog the seats open, and the punishment tool chooser. The fake server pushes seats,
 * rank lists and tools. The tests read ranks and badge colours from the RecyclerView children and
 * count the requests sent. GREY, BLUE and ORANGE are the ARGB values expected as the seat-rank
 * badge fills.
 */
package com.yy.mobile.plugin.telleren;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.HostCores;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** MVP seats and rank list, the punish tool; the seat filling and the tool chooser. */
public class MvpTest extends PkTestBase {
    private static final int GREY = 0xFF8C8C8C;
    private static final int BLUE = 0xFF2F9BFF;
    private static final int ORANGE = 0xFFFF6E40;

    @Test
    public void seatsOpenTheRankListAndAUsersCard() {
        mvpPk();
        // Two of our seats and one of theirs are sent with pkWin "1" and a last value of 2. Each
        // side still shows four seats, with ours listing ranks 4 to 1 and theirs 1 to 4, and the
        // right ace icon is visible.
        server.setMvpSeats(Arrays.asList(seat(1, true, false), seat(2, true, false)),
                Collections.singletonList(seat(1, false, true)), "1", 2);
        idle(1);
        assertEquals("4321", ranks(R.id.rv_seat_us));
        assertEquals("1234", ranks(R.id.rv_seat_them));
        assertEquals(View.VISIBLE, frameView(R.id.icon_ace_right).getVisibility());

        // The rank list is queued on the server before the seat click: our list holds two users
        // and theirs is empty. Clicking their side's first seat opens the dialog on their tab, so
        // the nobody view shows.
        server.setMvpRankList(Arrays.asList(new PkMvpRankListItem(301, 1, "https://cdn.example/a.png", "甲", 900),
                new PkMvpRankListItem(302, 2, "https://cdn.example/b.png", "乙", 500)),
                Collections.<PkMvpRankListItem>emptyList(), 301, 0);
        ((RecyclerView) frameView(R.id.rv_seat_them)).getChildAt(0).performClick();
        idle(1);
        assertTrue(dialog().findViewById(R.id.tv_their_ranklist).isSelected());
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.rl_nobody).getVisibility());

        // Switching to our tab sends a second pkMvpRankList request. The first row shows its rank
        // as a background with no text, while later rows show the number itself, here "2".
        click(R.id.tv_our_ranklist);
        assertEquals(2, Collections.frequency(server.requests(), "pkMvpRankList"));
        assertEquals(View.GONE, dialog().findViewById(R.id.rl_nobody).getVisibility());
        RecyclerView list = dialog().findViewById(R.id.rv_ranklist);
        assertEquals("", rowText(list, 0, R.id.tv_rank_num));
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_rank_num).getBackground());
        assertEquals("2 乙 500", rowText(list, 1, R.id.tv_rank_num) + " " + rowText(list, 1, R.id.tv_nick_name)
                + " " + rowText(list, 1, R.id.tv_score));
        // Clicking a row opens that user's card, uid 302 for the second row.
        list.getChildAt(1).performClick();
        idle(1);
        assertEquals(302, ((HostCores.AnchorInfoCardCore) CoreFactory.getCore(IAnchorInfoCardCore.class)).getLastCardUid());

        // Leaving the channel closes the rank-list dialog.
        RxBus.getDefault().post(new IChannelLinkClient_leaveCurrentChannel_EventArgs());
        idle(1);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void punishToolIsChosenUsedOrTimesOut() {
        mvpPk();
        // The PK is moved into punishment and tools are pushed with a countdown of 5; after 1.5
        // seconds one whole second has passed, so the label reads 4s.
        server.punishment();
        server.setPunishResult(3);
        server.pushPunishTools(tools(), 5);
        idle(1.5);
        assertEquals("4s", text(R.id.tv_count_down));
        RecyclerView rv = dialog().findViewById(R.id.rv_tools);
        assertEquals("小猪", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_tool_name)).getText().toString());
        // The first tool is selected by default, and clicking the second moves the selection mark
        // onto it.
        assertNotNull(rv.getChildAt(0).findViewById(R.id.iv_selected_tool).getBackground());
        rv.getChildAt(1).performClick();
        idle(0.1);
        assertNull(rv.getChildAt(0).findViewById(R.id.iv_selected_tool).getBackground());
        assertNotNull(rv.getChildAt(1).findViewById(R.id.iv_selected_tool).getBackground());
        // Using the chosen tool sends pkMvpPunishType with that tool's type, 9. It closes the
        // dialog, and with setPunishResult(3) set earlier it shows a toast.
        click(R.id.tv_use_tool);
        assertEquals(9, server.lastRequest("pkMvpPunishType").get("type"));
        assertFalse(dialog().isShowing());
        assertEquals("主播设备或版本不支持，无法展示特效", toast());

        // With a countdown of 2 the dialog is still open at 2.5 seconds and closed one second
        // later.
        server.pushPunishTools(tools(), 2);
        idle(2.5);
        assertTrue(dialog().isShowing());
        idle(1);
        assertFalse(dialog().isShowing());

        // no tool to choose: use only closes
        server.pushPunishTools(Collections.<PkMvpToolItem>emptyList(), 5);
        idle(1);
        click(R.id.tv_use_tool);
        assertFalse(dialog().isShowing());
        // The count stays at 1 from the earlier use, so using the tool with an empty list sent no
        // request.
        assertEquals(1, Collections.frequency(server.requests(), "pkMvpPunishType"));
    }

    @Test
    public void seatsFillFromTheFailedSideAndTheAcePlaysOnce() {
        mvpPk();
        // ours: the first seat decides; theirs empty: pkWin decides ("2" = our side lost)
        server.setMvpSeats(Arrays.asList(seat(1, true, true), seat(2, true, true)),
                Collections.<PkMvpSeatRankItem>emptyList(), "2", 2);
        // Our failed seats are all grey, and the other side's empty row is filled with four orange
        // seats.
        idle(1);
        assertEquals("4321", ranks(R.id.rv_seat_us));
        assertEquals("" + GREY + GREY + GREY + GREY, colours(R.id.rv_seat_us));
        assertEquals("" + ORANGE + ORANGE + ORANGE + ORANGE, colours(R.id.rv_seat_them));
        // With both rows empty and pkWin "2", our row stays grey and the left ace icon is
        // invisible.
        server.setMvpSeats(Collections.<PkMvpSeatRankItem>emptyList(),
                Collections.<PkMvpSeatRankItem>emptyList(), "2", 1);
        idle(1);
        assertEquals("" + GREY + GREY + GREY + GREY, colours(R.id.rv_seat_us));
        assertEquals(View.INVISIBLE, frameView(R.id.icon_ace_left).getVisibility());
        // Five of our seats, none failed, with pkWin "1": our row grows to five blue seats and
        // their empty row is four grey seats.
        server.setMvpSeats(Arrays.asList(seat(1, true, false), seat(2, true, false), seat(3, true, false),
                seat(4, true, false), seat(5, true, false)), Collections.<PkMvpSeatRankItem>emptyList(), "1", 0);
        idle(1);
        assertEquals("54321", ranks(R.id.rv_seat_us));
        assertEquals("" + GREY + GREY + GREY + GREY, colours(R.id.rv_seat_them));
        assertEquals("" + BLUE + BLUE + BLUE + BLUE + BLUE, colours(R.id.rv_seat_us));
    }

    private void mvpPk() {
        moduleType = 3;
        startPk();
    }

    /**
     * Joins the rank text of every child the RecyclerView has laid out, in order.
     */
    private String ranks(int rvId) {
        RecyclerView rv = (RecyclerView) frameView(rvId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_seat_rank)).getText());
        }
        return out.toString();
    }

    /**
     * Joins each badge's fill colour as decimal ints, so the expected strings are built by
     * concatenating the int constants; negative ARGB values print with their minus sign on both
     * sides.
     */
    private String colours(int rvId) {
        RecyclerView rv = (RecyclerView) frameView(rvId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.append(((GradientDrawable) rv.getChildAt(i).findViewById(R.id.tv_seat_rank).getBackground())
                    .getColor().getDefaultColor());
        }
        return out.toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Only rank 1 is marked as MVP; the failed argument goes into isFailse.
     */
    private static PkMvpSeatRankItem seat(int rank, boolean ours, boolean failed) {
        PkMvpSeatRankItem item = new PkMvpSeatRankItem();
        item.rank = rank;
        item.isOurTeam = ours;
        item.isFailse = failed;
        item.isMvp = rank == 1;
        return item;
    }

    /**
     * Type 7 comes first and type 9 second; the punish test selects the second, hence type 9 in
     * its request.
     */
    private static java.util.List<PkMvpToolItem> tools() {
        return Arrays.asList(new PkMvpToolItem(7, "小猪", "https://cdn.example/t1.png"),
                new PkMvpToolItem(9, "兔耳", "https://cdn.example/t2.png"));
    }
}
