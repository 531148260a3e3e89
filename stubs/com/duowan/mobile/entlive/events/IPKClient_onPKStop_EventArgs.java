// Stand-in for the host's event: the PK stopped (posted by the plug-in for the host).
package com.duowan.mobile.entlive.events;

public class IPKClient_onPKStop_EventArgs {
}
