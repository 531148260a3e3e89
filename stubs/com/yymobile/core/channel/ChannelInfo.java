// Stand-in for the host's channel info (the live room's channel ids).
package com.yymobile.core.channel;

public class ChannelInfo {
    public long topSid;
    public long subSid;
}
