/*
 * Checks that one initialize call with a null argument does three things. It registers the
 * plug-in's event bus under plugin_telleren, registers the three core factories, and registers the
 * JavaScript-bridge method showPkWebComponent, which must return non-null for a JSON argument with
 * url, title and from.
 */
package com.yy.mobile.plugin.telleren;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.ui.pkproxy.IPKViewProxyGetter;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.JsBridgeApi;
import com.yymobile.core.CoreFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** initialize registers the plug-in bus, the Darts factories and the JS method. */
@RunWith(RobolectricTestRunner.class)
public class LoadTest {

    @Test
    public void initializeRegistersBusCoresAndJsMethod() {
        PluginEntryPoint.INSTANCE.initialize(null);

        // assertSame requires the event API to return the very instance PluginBus holds, not an
        // equal one.
        assertSame(PluginBus.INSTANCE.get(), EventApi.getPluginBus("plugin_telleren"));
        assertNotNull(CoreFactory.getCore(IChannelPKCore.class));
        assertNotNull(CoreFactory.getCore(IGiftPkCore.class));
        assertNotNull(CoreFactory.getCore(IPKViewProxyGetter.class));
        assertNotNull(CoreApiManager.getInstance().getApi(JsBridgeApi.class).invoke("showPkWebComponent",
                "{\"url\":\"https://web.partner.example/a.html\",\"title\":\"t\",\"from\":1}"));
    }
}
