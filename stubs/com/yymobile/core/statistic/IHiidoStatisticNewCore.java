// Stand-in for the host app's statistics (Hiido) core; HostCores.HiidoStatisticNewCore implements it.
package com.yymobile.core.statistic;

public interface IHiidoStatisticNewCore {

    void sendEventStatistic(Object uid, String eventId, String label);
}
