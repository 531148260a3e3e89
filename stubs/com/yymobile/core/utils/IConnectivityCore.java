// Stand-in for the host app's connectivity core: only its network states, carried by
// IConnectivityClient_onConnectivityChange_EventArgs.
package com.yymobile.core.utils;

public interface IConnectivityCore {

    enum ConnectivityState {
        NetworkUnavailable,
        ConnectedViaWifi,
        ConnectedViaMobile
    }
}
