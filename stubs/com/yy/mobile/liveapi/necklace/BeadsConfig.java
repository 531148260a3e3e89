// Stand-in for the host app's bead config (handed to BeadFactory.create).
package com.yy.mobile.liveapi.necklace;

public class BeadsConfig {
}
