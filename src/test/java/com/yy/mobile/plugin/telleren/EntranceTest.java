/*
 * Drives the entrance dialog against the fake server: the rank and notice taken from the anchor
 * config, the friend count badge, the invite switch and time-outs. rankConfig builds the config
 * map. entrance() finds the newest shown dialog holding radom_pk. The tests assert on texts,
 * visibility and what the server last received. ServiceChannel.setOnline(false) takes the channel
 * offline, so the idle(10) calls reach the time-out paths.
 */
package com.yy.mobile.plugin.telleren;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yymobile.core.ent.ServiceChannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PK entrance, the invite switch, and the anchor config they read. */
public class EntranceTest extends PkTestBase {

    /**
     * Every value is a string; notifyID names the notice, and the reopen in the first test expects
     * that id to come back as notifyId in the config request.
     */
    static Map<String, String> rankConfig(String notifyId) {
        Map<String, String> config = new HashMap<>();
        config.put("division", "3");
        config.put("phase", "1");
        config.put("additionGrowth", "2");
        config.put("divisionVer", "2");
        config.put("notifyID", notifyId);
        config.put("notifyTitle", "新赛季");
        config.put("notifyCont", "排位赛开始了");
        config.put("notifyUrl", "https://web.partner.example/notice.html");
        return config;
    }

    /** the plug-in's own dialog (entrance) among the dialogs shown, the latest first */
    static Dialog entrance() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end, so the most recently shown matching dialog wins when the entrance
        // was opened more than once; returns null if none matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.radom_pk) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Fails with a NullPointerException when no entrance dialog is shown, because entrance() then
     * returns null.
     */
    private static String entranceText(int id) {
        return ((TextView) entrance().findViewById(id)).getText().toString();
    }

    @Test
    public void entranceShowsConfigAndNoticeOnce() {
        server.setAnchorConfig(rankConfig("n1"));
        // 100 friends, more than the badge shows, so the count text is capped at "99+".
        for (int i = 1; i <= 100; i++) {
            InviteFriendInfo friend = new InviteFriendInfo();
            friend.uid = 30000 + i;
            friend.name = "好友" + i;
            server.addFriend(friend, 7000 + i, 7000 + i);
        }
        start(true);

        // On first open the notice for n1 is up; it is found by its fragment tag.
        DialogFragment notice = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("pk_notice_dialog");
        assertTrue(notice.getDialog().isShowing());
        assertEquals(View.VISIBLE, entrance().findViewById(R.id.ly_rank_star).getVisibility());
        assertEquals("铂金", entranceText(R.id.tv_rank_level));
        assertEquals("段位成长值2倍加成", entranceText(R.id.tv_addition));
        assertEquals("99+", entranceText(R.id.entry_friend_num));
        assertTrue(entrance().findViewById(R.id.friend_pk).isEnabled());
        assertEquals("接受邀请：开", entranceText(R.id.friend__text));

        notice.getView().findViewById(R.id.notice_close).performClick();
        idle(1);
        // reopened: the notice n1 was seen, the request says so and it is not shown again
        start(true);
        assertEquals("n1", server.lastRequest("crossPkGetFriendConfig").get("notifyId"));
        assertTrue(entrance().isShowing());
        assertNull(room.getSupportFragmentManager().findFragmentByTag("pk_notice_dialog"));
    }

    @Test
    public void entranceWithoutRankAndConfigTimeout() {
        // An empty config: the rank row and the addition text are GONE, the count reads "0" with
        // no friends added, and friend_pk is disabled.
        server.setAnchorConfig(new HashMap<String, String>());
        start(true);
        assertEquals(View.GONE, dialog().findViewById(R.id.ly_rank_star).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_addition).getVisibility());
        assertEquals("0", text(R.id.entry_friend_num));
        assertFalse(dialog().findViewById(R.id.friend_pk).isEnabled());

        // Offline, the second start gets no config; after ten idle seconds the time-out toast
        // shows and the plug-in closes itself.
        ServiceChannel.setOnline(false);
        start(true);
        idle(10);
        assertEquals("请求超时，请重新打开插件", toast());
        assertNull(ChannelpkController.getInstance());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void inviteSwitchBothWaysAndFailures() {
        start(true);
        // Each click flips the switch on the server and in the text, the icon and the toast, and
        // isOpenFripk follows it.
        click(R.id.friend_layout);
        assertEquals("接受邀请：关", text(R.id.friend__text));
        assertEquals(R.drawable.close_invite, shadowOf(((ImageView) dialog().findViewById(R.id.friend_img))
                .getDrawable()).getCreatedFromResId());
        assertEquals("您将不会再接收到来自好友的欢乐斗邀请", toast());
        assertFalse(server.isOpenFripk());
        click(R.id.friend_layout);
        assertEquals("接受邀请：开", text(R.id.friend__text));
        assertEquals("您将会收到来自好友的欢乐斗邀请", toast());

        // With result 1 from the server the switch stays on and only the failure toast appears.
        server.setSwitchResult(1);
        click(R.id.friend_layout);
        assertEquals("设置失败", toast());
        assertEquals("接受邀请：开", text(R.id.friend__text));

        // With no answer at all the switch also stays on, and the toast is the network time-out
        // one, not the one used for the config.
        ServiceChannel.setOnline(false);
        click(R.id.friend_layout);
        idle(10);
        assertEquals("访问超时，请检查网络", toast());
        assertEquals("接受邀请：开", text(R.id.friend__text));
    }
}
