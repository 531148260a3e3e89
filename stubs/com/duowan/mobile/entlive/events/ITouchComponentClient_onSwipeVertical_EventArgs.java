// Stand-in for the host's event: the live room was swiped vertically.
package com.duowan.mobile.entlive.events;

public class ITouchComponentClient_onSwipeVertical_EventArgs {
}
