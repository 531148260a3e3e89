package com.yy.mobile.plugin.telleren;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.mobile.entlive.events.IPKClient_pkLoserGiftInfoNotify_EventArgs;
import com.opensource.svgaplayer.SVGADrawable;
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
import com.yymobile.core.media.IMediaCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J10: the PK in the live room (anchor, viewer), J19: the loser-gift broadcast; and their rules. */
public class PkLiveTest extends PkTestBase {

    @Test
    public void anchorPlaysPkFollowsTheOtherAnchorTillTheShowTimerCloses() {
        startPk();
        assertEquals("准备", frameText(R.id.title));
        assertEquals(GONE, frameView(R.id.end_pk).getVisibility());
        assertEquals(OTHER, media().getLianMaiUid());
        assertEquals("对面主...", frameText(R.id.right_mic_txt));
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
        idle(63);
        assertNotNull(ChannelpkController.getInstance());
        idle(1.5);
        assertNull(ChannelpkController.getInstance());
        assertEquals(0, media().getLianMaiUid());
    }

    @Test
    public void viewerLoadsPkWithoutAnchorControlsAndSeesCrownStatistics() {
        viewer();
        moduleType = 0;
        HostCores.PkScenenGiftCore gift = (HostCores.PkScenenGiftCore) CoreFactory.getCore(IPkScenenGiftCore.class);
        gift.setPkScenenConfig(new PkScenenConfig());
        gift.setPkCrownInfo(new PkCrownInfo());
        start(false);
        assertEquals("准备", frameText(R.id.title));
        server.setScores(10, 80);
        server.going();
        idle(1);
        assertEquals("PK", frameText(R.id.title));
        assertEquals("我方10|80对方", texts(frameView(R.id.view_pk_bar)));
        assertEquals(GONE, frameView(R.id.end_pk).getVisibility());
        assertEquals(GONE, frameView(R.id.channel_pk_foucs).getVisibility());
        assertEquals(0, media().getLianMaiUid());
        assertEquals(GONE, frameView(R.id.left_statistics).getVisibility());
        assertEquals(VISIBLE, frameView(R.id.right_statistics).getVisibility());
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
        loserGift(0, "火箭", "0");
        assertEquals("MVP选择施放火箭道具", texts(frameView(R.id.rl_pk_broadcast_mvp)));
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
        loserGift(1, "冰冻", "0");
        assertEquals(GONE, frameView(R.id.rl_pk_broadcast_mvp).getVisibility());
        loserGift(0, "炸弹", "1");
        assertEquals("超时未选择，系统默认给予炸弹道具", texts(frameView(R.id.rl_pk_broadcast_mvp)));
    }

    @Test
    public void rankRevengeAndV2ResultsPlayTheirAnimations() throws Exception {
        List<String> served = new CopyOnWriteArrayList<>();
        HttpServer assets = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        assets.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 3000);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.close();
        });
        assets.start();
        Glide.tearDown();
        System.setProperty("telleren.assetBase", "http://127.0.0.1:" + assets.getAddress().getPort());
        try {
            startPk();
            server.setRank(2, 2, 3, 0);
            server.setEffectType(2, 0);
            server.punishment();
            SVGAImageView rank = (SVGAImageView) frameView(R.id.svge_rank);
            awaitAnimations(rank, (SVGAImageView) frameView(R.id.svga_star));
            assertEquals("排位失败，我方星星-1", ((SVGADrawable) rank.getDrawable()).getDynamicItem().getDynamicText().get("font"));
            assertTrue(served.containsAll(List.of("/assets/ranksvga/rank-loss.svga", "/assets/ranksvga/star-loss.svga")));

            server.setChallengeNotify(4);
            idle(1);
            assertEquals(VISIBLE, frameView(R.id.iv_revenge_icon).getVisibility());
            server.end();
            idle(70);
            assertNotNull(ChannelpkController.getInstance());
            assertEquals(GONE, frameView(R.id.module_pk_bar).getVisibility());
            server.matchFound(OTHER, "对面主播", 6001, 6001);
            server.setEffectType(0, 9);
            server.punishment();
            awaitAnimations((SVGAImageView) frameView(R.id.result_view));
            assertTrue(served.contains("/assets/ranksvga2/def_succ.svga"));
            server.end();
            idle(1);
            assertNull(ChannelpkController.getInstance());

            server.setAnchorConfig(Map.of("division", "2", "divisionVer", "2"));
            server.setRank(2, 3, 0, 0);
            startPk();
            server.setRank(2, 4, 0, 12);
            server.setEffectType(0, 4);
            server.punishment();
            awaitAnimations((SVGAImageView) frameView(R.id.result_view), (SVGAImageView) frameView(R.id.upgrade_view));
            assertTrue(served.containsAll(List.of("/assets/ranksvga2/no_upgrade.svga", "/assets/ranksvga2/rank_succ.svga")));
            assertTrue(logs("PKRankSvgaV2Module").contains("showRankSvga mLastDivision :2 mLastPhase: 3"));
        } finally {
            System.clearProperty("telleren.assetBase");
            assets.stop(0);
            Glide.tearDown();
        }
    }

    @Test
    public void rankResultWorksOutTheRankBeforeThePk() {
        startPk();
        // effectType, division, phase, stars after the PK; division, phase, stars before (-1: no star count)
        int[][] cases = {{4, 1, 1, 0, 0, 0, -1}, {4, 3, 1, 0, 2, 4, -1}, {4, 3, 2, 0, 3, 1, -1}, {5, 2, 4, 0, 3, 1, -1},
                {5, 2, 2, 0, 2, 3, -1}, {1, 2, 2, 3, 2, 2, 2}, {2, 2, 2, 3, 2, 2, 4}};
        for (int[] c : cases) {
            ShadowLog.clear();
            server.setRank(c[1], c[2], c[3], 0);
            server.setEffectType(c[0], 0);
            server.punishment();
            idle(1);
            List<String> logs = logs("PKRankSvgaModule");
            assertTrue(logs.contains("beforeDivision:" + c[4] + " beforePhase:" + c[5] + " afterDivision:" + c[1] + " afterPhase:" + c[2]));
            assertEquals(c[6] >= 0, logs.contains("beforeStarCount:" + c[6] + " afterSstarCount:" + c[3]));
        }
    }

    @Test
    public void inverseDataLinksByItsLeftSideAndIsOtherChannelData() {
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
        assertEquals(GONE, frameView(R.id.title).getVisibility());
    }

    @Test
    public void barRatioEffectsAndTitleDigitsFollowThePk() {
        server.setDurations(5, 1234, 60);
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

    private static void post(Object event) {
        RxBus.getDefault().post(event);
        idle(0.5);
    }

    private static void loserGift(int state, String name, String isDefault) {
        PkLoserGiftInfo info = new PkLoserGiftInfo();
        info.mState = state;
        info.extendInfo.putAll(Map.of("MVPEFNAME", name, "MVPISDEFUALT", isDefault));
        post(new IPKClient_pkLoserGiftInfoNotify_EventArgs(info));
    }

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

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    private static void awaitAnimations(SVGAImageView... views) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (java.util.Arrays.stream(views).allMatch(view -> view.getDrawable() instanceof SVGADrawable)) {
                return;
            }
            Thread.sleep(20);
            idle(0.02);
        }
        fail("no animation loaded");
    }
}
