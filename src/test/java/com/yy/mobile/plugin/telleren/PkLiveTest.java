/*
 * Plays whole PKs in the live room against the fake server, as the anchor and as a viewer, and
 * checks what pkFrame shows. That covers the phase title, the score bar, the follow button, the
 * mic link made through the media core, the crown statistics, the broadcast marquee and the
 * rank-result animations. The rank tests call serveAssets, which points the telleren.assetBase
 * property at a local HTTP server; each SVGA path the code loads is answered there and recorded in
 * mServed. mStarHeld can hold back star files to test loading order, and stopAssets undoes the
 * property, the server and Glide after each test.
 */
package com.yy.mobile.plugin.telleren;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.view.PkBarView;
import com.yy.mobile.liveapi.pk.IPkScenenGiftCore;
import com.yy.mobile.liveapi.pk.PkCrownInfo;
import com.yy.mobile.liveapi.pk.PkLoserGiftInfo;
import com.yy.mobile.liveapi.pk.PkScenenConfig;
import com.yy.mobile.plugin.main.events.IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.HostCores;
import com.yymobile.core.HostState;
import com.yymobile.core.gift.GiftConfigItemBase;
import com.yymobile.core.media.IMediaCore;
import com.yymobile.core.subscribe.ISubscribeCore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The PK in the live room (anchor, viewer), the loser-gift broadcast; and their rules. */
public class PkLiveTest extends PkTestBase {
    /**
     * Paths requested from the asset server. A copy-on-write list is used because the server's
     * threads add to it while the test thread reads it.
     */
    private final List<String> mServed = new CopyOnWriteArrayList<>();
    private HttpServer mAssets;
    /**
     * When set, the handler waits on it, for up to ten seconds, before answering any path
     * containing /star-. It is volatile because the handler reads it on another thread.
     */
    private volatile CountDownLatch mStarHeld;

