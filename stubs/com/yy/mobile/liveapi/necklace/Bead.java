// Stand-in for the host app's live-room "bead" (a small widget hung on the room's necklace bar).
package com.yy.mobile.liveapi.necklace;

public interface Bead {
}
