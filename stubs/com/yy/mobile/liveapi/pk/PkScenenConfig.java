// Stand-in for the host's PK scene gift config.
package com.yy.mobile.liveapi.pk;

public class PkScenenConfig {
    public int mState;
    public int cfCrownGiftId;

    public int getCfCrownGiftId() {
        return cfCrownGiftId;
    }
}
