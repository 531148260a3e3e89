/*
 * Tests revenge through the PK frame and dialogs after startPk. The server's challenge notify
 * shows the icon and a tip, or the dialog of a challenged anchor. The tests also check the invite
 * and confirm requests the server records, and what a viewer sees. Numbers set on the server
 * appear in the texts, which makes them checkable.
 */
package com.yy.mobile.plugin.telleren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs;
import com.yymobile.core.HostState;
import com.yymobile.core.ent.ServiceChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Revenge: the icon, the invitation, being challenged, the revenge match and its result. */
public class RevengeTest extends PkTestBase {

    @Test
    public void iconInvitesToRevenge() {
        startPk();
        // The 30 and 1000 come back in the invitation content as "30%" and "1000票".
        server.setChallengeNotify(1, 30, 1000);
        idle(1);
        View icon = frameView(R.id.iv_revenge_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(tipsShown());
        // Three more seconds hide the tip again.
        idle(3);
        assertFalse(tipsShown());

        icon.performClick();
        idle(1);
        assertEquals("向主播 对面主播 发起复仇挑战", text(R.id.title));
        assertEquals("下一场欢乐斗你获得1000票且净胜30%以上票数，即复仇成功，将获得复仇勋章", text(R.id.content));
        click(R.id.invite_btn);
        assertEquals(OTHER, server.lastRequest("pkRevengeInvite").get("ruid"));
        assertFalse(dialog().isShowing());

        // After the invite was sent, reopening shows the wait button in place of the invite
        // button.
        icon.performClick();
        idle(1);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.wait_btn).getVisibility());
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.invite_btn).getVisibility());

        // Offline, the icon click gives the dialog with a network error title instead.
        ServiceChannel.setOnline(false);
        icon.performClick();
        idle(1);
        assertEquals("网络不给力", text(R.id.title1));
    }

    @Test
    public void challengedAnchorRefusesThenAcceptsAndPlaysTheRevenge() {
        // Set before startPk because the start subscription reads it when the PK starts.
        moduleType = 3;
        startPk();
        server.setChallengeNotify(3, 20, 500);
        idle(1);
        assertEquals("主播 对面主播 向你发起复仇挑战", text(R.id.title));
        server.setScores(10, 20);
        idle(1);
        // A score update during the dialog must not add a second fragment.
        assertEquals(1, room.getSupportFragmentManager().getFragments().size());
        click(R.id.refuse_btn);
        // Refusing sends op 2 and hides the icon; accepting below sends op 1 with the challenger
        // as ruid.
        assertEquals(2, server.lastRequest("pkRevengeConfirmInvite").get("op"));
        assertEquals(View.INVISIBLE, frameView(R.id.iv_revenge_icon).getVisibility());

        server.setChallengeNotify(3, 20, 500);
        idle(1);
        click(R.id.accept_btn);
        assertEquals(1, server.lastRequest("pkRevengeConfirmInvite").get("op"));
        assertEquals(OTHER, server.lastRequest("pkRevengeConfirmInvite").get("ruid"));

        // After the PK ends, the component stays in the frame, ready for the revenge match.
        server.end();
        idle(1);
        assertTrue(pkFrame.getChildCount() > 0);
        server.setRank(1, 2, 3, 30);
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
        assertEquals(View.VISIBLE, frameView(R.id.pk_mvp_seat_bg).getVisibility());
    }

    @Test
    public void viewerSeesNoRevengeIconNorDialog() {
        startPk();
        // Baseline count, so the check below proves no dialog was added.
        int dialogs = room.getSupportFragmentManager().getFragments().size();
        // Switched to a viewer after the PK is set up, so only the revenge handling sees a
        // non-anchor.
        HostState.anchor = false;
        HostState.uid = 30003;
        server.setChallengeNotify(1);
        idle(1);
        assertEquals(View.INVISIBLE, frameView(R.id.iv_revenge_icon).getVisibility());
        // The icon is hidden, so the click event is posted directly on the plug-in bus.
        PluginBus.INSTANCE.get().post(new ChannelPK_OnRevengeIconClick_EventArgs());
        idle(1);
        assertEquals(dialogs, room.getSupportFragmentManager().getFragments().size());
    }

    private boolean tipsShown() {
        // Only the direct children of the content view are searched, where the tip view is
        // expected.
        ViewGroup content = room.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && "点击图标，发起复仇挑战".equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
