// Stand-in for the host's event: the app went from foreground to background.
package com.yy.mobile.plugin.main.events;

public class IForeBackgroundClient_onFore2background_EventArgs {
}
