/*
 * Tests the friend list opened from the entrance: row statuses and rank badges, paging as the list
 * is dragged to its end, the search screen, and going back while the network is down. friend()
 * seeds the fake server with one friend of a fixed rank, and drag() fakes a finger pulling past
 * the end of the list. page() reads the page number of the last friend-list request. The paging
 * test counts REQ_FRIEND_LIST requests to show that one page is asked at a time and that a lost
 * page is asked again after its time-out. It also shows that no request follows the last page.
 */
package com.yy.mobile.plugin.telleren;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs;
import com.yymobile.core.ent.ServiceChannel;
import com.yymobile.core.utils.IConnectivityCore.ConnectivityState;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The friend list, search, and the paging rules they rest on. */
public class FriendListTest extends PkTestBase {

    @Test
    public void friendListShowsPagesStatusesBadgesAndGoesBack() {
        // Seven friends: friends 0 to 3 get status 0 to 3 and the rest status 0; only friend 0
        // gets specialStyle 1.
        for (int i = 0; i < 7; i++) {
            friend(i, "好友" + i, i < 4 ? i : 0, i == 0 ? 1 : 0);
        }
        start(true);
        click(R.id.friend_pk);
        assertEquals("当前有7位好友可邀请", text(R.id.friend_num));
        // Rows 0 and 4 both have status 0 and show the invite text in black; statuses 1 to 3 use
        // the dimmed 0x4DFFFFFF.
        String[] status = {"邀请", "互动中", "未开播", "已屏蔽", "邀请"};
        for (int i = 0; i < 5; i++) {
            TextView invite = row(i).findViewById(R.id.bt_invite);
            assertEquals(status[i], invite.getText().toString());
            assertEquals(i == 0 || i == 4 ? Color.BLACK : 0x4DFFFFFF, invite.getCurrentTextColor());
        }
        // Both friends share division 2 and phase 3 from friend(), so the rank text matches;
        // specialStyle 1 adds the extra word in front for row 0.
        assertEquals("复仇 黄金 III", badge(0));
        assertEquals("黄金 III", badge(1));

        // Dragging to the end asks for page 2; afterwards all seven friends are in the adapter.
        drag();
        idle(1);
        assertEquals(2, page());
        assertEquals(7, list().getAdapter().getItemCount());
        assertEquals("好友6", ((TextView) row(6).findViewById(R.id.text)).getText().toString());

        click(R.id.back);
        assertNotNull(dialog().findViewById(R.id.radom_pk));
        click(R.id.friend_pk);
        // Network goes from wifi to unavailable: back is refused with a toast and the list stays;
        // after the network returns, back reaches the entrance again.
        RxBus.getDefault().post(new IConnectivityClient_onConnectivityChange_EventArgs(
                ConnectivityState.ConnectedViaWifi, ConnectivityState.NetworkUnavailable));
        click(R.id.back);
        assertEquals("网络不给力", toast());
        assertNotNull(dialog().findViewById(R.id.list));
        RxBus.getDefault().post(new IConnectivityClient_onConnectivityChange_EventArgs(
                ConnectivityState.NetworkUnavailable, ConnectivityState.ConnectedViaWifi));
        idle(1);
        click(R.id.back);
        assertNotNull(dialog().findViewById(R.id.radom_pk));
    }

