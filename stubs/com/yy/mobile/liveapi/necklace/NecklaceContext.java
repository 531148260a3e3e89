// Stand-in for the host app's necklace context handed to a bead: the live room's context.
package com.yy.mobile.liveapi.necklace;

import android.content.Context;

public class NecklaceContext {

    private final Context mContext;

    public NecklaceContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
