// Stand-in for the host app's store action asking the live room to move its tabs down by a pixel offset.
package com.yymobile.liveapi.reqaction;

public class MoveTabReqAction {

    private final int mOffsetPx;

    public MoveTabReqAction(int offsetPx) {
        mOffsetPx = offsetPx;
    }

    @Override
    public String toString() {
        return "MoveTabReqAction(" + mOffsetPx + ")";
    }
}