    @Test
    public void searchShowsResultsOrTheEmptyTextAndGoesBack() {
        // The query "小" matches 小明 and 小红 but not 大黄, which is why the result has 2 rows.
        friend(1, "小明", 0, 0);
        friend(2, "小红", 0, 0);
        friend(3, "大黄", 0, 0);
        start(true);
        click(R.id.friend_pk);
        click(R.id.tv_search);
        EditText edit = dialog().findViewById(R.id.et_pk_search_friends);
        assertEquals("取消", text(R.id.tv_pk_search_friends_cancel));
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.tv_search_empty).getVisibility());
        // Typing turns the cancel button into the search button and shows the clear icon; clicking
        // it now runs the search.
        edit.setText("小");
        assertEquals("搜索", text(R.id.tv_pk_search_friends_cancel));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.img_pk_search_friends_delete).getVisibility());
        click(R.id.tv_pk_search_friends_cancel);
        RecyclerView result = dialog().findViewById(R.id.rc_pk_friends_list);
        assertEquals(2, result.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, dialog().findViewById(R.id.tv_search_empty).getVisibility());

        // Clearing the text empties the result list and turns the button back to cancel.
        click(R.id.img_pk_search_friends_delete);
        assertEquals("取消", text(R.id.tv_pk_search_friends_cancel));
        assertEquals(0, result.getAdapter().getItemCount());

        edit.setText("无此人");
        // The keyboard's search action also sends the query, and a name with no match shows the
        // empty text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1);
        assertEquals("无此人", server.lastRequest(ChannelPKCoreImpl.REQ_SEARCH_FRIEND).get("name"));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tv_search_empty).getVisibility());

        // Leaving search brings back the full list of three friends.
        click(R.id.iv_back);
        assertEquals(3, list().getAdapter().getItemCount());
    }

    @Test
    public void pagesAreAskedOneAtATimeInOrderUntilTheEnd() {
        for (int i = 0; i < 12; i++) {
            friend(i, "好友" + i, 0, 0);
        }
        start(true);
        click(R.id.friend_pk);
        click(R.id.tv_search);
        // back from the search, the list is empty: a drag while the first page is out asks for nothing more
        dialog().findViewById(R.id.iv_back).performClick();
        drag();
        idle(1);
        assertEquals(2, Collections.frequency(server.requests(), ChannelPKCoreImpl.REQ_FRIEND_LIST));

        // the next page is lost: the guard is freed by the time-out and the same page is asked again
        ServiceChannel.setOnline(false);
        drag();
        idle(11);
        ServiceChannel.setOnline(true);
        drag();
        drag();
        idle(1);
        // Only one more request is counted across the lost page and the two drags after it, and it
        // asks for page 2 again, so the second drag of the pair asked for nothing.
        assertEquals(3, Collections.frequency(server.requests(), ChannelPKCoreImpl.REQ_FRIEND_LIST));
        assertEquals(2, page());
        assertEquals("好友5", ((TextView) row(5).findViewById(R.id.text)).getText().toString());

        // Page 3 brings the total to 12 rows, and the drag after it makes no new request, so the
        // count stays at 4.
        drag();
        idle(1);
        assertEquals(3, page());
        assertEquals(12, list().getAdapter().getItemCount());
        drag();
        idle(1);
        assertEquals(4, Collections.frequency(server.requests(), ChannelPKCoreImpl.REQ_FRIEND_LIST));
    }

    /**
     * Every seeded friend has division 2 and phase 3, which the badges render; 7000 + uid is
     * passed to addFriend for both of its number arguments.
     */
    private void friend(long uid, String name, int status, int specialStyle) {
        InviteFriendInfo info = new InviteFriendInfo();
        info.uid = uid;
        info.name = name;
        info.status = status;
        info.specialStyle = specialStyle;
        info.division = 2;
        info.phase = 3;
        server.addFriend(info, 7000 + uid, 7000 + uid);
    }

    /**
     * Reads the page field of the most recent REQ_FRIEND_LIST the server received.
     */
    private int page() {
        return (Integer) server.lastRequest(ChannelPKCoreImpl.REQ_FRIEND_LIST).get("page");
    }

    private static RecyclerView list() {
        return dialog().findViewById(R.id.list);
    }

    /**
     * RecyclerView only keeps holders for laid-out positions, so the list is scrolled first;
     * otherwise findViewHolderForAdapterPosition can return null for far rows.
     */
    private static View row(int position) {
        list().scrollToPosition(position);
        idle(0.1);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String badge(int position) {
        ViewGroup badge = row(position).findViewById(R.id.rank_level_view);
        // The rank text is the badge's second child.
        return ((TextView) badge.getChildAt(1)).getText().toString();
    }

    /** a finger drags the list up to its end and lets go: scroll state DRAGGING, then IDLE */
    private static void drag() {
        // The move goes from y 250 to y -400, 650 px upward, which pushes past the end; ending
        // with ACTION_CANCEL instead of ACTION_UP stops the gesture without starting a fling.
        long t = SystemClock.uptimeMillis();
        RecyclerView list = list();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, -400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 50, -400, 0));
    }
}
