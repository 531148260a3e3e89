// Stand-in for the host's flavour annotation VIVO (tested with instanceof against Spdt.currentFlavor()).
package com.unionyy.mobile.spdt.annotation;

public @interface VIVO {
}
