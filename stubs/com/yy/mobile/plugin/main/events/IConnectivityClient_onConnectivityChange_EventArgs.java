// Stand-in for the host's event: the network state changed.
package com.yy.mobile.plugin.main.events;

import com.yymobile.core.utils.IConnectivityCore;

public class IConnectivityClient_onConnectivityChange_EventArgs {
    private final IConnectivityCore.ConnectivityState mPreviousState;
    private final IConnectivityCore.ConnectivityState mCurrentState;

    public IConnectivityClient_onConnectivityChange_EventArgs(IConnectivityCore.ConnectivityState previousState,
                                                              IConnectivityCore.ConnectivityState currentState) {
        mPreviousState = previousState;
        mCurrentState = currentState;
    }

    public IConnectivityCore.ConnectivityState getPreviousState() {
        return mPreviousState;
    }

    public IConnectivityCore.ConnectivityState getCurrentState() {
        return mCurrentState;
    }
}
