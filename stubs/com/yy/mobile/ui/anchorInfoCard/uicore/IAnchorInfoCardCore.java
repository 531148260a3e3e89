// Stand-in for the host app's user-card core (anchor / personal info cards); HostCores.AnchorInfoCardCore implements it.
package com.yy.mobile.ui.anchorInfoCard.uicore;

import android.support.v4.app.FragmentManager;

public interface IAnchorInfoCardCore {

    void showAnchorInfoCard(FragmentManager fragmentManager, long uid, boolean fromPk);

    void showPersonalInfoCard(FragmentManager fragmentManager, long uid, boolean fromPk);
}
