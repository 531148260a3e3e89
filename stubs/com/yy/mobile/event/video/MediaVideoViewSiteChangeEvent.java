// Stand-in for the host's event: the video views of the live room moved (stream count may have changed).
package com.yy.mobile.event.video;

public class MediaVideoViewSiteChangeEvent {
}
