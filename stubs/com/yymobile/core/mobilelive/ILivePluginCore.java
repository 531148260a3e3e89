// Stand-in for the host app's live-plugin core (gift configs); HostCores.LivePluginCore implements it.
package com.yymobile.core.mobilelive;

import com.yymobile.core.gift.GiftConfigItemBase;

public interface ILivePluginCore {

    GiftConfigItemBase getGiftConfigItemByType(int type);
}