    @Test
    public void anchorPlaysPkFollowsTheOtherAnchorTillTheShowTimerCloses() {
        // As the anchor, the PK links the mic to the other anchor, and the right mic label cuts
        // that anchor's name to three characters followed by "...".
        startPk();
        assertEquals("准备", frameText(R.id.title));
        assertEquals(GONE, frameView(R.id.end_pk).getVisibility());
        assertEquals(OTHER, media().getLianMaiUid());
        assertEquals("对面主...", frameText(R.id.right_mic_txt));
        // The follow button hides after a successful follow. It reappears when a batch query
        // reports OTHER as not followed, and a failed subscribe result shows the failure toast.
        View follow = frameView(R.id.mic_pic_bg);
        follow.performClick();
        idle(1);
        assertEquals("关注成功！", toast());
        assertEquals(INVISIBLE, follow.getVisibility());
        post(new IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs(ANCHOR, Map.of(OTHER, false)));
        assertEquals(VISIBLE, follow.getVisibility());
        post(new ISubscribeClient_onSubscribeResult_EventArgs(OTHER, false, ""));
        assertEquals("关注失败！", toast());
        server.setScores(120, 80);
        server.going();
        idle(1);
        assertEquals("PK", frameText(R.id.title));
        assertEquals(VISIBLE, frameView(R.id.end_pk).getVisibility());
        assertEquals("我方120|80对方", texts(frameView(R.id.view_pk_bar)));
        server.punishment();
        idle(1);
        assertEquals("惩罚", frameText(R.id.title));
        // The punishment phase is still open after 63 seconds; by 64.5 the controller is gone and
        // the mic link is reset to uid 0.
        idle(63);
        assertNotNull(ChannelpkController.getInstance());
        idle(1.5);
        assertNull(ChannelpkController.getInstance());
        assertEquals(0, media().getLianMaiUid());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerLoadsPkWithoutAnchorControlsAndSeesCrownStatistics() throws Exception {
        // viewer also leaves a found match on the server, so start(false) joins a PK that already
        // exists.
        viewer();
        moduleType = 0;
        // The crown gift 7 gets a red PNG icon. NATIVE graphics mode makes drawing real, so the
        // pixel at the centre of the statistics view can be checked for that icon.
        HostCores.PkScenenGiftCore gift = (HostCores.PkScenenGiftCore) CoreFactory.getCore(IPkScenenGiftCore.class);
        PkScenenConfig config = new PkScenenConfig();
        config.cfCrownGiftId = 7;
        GiftConfigItemBase crown = new GiftConfigItemBase();
        crown.iconPath = pngFile(0xFF0000);
        HostState.giftConfigs.put(7, crown);
        gift.setPkScenenConfig(config);
        gift.setPkCrownInfo(new PkCrownInfo());
        start(false);
        assertEquals("准备", frameText(R.id.title));
        server.setScores(10, 80);
        server.going();
        idle(1);
        assertEquals("PK", frameText(R.id.title));
        assertEquals("我方10|80对方", texts(frameView(R.id.view_pk_bar)));
        // A viewer sees no end button, no follow button and no mic link; with scores of 10 to 80,
        // only the right statistics show.
        assertEquals(GONE, frameView(R.id.end_pk).getVisibility());
        assertEquals(GONE, frameView(R.id.channel_pk_foucs).getVisibility());
        assertEquals(0, media().getLianMaiUid());
        assertEquals(GONE, frameView(R.id.left_statistics).getVisibility());
        assertEquals(VISIBLE, frameView(R.id.right_statistics).getVisibility());
        // the crown gift's icon in the statistics' centre
        View statistics = frameView(R.id.right_statistics);
        await(() -> centrePixel(statistics) == Color.RED);
        // mState is set to 1 on the shared config, so the next score update hides the right
        // statistics.
        gift.getPkScenenConfig().mState = 1;
        server.setScores(90, 80);
        idle(1);
        assertEquals(GONE, frameView(R.id.right_statistics).getVisibility());
        server.end();
        idle(1);
        assertNull(ChannelpkController.getInstance());
    }

    @Test
    public void loserGiftAndPkInfoShareTheMarqueeByPriority() {
        viewer();
        start(false);
        // State 0 with default flag "0" fills the MVP marquee with the chosen-tool line.
        loserGift(0, "火箭", "0");
        assertEquals("MVP选择施放火箭道具", texts(frameView(R.id.rl_pk_broadcast_mvp)));
        // A PK-info broadcast with priority 10, shown for 5 seconds, stays gone while the MVP line
        // is up. Once the MVP line has gone, the next score update shows it.
        server.info().broadcastCont = "复仇广播";
        server.info().broadcastPri = 10;
        server.info().broadcastShowSec = 5;
        server.going();
        idle(1);
        assertEquals(GONE, frameView(R.id.rl_pk_broadcast_revenge).getVisibility());
        idle(2);
        assertEquals(INVISIBLE, frameView(R.id.rl_pk_broadcast_mvp).getVisibility());
        server.setScores(1, 0);
        idle(1);
        assertEquals("复仇广播", texts(frameView(R.id.rl_pk_broadcast_revenge)));
        // State 1 clears the MVP line; a default flag of "1" switches it to the timed-out default
        // line.
        loserGift(1, "冰冻", "0");
        assertEquals(GONE, frameView(R.id.rl_pk_broadcast_mvp).getVisibility());
        loserGift(0, "炸弹", "1");
        assertEquals("超时未选择，系统默认给予炸弹道具", texts(frameView(R.id.rl_pk_broadcast_mvp)));
    }

    @Test
    public void rankRevengeAndV2ResultsPlayTheirAnimations() throws Exception {
        // Effect type 2 with this rank loads rank-loss and star-loss, and the rank animation's
        // dynamic text under "font" carries the loss line.
        serveAssets();
        startPk();
        server.setRank(2, 2, 3, 0);
        server.setEffectType(2, 0);
        server.punishment();
        SVGAImageView rank = (SVGAImageView) frameView(R.id.svge_rank);
        awaitAnimations(rank, (SVGAImageView) frameView(R.id.svga_star));
        assertEquals("排位失败，我方星星-1", ((SVGADrawable) rank.getDrawable()).getDynamicItem().getDynamicText().get("font"));
        assertTrue(mServed.containsAll(List.of("/assets/ranksvga/rank-loss.svga", "/assets/ranksvga/star-loss.svga")));
        // a later result starts once both its animations are loaded
        idle(1);
        // While the latch holds the star file back, the new rank drawable stays cleared; countDown
        // lets the file through, and the drawable is no longer cleared once both files are loaded.
        Drawable first = rank.getDrawable();
        mStarHeld = new CountDownLatch(1);
        server.setRank(2, 2, 4, 0);
        server.setEffectType(1, 0);
        server.punishment();
        await(() -> rank.getDrawable() != first);
        assertTrue(((SVGADrawable) rank.getDrawable()).getCleared());
        mStarHeld.countDown();
        await(() -> !((SVGADrawable) rank.getDrawable()).getCleared());

        // A challenge notify of 4 shows the revenge icon. After end, 70 idle seconds still leave
        // the controller open, and a new match then plays a fresh PK with new scores.
        server.setChallengeNotify(4);
        idle(1);
        assertEquals(VISIBLE, frameView(R.id.iv_revenge_icon).getVisibility());
        server.end();
        idle(70);
        assertNotNull(ChannelpkController.getInstance());
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        server.setScores(30, 40);
        server.going();
        idle(1);
        assertEquals("我方30|40对方", texts(frameView(R.id.view_pk_bar)));
        // Effect type 0 with a second value of 9 plays the version-2 result view, loaded from
        // def_succ under ranksvga2.
        server.setEffectType(0, 9);
        server.punishment();
        awaitAnimations((SVGAImageView) frameView(R.id.result_view));
        assertTrue(mServed.contains("/assets/ranksvga2/def_succ.svga"));
        server.end();
        idle(1);
        assertNull(ChannelpkController.getInstance());

        // With divisionVer 2 in the anchor config, the rank is division 2 phase 3 at startPk and
        // phase 4 when the result arrives; the upgrade animation then shows the earlier rank.
        server.setAnchorConfig(Map.of("division", "2", "divisionVer", "2"));
        server.setRank(2, 3, 0, 0);
        startPk();
        server.setRank(2, 4, 0, 12);
        server.setEffectType(0, 4);
        server.punishment();
        SVGAImageView upgrade = (SVGAImageView) frameView(R.id.upgrade_view);
        awaitAnimations((SVGAImageView) frameView(R.id.result_view), upgrade);
        assertTrue(mServed.containsAll(List.of("/assets/ranksvga2/no_upgrade.svga", "/assets/ranksvga2/rank_succ.svga")));
        // the rank before the PK: division 2, phase 3
        SVGADynamicEntity shown = ((SVGADrawable) upgrade.getDrawable()).getDynamicItem();
        assertEquals(R.drawable.channelpk_rank_icon_3, resourceOf(shown, "medal1"));
        assertEquals(R.drawable.channelpk_roma_3, resourceOf(shown, "number"));
    }

    @Test
    public void rankResultWorksOutTheRankBeforeThePk() throws Exception {
        serveAssets();
        startPk();
        // medals is indexed by the division before the PK and romas by the phase before; romas[0]
        // is never read, because phase 0 shows no numeral.
        int[] medals = {R.drawable.channelpk_rank_icon_1, R.drawable.channelpk_rank_icon_2, R.drawable.channelpk_rank_icon_3,
                R.drawable.channelpk_rank_icon_4};
        int[] romas = {0, R.drawable.channelpk_roma_1, R.drawable.channelpk_roma_2, R.drawable.channelpk_roma_3,
                R.drawable.channelpk_roma_4};
        // effectType, division, phase, stars after the PK; division, phase before (phase 0: none shown)
        int[][] cases = {{4, 1, 1, 0, 0, 0}, {4, 3, 1, 0, 2, 4}, {4, 3, 2, 0, 3, 1}, {5, 2, 4, 0, 3, 1},
                {5, 2, 2, 0, 2, 3}, {1, 2, 2, 3, 2, 2}};
        SVGAImageView rank = (SVGAImageView) frameView(R.id.svge_rank);
        SVGAImageView star = (SVGAImageView) frameView(R.id.svga_star);
        // Each case waits for new drawables in both views so it never reads the previous result.
        // Effect 4 gives a rank one phase lower: division 3 phase 1 becomes division 2 phase 4,
        // and division 1 phase 1 becomes division 0 with no numeral. Effect 5 goes one phase
        // higher, so division 2 phase 4 becomes division 3 phase 1. Effect 1 keeps division 2
        // phase 2.
        for (int[] c : cases) {
            Drawable before = rank.getDrawable();
            Drawable starBefore = star.getDrawable();
            server.setRank(c[1], c[2], c[3], 0);
            server.setEffectType(c[0], 0);
            server.punishment();
            await(() -> rank.getDrawable() != before && star.getDrawable() != starBefore);
            SVGADynamicEntity shown = ((SVGADrawable) rank.getDrawable()).getDynamicItem();
            assertEquals(medals[c[4]], resourceOf(shown, "medal1"));
            if (c[5] > 0) {
                assertEquals(romas[c[5]], resourceOf(shown, "number"));
            }
        }
        // a star won: two stars before, three after
        assertEquals(Set.of("s4_stop", "s3_stop", "s1", "s2", "s4"),
                ((SVGADrawable) star.getDrawable()).getDynamicItem().getDynamicImage().keySet());
    }

    @Test
    public void inverseDataIsOurPkLinkedAndUnlinkedByItsLeftSide() {
        // The found match is rewritten so OTHER is on the left and the anchor on the right, with
        // rstatus 0. The PK is still taken as ours: the mic links to OTHER and is unlinked when it
        // ends.
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
        ChannelPkNotifyInfo info = server.info();
        info.luid = OTHER;
        info.ltopcid = info.lsubcid = 6001;
        info.ruid = ANCHOR;
        info.rtopcid = info.rsubcid = 5001;
        info.rstatus = 0;
        start(false);
        assertEquals(OTHER, media().getLianMaiUid());
        assertEquals("准备", frameText(R.id.title));
        server.end();
        idle(1);
        assertNull(ChannelpkController.getInstance());
        assertEquals(0, media().getLianMaiUid());
    }

    @Test
    public void focusButtonShowsTheCachedFollowState() {
        // Subscribing to OTHER before the PK starts means the follow button is invisible from the
        // first draw.
        CoreFactory.getCore(ISubscribeCore.class).subscribe(OTHER);
        startPk();
        assertEquals(INVISIBLE, frameView(R.id.mic_pic_bg).getVisibility());
    }

    @Test
    public void rankResultAtTheLowestDivisionPlaysWithoutStarsAndHides() throws Exception {
        serveAssets();
        startPk();
        // Division 0 phase 1 with effect type 9 plays with no star animation, and the result's
        // container ends up GONE.
        server.setRank(0, 1, 0, 0);
        server.setEffectType(9, 0);
        server.punishment();
        View result = (View) frameView(R.id.svge_rank).getParent();
        await(() -> result.getVisibility() == GONE);
        assertNull(((SVGAImageView) frameView(R.id.svga_star)).getDrawable());
    }

    @Test
    public void barRatioEffectsAndTitleDigitsFollowThePk() {
        // The durations 5, 1234 and 60 seconds belong to the ready, PK and punishment phases and
        // are read back from the title digits. A few seconds pass before each check, hence the
        // ranges 3..5, 1232..1234 and 58..60.
        server.setDurations(5, 1234, 60);
        // With these effect values, scores of 100 to 50 show the right_rocket animation and 100 to
        // 300 the left_dragon one; before any score no effect drawable is set.
        server.info().lEffect = 1;
        server.info().rEffect = 2;
        startPk();
        PkBarView bar = (PkBarView) frameView(R.id.view_pk_bar);
        View ready = ((ViewGroup) bar.getBarRootView()).getChildAt(1);
        ImageView effect = bar.getProgressImageView();
        assertEquals(VISIBLE, ready.getVisibility());
        assertDigits(3, 5);
        server.going();
        idle(1);
        assertEquals(GONE, ready.getVisibility());
        assertDigits(1232, 1234);
        assertNull(effect.getDrawable());
        server.setScores(100, 50);
        idle(1);
        assertEquals(R.drawable.anim_pk_bar_right_rocket, shadowOf(effect.getDrawable()).getCreatedFromResId());
        server.setScores(100, 300);
        idle(1);
        // 100 / (100 + 300) = 0.25: the ratio is the left score's share of the total.
        assertEquals(0.25f, bar.getRatio(), 1e-6f);
        assertEquals(R.drawable.anim_pk_bar_left_dragon, shadowOf(effect.getDrawable()).getCreatedFromResId());
        server.punishment();
        idle(1);
        assertEquals(GONE, effect.getVisibility());
        assertDigits(58, 60);
    }

    private void viewer() {
        HostState.anchor = false;
        HostState.uid = 30003;
        server.matchFound(OTHER, "对面主播", 6001, 6001);
        idle(1);
    }

    private static HostCores.MediaCore media() {
        return (HostCores.MediaCore) CoreFactory.getCore(IMediaCore.class);
    }

    /**
     * Posts the event, then idles half a second so the work its subscribers posted runs before the
     * next assertion.
     */
    private static void post(Object event) {
        RxBus.getDefault().post(event);
        idle(0.5);
    }

    /**
     * Builds the loser-gift event: its state, the tool name under MVPEFNAME and the default flag
     * under MVPISDEFUALT.
     */
    private static void loserGift(int state, String name, String isDefault) {
        PkLoserGiftInfo info = new PkLoserGiftInfo();
        info.mState = state;
        info.extendInfo.putAll(Map.of("MVPEFNAME", name, "MVPISDEFUALT", isDefault));
        post(new IPKClient_pkLoserGiftInfoNotify_EventArgs(info));
    }

    /**
     * Joins the text of every TextView under view, depth-first, writing "|" before a non-empty
     * text only when something is already written. A TextView returns its own text without looking
     * further. Example: children "a", "" and "b" give "a|b".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
        }
        return out.toString();
    }

    /**
     * Reads the title digits from thousands down to units, skipping hidden ones. Each digit is its
     * drawable's resource id minus happypk_0, so the digit drawables need consecutive ids from 0
     * to 9. Example: visible digits 1, 2, 3 and 4 read as 1234.
     */
    private void assertDigits(int min, int max) {
        int value = 0;
        for (int id : new int[]{R.id.count_num3, R.id.count_num2, R.id.count_num1, R.id.count_num0}) {
            ImageView digit = (ImageView) frameView(id);
            if (digit.getVisibility() == VISIBLE) {
                value = value * 10 + shadowOf(digit.getDrawable()).getCreatedFromResId() - R.drawable.happypk_0;
            }
        }
        assertTrue(value + " not in " + min + ".." + max, value >= min && value <= max);
    }

    /**
     * Draws the view into a new ARGB bitmap and returns the centre pixel. The view must be laid
     * out with a non-zero size, since createBitmap rejects a zero width or height.
     */
    private static int centrePixel(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Gives the resource id a dynamic image was created from, through Robolectric's shadow.
     */
    private static int resourceOf(SVGADynamicEntity entity, String key) {
        return shadowOf(entity.getDynamicImage().get(key)).getCreatedFromResId();
    }

    /** The code's asset hosts served from 127.0.0.1 (every file 3000 bytes). */
    private void serveAssets() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        mAssets = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mAssets.createContext("/", exchange -> {
            // The latch is read once per request, so a test must set it before triggering the load
            // it wants held back.
            CountDownLatch held = mStarHeld;
            if (held != null && exchange.getRequestURI().getPath().contains("/star-")) {
                try {
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // A path is recorded only after any hold ends, so mServed grows in answer order.
            mServed.add(exchange.getRequestURI().getPath());
            // Every answer is status 200 with exactly 3000 zero bytes, matching the length
            // declared in the header.
            exchange.sendResponseHeaders(200, 3000);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.close();
        });
        // The cached pool keeps a held star request from blocking the other asset requests.
        mAssets.setExecutor(Executors.newCachedThreadPool());
        mAssets.start();
        // Glide is torn down so that the next load builds a new instance after the base property
        // changes.
        Glide.tearDown();
        System.setProperty("telleren.assetBase", "http://127.0.0.1:" + mAssets.getAddress().getPort());
    }

    @After
    public void stopAssets() {
        // Releasing the latch first frees any handler thread still waiting before the server
        // stops.
        if (mStarHeld != null) {
            mStarHeld.countDown();
        }
        if (mAssets != null) {
            System.clearProperty("telleren.assetBase");
            mAssets.stop(0);
            Glide.tearDown();
        }
    }

    /**
     * Waits until each given view holds an SVGADrawable, meaning its animation has finished
     * loading.
     */
    private static void awaitAnimations(SVGAImageView... views) throws InterruptedException {
        await(() -> java.util.Arrays.stream(views).allMatch(view -> view.getDrawable() instanceof SVGADrawable));
    }
}
