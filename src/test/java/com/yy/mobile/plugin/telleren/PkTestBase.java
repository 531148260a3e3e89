/*
 * Builds the live room for each test: a Robolectric FragmentActivity whose content is a
 * FrameLayout used as the PK frame, HostState set so the user is the anchor of channel 5001, a
 * fresh PkServer and an initialized plug-in entry point. Tests drive the plug-in with mainEntry
 * intents through start, startPk and mainEntry, then read the latest dialog, toast or frame views.
 * Each action ends by idling the main looper, so posted and delayed work runs before the
 * assertions. An RxBus subscription answers each PK start event by giving the plug-in the frame
 * with the current moduleType, so a subclass sets moduleType before the PK starts.
 */
package com.yy.mobile.plugin.telleren;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.IPKClient_onPKStart_EventArgs;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.core.ChannelPKCoreImpl;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.ui.PKConstants;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yymobile.core.HostState;
import com.yymobile.core.ent.ServiceChannel;
import com.yymobile.server.PkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room as the host app builds it: the plug-in loaded, an anchor in channel 5001, the PK server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class PkTestBase {
    /**
     * The logged-in anchor's uid, also used as topMicUid and as the anchorUid the web pages
     * expect.
     */
    protected static final long ANCHOR = 10001;
    /**
     * The opponent's uid that startPk matches against and that revenge requests must carry as
     * ruid.
     */
    protected static final long OTHER = 20002;

    protected FragmentActivity room;
    protected FrameLayout pkFrame;
    protected PkServer server;
    /**
     * Read only when a PK start event arrives, so a change made after the PK has started has no
     * effect on that PK.
     */
    protected int moduleType = 1;
    /**
     * Kept so tearDown can dispose the subscription; otherwise a later test's start event would
     * also reach this test's room and frame.
     */
    private Disposable mFrameGiver;

    @Before
    public void setUpRoom() {
        HostState.reset();
        ServiceChannel.setOnline(true);
        // the plug-in's statics as a fresh process has them (one Robolectric sandbox runs every test class)
        PKConstants.setNotifyId("");
        ChannelPkAnchorConfig.setData(null);
        LiveRoomModel.newModel = 0;
        PluginEntryPoint.isPluginActive = false;
        VideoUtils.setRatio(1.5f);
        // setup() runs the activity through create, start and resume, so dialogs and fragments can
        // be shown in it.
        room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pkFrame = new FrameLayout(room);
        room.setContentView(pkFrame);
        HostState.activity = room;
        HostState.uid = ANCHOR;
        HostState.anchor = true;
        HostState.topSid = 5001;
        HostState.subSid = 5001;
        HostState.topMicUid = ANCHOR;
        HostState.entryPoint = PluginEntryPoint.INSTANCE;
        // Started before the plug-in is initialized, so the plug-in's first requests already reach
        // this server.
        server = PkServer.start();
        PluginEntryPoint.INSTANCE.initialize(null);
        // the PK core is one per process: the new server's empty PK, seats and friend list replace an earlier room's
        server.push();
        server.setMvpSeats(Collections.emptyList(), Collections.emptyList(), "0", 0);
        ServiceChannel.deliver(ChannelPKCoreImpl.REQ_FRIEND_LIST + ChannelPKCoreImpl.RSP, new HashMap<>());
        // idle(0) runs what is due now without moving the clock, so the pushed PK, seats and
        // friend list are handled before a test begins.
        idle(0);
        // The plug-in posts the start event and the host answers with a PK_VIEW_LIVE intent
        // carrying the frame, as the host app does; without this nothing is placed in pkFrame.
        mFrameGiver = RxBus.getDefault().register(IPKClient_onPKStart_EventArgs.class).subscribe(e -> {
            Intent live = new Intent("PK_VIEW_LIVE");
            live.putExtra("PK_MODULE_TYPE", moduleType);
            PluginEntryPoint.INSTANCE.mainEntry(live, room, pkFrame);
        });
    }

    @After
    public void tearDownRoom() {
        mFrameGiver.dispose();
        // Drops the controller so the next test starts with none.
        ChannelpkController.clear();
        // Puts the channel back online for the idle below, because some tests leave it offline.
        ServiceChannel.setOnline(true);
        idle(1);
    }

    /** PLUGINCNETER_PLUGIN_START for 欢乐斗, with an optional extend bundle key/value. */
    protected void start(boolean positive, String extendKey, Object extendValue) {
        // The start intent opens the entrance; the root view argument is null because the entrance
        // is a dialog, not something placed in the frame.
        Intent start = new Intent("PLUGINCNETER_PLUGIN_START");
        start.putExtra("taskid", ChannelpkController.TASK_ID);
        start.putExtra("positive", positive);
        if (extendKey != null) {
            android.os.Bundle extend = new android.os.Bundle();
            // Only an Integer goes in as an int; any other value, null included, is stored as its
            // String.valueOf text, so null becomes "null".
            if (extendValue instanceof Integer) {
                extend.putInt(extendKey, (Integer) extendValue);
            } else {
                extend.putString(extendKey, String.valueOf(extendValue));
            }
            start.putExtra("extend", extend);
        }
        PluginEntryPoint.INSTANCE.mainEntry(start, room, null);
        idle(1);
    }

    protected void start(boolean positive) {
        start(positive, null, null);
    }

    /** The anchor's entrance, then a random match found with OTHER: the PK component is in the frame. */
    protected void startPk() {
        start(true);
        // Clicks the entrance dialog's random-match button; the server then answers with a match
        // against OTHER in channel 6001, which makes the plug-in post the start event.
        click(R.id.radom_pk);
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
    }

    protected void mainEntry(String action, long taskId) {
        Intent intent = new Intent(action);
        intent.putExtra("taskid", taskId);
        PluginEntryPoint.INSTANCE.mainEntry(intent, room, null);
        idle(1);
    }

    /**
     * Seconds become milliseconds with truncation; for example 0.02 gives 20 ms, and 0 runs only
     * the tasks already due.
     */
    protected static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor((long) (seconds * 1000), TimeUnit.MILLISECONDS);
    }

    /** Glide answers from its own threads: idles the main looper till done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms of real sleep plus 20 ms of looper time, about 10 seconds,
        // before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0.02);
        }
        assertTrue(done.getAsBoolean());
    }

    /** An image of one colour in a PNG file: its path is the image's url. */
    protected static String pngFile(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Fills all 64 pixels row by row; for example i = 9 gives x = 1, y = 1.
        for (int i = 0; i < 64; i++) {
            image.setRGB(i % 8, i / 8, rgb);
        }
        // A new temporary file for each call, so two colours never share a url.
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    protected static Dialog dialog() {
        // Helpers below use the most recently shown dialog, so the dialog a test means must be the
        // last one shown.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static void click(int id) {
        dialog().findViewById(id).performClick();
        idle(1);
    }

    protected String frameText(int id) {
        return ((TextView) pkFrame.findViewById(id)).getText().toString();
    }

    protected View frameView(int id) {
        return pkFrame.findViewById(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
