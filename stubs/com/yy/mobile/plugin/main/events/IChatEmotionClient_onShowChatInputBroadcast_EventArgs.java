// Stand-in for the host's event: the chat input was shown or hidden.
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onShowChatInputBroadcast_EventArgs {
    private final boolean mShowChatInput;

    public IChatEmotionClient_onShowChatInputBroadcast_EventArgs(boolean showChatInput) {
        mShowChatInput = showChatInput;
    }

    public boolean getShowChatInput() {
        return mShowChatInput;
    }
}
