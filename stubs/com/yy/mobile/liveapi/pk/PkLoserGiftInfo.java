// Stand-in for the host's PK loser gift info (the MVP's punishment tool, in extendInfo).
package com.yy.mobile.liveapi.pk;

import java.util.HashMap;
import java.util.Map;

public class PkLoserGiftInfo {
    public int mState;
    public Map<String, String> extendInfo = new HashMap<>();
}
