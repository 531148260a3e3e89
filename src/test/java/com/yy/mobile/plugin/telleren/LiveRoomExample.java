/*
 * Drives the plug-in the way a live room would, under Robolectric, and prints the visible text at
 * each step instead of asserting anything. It first fills HostState with an anchor in channel 5001
 * and starts the in-process PkServer. It then initializes the plug-in and subscribes to the
 * PK-start event on RxBus, so pkFrame is handed to mainEntry only once the plug-in announces a PK.
 * The plug-in-centre intent opens the entrance dialog, a click starts a random match, and the
 * server's matchFound, setScores, going and end calls move the PK along. Each server call is
 * followed by idle so the main looper runs the work those calls posted.
 */
package com.yy.mobile.plugin.telleren;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.IPKClient_onPKStart_EventArgs;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yymobile.core.HostState;
import com.yymobile.server.PkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, and no more: the live room loads the plug-in, an anchor opens 欢乐斗 from the plug-in centre,
 * starts a random match, and the room gives the PK frame when the plug-in says a PK starts. Prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomExample {

    @Test
    public void anchorOpensPkAndPlays() {
        // setup() takes the activity through create, start and resume, so dialogs can be attached
        // to it.
        final FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // pkFrame becomes the whole content view; it is the container the PK view is drawn into,
        // and the one print reads after the PK starts.
        final FrameLayout pkFrame = new FrameLayout(room);
        room.setContentView(pkFrame);
        // The same uid in uid and topMicUid, together with anchor set to true, makes this user the
        // anchor on the top mic of channel 5001, whose top and sub ids are equal.
        HostState.activity = room;
        HostState.uid = 10001;
        HostState.anchor = true;
        HostState.topSid = 5001;
        HostState.subSid = 5001;
        HostState.topMicUid = 10001;
        HostState.entryPoint = PluginEntryPoint.INSTANCE;
        // The server is kept so the test can later push the match, the scores, the phase changes
        // and the end.
        PkServer server = PkServer.start();

        PluginEntryPoint.INSTANCE.initialize(null);
        // Acts as the host's reaction to a PK start: on each event it calls mainEntry with
        // PK_VIEW_LIVE and module type 1, passing pkFrame to draw into. It is registered before
        // the match is found so the event is not missed, and it is disposed at the end.
        Disposable frameGiver = RxBus.getDefault().register(IPKClient_onPKStart_EventArgs.class).subscribe(e -> {
            Intent live = new Intent("PK_VIEW_LIVE");
            live.putExtra("PK_MODULE_TYPE", 1);
            PluginEntryPoint.INSTANCE.mainEntry(live, room, pkFrame);
        });

        // The start intent carries the PK task id and positive=true; its container is null, and
        // the next print reads its result from the latest dialog.
        Intent start = new Intent("PLUGINCNETER_PLUGIN_START");
        start.putExtra("taskid", ChannelpkController.TASK_ID);
        start.putExtra("positive", true);
        PluginEntryPoint.INSTANCE.mainEntry(start, room, null);
        // One second of main-looper time lets posted work and short delays finish before the
        // dialog is read.
        idle(1);
        print("entrance", ShadowDialog.getLatestDialog());
        // Clicks the random-match button in the entrance dialog; the same dialog is then printed
        // again in its search state.
        ShadowDialog.getLatestDialog().findViewById(R.id.radom_pk).performClick();
        idle(1);
        print("random match", ShadowDialog.getLatestDialog());

        // Reports a found match against uid 20002 in channel 6001; the resulting PK-start event is
        // what makes the subscriber above hand over pkFrame.
        server.matchFound(20002, "对面主播", 6001, 6001);
        idle(1);
        server.setScores(120, 80);
        idle(1);
        print("PK started", pkFrame);
        server.going();
        idle(1);
        print("PK going", pkFrame);
        server.end();
        idle(1);
        // Prints whether the controller singleton still exists after the end, rather than
        // asserting on it.
        System.out.println("[plug-in open after the end] " + (ChannelpkController.getInstance() != null));
        frameGiver.dispose();
    }

    /**
     * Advances the paused main looper's clock by the given number of seconds, running every task
     * that falls due in that window.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * A missing or hidden dialog prints only its label, because collect returns at once on a null
     * root.
     */
    private static void print(String what, Dialog dialog) {
        print(what, dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView());
    }

    private static void print(String what, View root) {
        StringBuilder out = new StringBuilder("[" + what + "]");
        collect(root, out);
        System.out.println(out);
    }

    /**
     * Walks the tree depth-first and appends the text of each visible, non-empty TextView followed
     * by " |". A view that is not VISIBLE cuts off its whole subtree, so text inside hidden or
     * gone parents is left out. Example: a visible group holding TextViews "A" and "" appends " A
     * |".
     */
    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(' ').append(((TextView) view).getText()).append(" |");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
