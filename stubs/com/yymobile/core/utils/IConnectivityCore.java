// Stand-in for the host app's connectivity core (its network states); HostCores.ConnectivityCore implements it.
package com.yymobile.core.utils;

public interface IConnectivityCore {

    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile
    }
}
