// Stand-in for the host's flavour switch (Spdt): the current flavour is the one a try sets in HostState.flavor.
package com.unionyy.mobile.spdt;

import com.yymobile.core.HostState;

public class Spdt {

    public static Object currentFlavor() {
        return HostState.flavor;
    }
}
