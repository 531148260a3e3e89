/*
 * Tests the anchor's early end of a PK through the frame's end button. clickEnd moves the server's
 * PK to going, clicks the button and returns the alert dialog shown. The stop request's type field
 * records the choice: 1 for confirm, 0 for cancel. setStopLimits changes how many early ends are
 * left and the wait after one, either before the button is clicked or between showing and
 * confirming.
 */
package com.yy.mobile.plugin.telleren;

import android.app.AlertDialog;

import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yymobile.core.ent.ServiceChannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The anchor ends the PK early with the title's end button. */
public class StopPkTest extends PkTestBase {

    @Test
    public void anchorEndsPkEarly() {
        startPk();
        AlertDialog confirm = clickEnd();
        assertEquals("是否提前结束欢乐斗？关闭后需300秒后才能开启哦\n你今天还有3次提前结束机会", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals(1, server.lastRequest(ChannelPKCoreImpl.REQ_STOP_PK).get("type"));
        assertEquals("PK关闭成功", toast());
        // A successful stop removes the controller.
        assertNull(ChannelpkController.getInstance());
    }

    @Test
    public void usedUpCancelResultTipsAndTimeout() {
        // Zero ends left means the button shows only the used-up alert, without a confirm.
        server.setStopLimits(0, 300);
        startPk();
        AlertDialog usedUp = clickEnd();
        assertEquals("你今天的提前结束次数已经用完", shadowOf(usedUp).getTitle());
        usedUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertFalse(usedUp.isShowing());
        server.setStopLimits(1, 60);
        clickEnd().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(0, server.lastRequest(ChannelPKCoreImpl.REQ_STOP_PK).get("type"));
        // 次数在确认时已用完：回包的提示
        AlertDialog confirm = clickEnd();
        // The limits change after the confirm is shown, so only the server's reply can report the
        // used-up state, through the toast.
        server.setStopLimits(0, 60);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("今天关闭次数已经用完", toast());
        ServiceChannel.setOnline(false);
        frameView(R.id.end_pk).performClick();
        // Ten seconds are idled so the request's timeout fires while offline; the controller then
        // stays.
        idle(10);
        assertEquals("访问超时，请检查网络！", toast());
        assertNotNull(ChannelpkController.getInstance());
    }

    private AlertDialog clickEnd() {
        // going is sent before every click so the end button acts on a running PK.
        server.going();
        idle(1);
        frameView(R.id.end_pk).performClick();
        idle(1);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
