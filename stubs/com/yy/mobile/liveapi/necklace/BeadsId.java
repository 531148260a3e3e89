// Stand-in for the host app's bead ids.
package com.yy.mobile.liveapi.necklace;

public enum BeadsId {
    PK_CROWN_ICON
}
