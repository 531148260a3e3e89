/*
 * Tests the web page components as fragments of the room. They are opened from the entrance
 * buttons, from PK_VIEW_RANK_LEVEL without starting the plug-in, from the season notice and from
 * the JS bridge method showPkWebComponent. Pages are found by their fragment tag, their title view
 * and the last url their WebView loaded. The checks cover where back, help and multi-window mode
 * lead.
 */
package com.yy.mobile.plugin.telleren;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.unionyy.mobile.spdt.annotation.VIVO;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.ui.pknor.ui.WebPopComponent;
import com.yy.mobile.ui.activity.MultiWindowViewModel;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.JsBridgeApi;
import com.yymobile.core.HostState;

import org.junit.Test;

import java.lang.annotation.Annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages: from the entrance, PK_VIEW_RANK_LEVEL, the notice and the page a web page asks for. */
public class WebPagesTest extends PkTestBase {
    /**
     * Each page's fragment tag is this prefix followed by its component name.
     */
    private static final String TAG_PREFIX = "[channelpk_dialog] ";

    /** the pop component shown under that tag, or null */
    private WebPopComponent page(String name) {
        WebPopComponent page = (WebPopComponent) room.getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + name);
        // A fragment that is still attached but no longer showing counts as closed, so the null
        // checks below see a closed page.
        return page != null && page.isShowing() ? page : null;
    }

    private static String title(WebPopComponent page) {
        return ((TextView) page.getView().findViewById(R.id.title)).getText().toString();
    }

    private static String url(WebPopComponent page) {
        // Robolectric's shadow records the last url given to the WebView, so no page has to load.
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    private static void click(WebPopComponent page, int id) {
        page.getView().findViewById(id).performClick();
        idle(1);
    }

    /** a button of the entrance opens the page; its back returns to the entrance */
    private void pageAndBack(int button, String name, String title, String urlPart) {
        // The entrance dialog comes from EntranceTest.entrance(), which other helpers here also
        // use.
        EntranceTest.entrance().findViewById(button).performClick();
        idle(1);
        // The entrance is hidden while a page is open, and back must show it again.
        assertFalse(EntranceTest.entrance().isShowing());
        WebPopComponent page = page(name);
        assertEquals(title, title(page));
        assertTrue(url(page), url(page).contains(urlPart));
        click(page, R.id.back);
        assertNull(page(name));
        assertTrue(EntranceTest.entrance().isShowing());
    }

    @Test
    public void entrancePagesReturnToEntrance() {
        start(true);
        // The record and rank urls carry HostState.uid as anchorUid, which is why the OTHER case
        // below gives OTHER.
        pageAndBack(R.id.record_text, "PKRecordPopComponent", "成长历史", "growth.html?anchorUid=" + ANCHOR);
        pageAndBack(R.id.to_help, "PKHelpComponent", "欢乐斗排位赛", "/help.html");
        pageAndBack(R.id.ly_rank_star, "PKRankLevelComponent", "欢乐斗排位赛", "index.html?anchorUid=" + ANCHOR);
        // another account logged in: its own records
        HostState.uid = OTHER;
        pageAndBack(R.id.record_text, "PKRecordPopComponent", "成长历史", "growth.html?anchorUid=" + OTHER);
    }

    @Test
    public void rankLevelActionHelpAndBackCloses() {
        mainEntry("PK_VIEW_RANK_LEVEL", 0); // the room opens the page without the plug-in started
        WebPopComponent rank = page("PKRankLevelComponent");
        assertTrue(url(rank).endsWith("index.html?anchorUid=" + ANCHOR));

        click(rank, R.id.help);
        // Help replaces the rank page instead of opening above it.
        assertNull(page("PKRankLevelComponent"));
        assertTrue(url(page("PKHelpComponent")).endsWith("/help.html"));

        mainEntry("PK_VIEW_RANK_LEVEL", 0);
        click(page("PKRankLevelComponent"), R.id.back);
        // Back from a rank page opened by the action leaves no controller and opens no help page.
        assertNull(ChannelpkController.getInstance());
        assertNull(page("PKHelpComponent"));
    }

    @Test
    public void vivoClosesRankAndHelpPagesInMultiWindowMode() {
        // The flavor is an annotation instance, so an anonymous class implements VIVO and reports
        // VIVO as its annotation type.
        HostState.flavor = new VIVO() {
            @Override
            public Class<? extends Annotation> annotationType() {
                return VIVO.class;
            }
        };
        mainEntry("PK_VIEW_RANK_LEVEL", 0);
        // Entering multi-window mode closes the rank page, and in the second case the help page
        // opened from it.
        MultiWindowViewModel.get(room).onMultiWindowModeChanged(true);
        idle(1);
        assertNull(page("PKRankLevelComponent"));

        mainEntry("PK_VIEW_RANK_LEVEL", 0);
        click(page("PKRankLevelComponent"), R.id.help);
        MultiWindowViewModel.get(room).onMultiWindowModeChanged(true);
        idle(1);
        assertNull(page("PKHelpComponent"));
    }

    @Test
    public void noticeLookOpensNoticePage() {
        // The entrance shows the season notice dialog when the anchor config carries it.
        server.setAnchorConfig(EntranceTest.rankConfig("n3"));
        start(true);
        DialogFragment notice = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("pk_notice_dialog");
        assertEquals("新赛季", ((TextView) notice.getView().findViewById(R.id.notice_title)).getText().toString());
        notice.getView().findViewById(R.id.notice_look).performClick();
        idle(1);
        assertEquals("https://web.partner.example/notice.html", url(page("PKNoticePopComponent")));
    }

    @Test
    public void jsMethodShowsCommonPage() {
        start(true);
        JsBridgeApi js = CoreApiManager.getInstance().getApi(JsBridgeApi.class);
        // Without a url the call answers with -1 and opens no page; with a url it answers code 0
        // and the page opens on the next idle.
        assertTrue(js.invoke("showPkWebComponent", "{\"title\":\"t\"}").contains("-1"));
        assertTrue(js.invoke("showPkWebComponent", "{\"url\":\"https://web.partner.example/a.html\","
                + "\"title\":\"活动\",\"from\":1}").contains("\"code\":0"));
        idle(1);
        WebPopComponent page = page("PKCommonWebComponent");
        assertEquals("活动", title(page));
        assertEquals("https://web.partner.example/a.html", url(page));
        click(page, R.id.back);
        assertNull(page("PKCommonWebComponent"));
    }
}
