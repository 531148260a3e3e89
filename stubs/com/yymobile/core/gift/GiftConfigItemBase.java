// Stand-in for the host's gift config item.
package com.yymobile.core.gift;

public class GiftConfigItemBase {
    public String iconPath;
}
