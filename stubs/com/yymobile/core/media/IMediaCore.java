// Stand-in for the host app's media core (streams and the mic link); HostCores.MediaCore implements it.
package com.yymobile.core.media;

public interface IMediaCore {

    int getCurrentLiveAppId();

    int getStreamListSize();

    void startLianMai(long uid, long topSid, long subSid);

    void endLianMai(int appId, long topSid, long subSid);
}
