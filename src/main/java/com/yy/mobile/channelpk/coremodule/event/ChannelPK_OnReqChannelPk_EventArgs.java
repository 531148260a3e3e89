/*
 * Event with no data; posting it signals the event by its type alone.
 */
package com.yy.mobile.channelpk.coremodule.event;

public class ChannelPK_OnReqChannelPk_EventArgs {

    public ChannelPK_OnReqChannelPk_EventArgs() {
    }
}
