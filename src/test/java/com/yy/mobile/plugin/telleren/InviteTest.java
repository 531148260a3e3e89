/*
 * Covers both sides of an invitation. One side invites a friend from the list and follows its
 * 15-second countdown, the refusal, no answer and the acceptance. The other side is invited and
 * follows the refuse countdown. Acceptance on either side closes the dialog and adds one view to
 * pkFrame. The last test checks that the host's close and load are ignored while inviting, and
 * that an accepted invitation pushed again is not shown again.
 */
package com.yy.mobile.plugin.telleren;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yymobile.core.HostState;
import com.yymobile.core.ent.ServiceChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Inviting a friend, being invited, and the presenter's result and state branches they rest on. */
public class InviteTest extends PkTestBase {

    @Test
    public void invitedFriendRefusesThenAcceptsAndThePkStarts() throws Exception {
        // The anchor's portrait is served from a local PNG, so anchor_logo ends up a bitmap, while
        // the friend's url is not served.
        HostState.portrait = pngFile(0xFF0000);
        openListWithFriend();
        invite();
        assertEquals(OTHER, server.lastRequest(ChannelPKCoreImpl.REQ_INVITE).get("uid"));
        // The countdown starts at 15 and drops by one per idle second.
        assertEquals("15", text(R.id.count_down));
        idle(1);
        assertEquals("14", text(R.id.count_down));
        ImageView anchorLogo = dialog().findViewById(R.id.anchor_logo);
        await(() -> anchorLogo.getDrawable() instanceof BitmapDrawable);
        // the friend's portrait url is not served: the placeholder stays
        assertTrue(((ImageView) dialog().findViewById(R.id.user_logo)).getDrawable() instanceof GradientDrawable);

        server.invitedAnchorAnswers(false);
        idle(1);
        assertEquals("对方拒绝了你的邀请", text(R.id.refuse_tips));
        idle(1);
        // One second after the refusal tip the count_down view reads 4, and invite_button leads to
        // a new invitation from the list.
        assertEquals("4", text(R.id.count_down));
        click(R.id.invite_button);
        invite();
        server.invitedAnchorAnswers(true);
        idle(1);
        assertFalse(dialog().isShowing());
        assertEquals(1, pkFrame.getChildCount());
    }

    @Test
    public void beInvitedAcceptsAndThePkStarts() {
        start(true);
        // Invited for 10 seconds: the refuse button shows the seconds left and counts down each
        // second.
        server.beInvited(OTHER, "对面主播", "https://cdn.example/head.png", 10);
        idle(1);
        assertEquals("对面主播", text(R.id.name));
        assertEquals("拒绝(10)", text(R.id.btn_cancel));
        idle(1);
        assertEquals("拒绝(9)", text(R.id.btn_cancel));
        click(R.id.btn_ok);
        // Accepting sends the inviter's uid as ivUid.
        assertEquals(OTHER, server.lastRequest(ChannelPKCoreImpl.REQ_ACCEPT).get("ivUid"));
        assertFalse(dialog().isShowing());
        assertEquals(1, pkFrame.getChildCount());
    }

    @Test
    public void refusingTheInvitationOrLettingItRunOutClosesThePlugin() {
        start(true);
        server.beInvited(OTHER, "对面主播", "", 10);
        idle(1);
        click(R.id.btn_cancel);
        assertTrue(server.requests().contains(ChannelPKCoreImpl.REQ_REFUSE));
        assertNull(ChannelpkController.getInstance());

        start(true);
        // With 3 seconds, four idle seconds reach "拒绝(0)", and two more let the expiry close the
        // plug-in, as refusing by hand did.
        server.beInvited(OTHER, "对面主播", "", 3);
        idle(4);
        assertEquals("拒绝(0)", text(R.id.btn_cancel));
        idle(2);
        assertNull(ChannelpkController.getInstance());
    }

    @Test
    public void noAnswerShowsTheRefusedDialogThenTheList() {
        openListWithFriend();
        // no answer: the countdown runs out, then the refused dialog goes back to the list by itself
        invite();
        // 18 seconds runs past the 15-second countdown to the no-answer tip; six more seconds take
        // the refused dialog back to the list.
        idle(18);
        assertEquals("被邀请对象没回应", text(R.id.refuse_tips));
        idle(6);
        assertNotNull(dialog().findViewById(R.id.list));
    }

    @Test
    public void invitingKeepsThePluginAndAnAcceptedInvitationIgnoresItsRepeat() {
        openListWithFriend();
        invite();
        // pkState 4: the host's close and load are ignored while we invite
        mainEntry("PLUGINCENTER_PLUGIN_CLOSE", ChannelpkController.TASK_ID);
        start(false);
        assertNotNull(ChannelpkController.getInstance());
        assertNotNull(dialog().findViewById(R.id.count_down));
        // The ignored start(false) sends no REQ_LOAD to the server.
        assertFalse(server.requests().contains(ChannelPKCoreImpl.REQ_LOAD));

        // pkState 6: accepted, the invitation pushed again is not shown again; no answer -> time-out tip
        start(true);
        // An invitation from a second uid, OTHER + 1; it is accepted while offline, so the accept
        // gets no answer.
        server.beInvited(OTHER + 1, "对面主播", "", 15);
        idle(1);
        ServiceChannel.setOnline(false);
        click(R.id.btn_ok);
        ServiceChannel.setOnline(true);
        // push() sends the invitation again: the dialog stays closed, and after nine more seconds
        // the unanswered accept shows the time-out toast.
        server.push();
        idle(1);
        assertFalse(dialog().isShowing());
        idle(9);
        assertEquals("请求超时，请检查网络", toast());
    }

    private void openListWithFriend() {
        // One friend, OTHER, whose portrait url is not served, so its row keeps the placeholder.
        InviteFriendInfo info = new InviteFriendInfo();
        info.uid = OTHER;
        info.name = "好友A";
        info.pic = "https://cdn.example/friend.png";
        server.addFriend(info, 6001, 6001);
        start(true);
        click(R.id.friend_pk);
    }

    private void invite() {
        RecyclerView list = dialog().findViewById(R.id.list);
        // Clicks the invite button of row 0, the only friend seeded by openListWithFriend.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_invite).performClick();
        idle(1);
    }
}
