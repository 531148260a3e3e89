// Stand-in for the host's flavour annotation ANCHORHEYTAP (tested with instanceof against Spdt.currentFlavor()).
package com.unionyy.mobile.spdt.annotation;

public @interface ANCHORHEYTAP {
}
