// Stand-in for sniper's Darts factory: a module's map from interface to its Darts entry (generated *$$$DartsFactory$$$proxy).
package com.yy.android.sniper.api.darts;

import java.util.Map;

public interface DartsFactory {

    String getDartsFactoryName();

    Map<Class, Darts> getDartsMap();
}
