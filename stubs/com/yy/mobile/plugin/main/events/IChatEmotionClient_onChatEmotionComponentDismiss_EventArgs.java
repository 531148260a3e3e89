// Stand-in for the host's event: the chat emotion panel was dismissed.
package com.yy.mobile.plugin.main.events;

public class IChatEmotionClient_onChatEmotionComponentDismiss_EventArgs {
}
