// Stand-in for the host app's channel core (the current channel and mic); HostCores.ChannelLinkCore implements it.
package com.yymobile.core.basechannel;

import com.yymobile.core.channel.ChannelInfo;

public interface IChannelLinkCore {

    ChannelInfo getCurrentChannelInfo();

    long getCurrentTopMicId();
}
