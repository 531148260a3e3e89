// Stand-in for the host app's bead factory: makes a bead when its id is registered on the necklace.
package com.yy.mobile.liveapi.necklace;

import android.arch.lifecycle.Lifecycle;

public interface BeadFactory {

    Bead create(NecklaceContext necklace, Lifecycle lifecycle, BeadsConfig beadsConfig);
}
