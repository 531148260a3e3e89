// Stand-in for the host's event: a PK started (posted by the plug-in; the host then gives the PK frame).
package com.duowan.mobile.entlive.events;

public class IPKClient_onPKStart_EventArgs {
}
