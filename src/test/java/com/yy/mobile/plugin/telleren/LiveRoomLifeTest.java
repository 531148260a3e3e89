/*
 * Checks that the PK bar's layout follows the live room's events: chat input, video ratio,
 * orientation and destroy. Module type 0 starts a PK through the shared base. Each RxBus event or
 * life-cycle intent is followed by idle before the bar's RelativeLayout params are read.
 */
package com.yy.mobile.plugin.telleren;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ui.PKConstants.SIZE;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.liveapi.container.action.VideoCompnoentRateChangeAction;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs;
import com.yy.mobile.plugin.main.events.IChatEmotionClient_onShowChatInputBroadcast_EventArgs;
import com.yy.mobile.util.ScreenUtil;
import com.yymobile.core.HostState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The live room's life (orientation, destroy, video ratio, chat input) moves or removes the PK bar. */
public class LiveRoomLifeTest extends PkTestBase {

    @Test
    public void barFollowsChatInputVideoRatioOrientationAndDestroy() {
        moduleType = 0;
        startPk();
        int width = room.getResources().getDisplayMetrics().widthPixels;
        // Portrait top is the video height at a width-to-height ratio of 1.5, plus the video
        // header and 16dp, minus the bar header and bar heights. For a 480px wide screen the video
        // part is 320.
        int top = (int) (width / 1.5f) + SIZE.VIDEO_HEADER + dp(16) - SIZE.PKBAR_HEADER - SIZE.PKBAR;
        assertEquals(width, bar().width);
        assertEquals(top, bar().topMargin);
        // While chat input shows, the bar moves up to sit just under the status bar; dismissing
        // the input restores the portrait top.
        post(new IChatEmotionClient_onShowChatInputBroadcast_EventArgs(true));
        assertEquals(ScreenUtil.getStatusBarHeight(), bar().topMargin);
        post(new IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs());
        assertEquals(top, bar().topMargin);
        // The expected top after 0.1f swaps the video height width/1.5 for width, which is the
        // height ratio 1f gives. So after 0.1f the bar stays where 1f put it.
        post(new VideoCompnoentRateChangeAction(1f));
        post(new VideoCompnoentRateChangeAction(0.1f));
        assertEquals(top + width - (int) (width / 1.5f), bar().topMargin);
        // In landscape a 1.2f ratio event leaves VideoUtils' ratio at 1, as asserted below.
        HostState.landscape = true;
        post(new VideoCompnoentRateChangeAction(1.2f));
        assertEquals(1f, VideoUtils.getRatio(), 0f);
        // After the orientation change the bar is 320dp wide, and its expected top is computed
        // from the portrait width minus the footer, the bar header and the bar.
        life("onOrientationChanged");
        assertEquals(dp(320), bar().width);
        assertEquals(width - SIZE.VIDEO_FOOTER - SIZE.PKBAR_HEADER - SIZE.PKBAR, bar().topMargin);
        assertEquals(dp(71), ((RelativeLayout.LayoutParams) frameView(R.id.channel_pk_foucs).getLayoutParams()).topMargin);
        // onDestroy must leave pkFrame with no children.
        life("onDestroy");
        assertEquals(0, pkFrame.getChildCount());
    }

    private RelativeLayout.LayoutParams bar() {
        return (RelativeLayout.LayoutParams) frameView(R.id.pk_layout).getLayoutParams();
    }

    private static int dp(float dp) {
        return ScreenUtil.getInstance().dip2px(dp);
    }

    private static void post(Object event) {
        RxBus.getDefault().post(event);
        idle(0.5);
    }

    /**
     * Life-cycle calls reach the plug-in through mainEntry as a PK_VIEW_LIVE intent whose extra
     * under VIEW_LIFE_FUNCTION_NAME_KET names the call; no container is passed.
     */
    private void life(String function) {
        Intent intent = new Intent("PK_VIEW_LIVE");
        intent.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", function);
        PluginEntryPoint.INSTANCE.mainEntry(intent, room, null);
        idle(1);
    }
}
