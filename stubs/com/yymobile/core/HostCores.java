// Stand-in for the host app's core implementations: one plain core per host core interface, reading/writing HostState.
package com.yymobile.core;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.RxBus;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.liveapi.pk.IPkScenenGiftCore;
import com.yy.mobile.liveapi.pk.PkCrownInfo;
import com.yy.mobile.liveapi.pk.PkScenenConfig;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.gift.GiftConfigItemBase;
import com.yymobile.core.media.IMediaCore;
import com.yymobile.core.mobilelive.ILivePluginCore;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.statistic.IHiidoStatisticNewCore;
import com.yymobile.core.subscribe.ISubscribeCore;
import com.yymobile.core.user.IUserCore;
import com.yymobile.core.user.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public final class HostCores {

    private static final String TAG = "HostCores";
    private static final Map<Class<?>, Object> sCores = new HashMap<>();

    private HostCores() {
    }

    /** The host's core for cls (created on first use), or null when the host has none. */
    static synchronized <T> T get(Class<T> cls) {
        Object core = sCores.get(cls);
        if (core == null) {
            core = create(cls);
            if (core == null) {
                MLog.warn(TAG, "no host core for " + cls);
                return null;
            }
            sCores.put(cls, core);
        }
        return cls.cast(core);
    }

    /** Drops every core, so the next get() starts from a fresh one. */
    static synchronized void reset() {
        sCores.clear();
    }

    private static Object create(Class<?> cls) {
        if (cls == IPkCore.class) return new PkCore();
        if (cls == IPkScenenGiftCore.class) return new PkScenenGiftCore();
        if (cls == IChannelLinkCore.class) return new ChannelLinkCore();
        if (cls == IMediaCore.class) return new MediaCore();
        if (cls == IMobileLiveCore.class) return new MobileLiveCore();
        if (cls == ILivePluginCore.class) return new LivePluginCore();
        if (cls == IHiidoStatisticNewCore.class) return new HiidoStatisticNewCore();
        if (cls == ISubscribeCore.class) return new SubscribeCore();
        if (cls == IUserCore.class) return new UserCore();
        if (cls == IAnchorInfoCardCore.class) return new AnchorInfoCardCore();
        return null;
    }

    public static class PkCore implements IPkCore {
        @Override
        public void setPkShowtatue(boolean show, String reason) {
            MLog.info(TAG, "setPkShowtatue " + show + " " + reason);
        }

        @Override
        public void setPKStatue(boolean isPk) {
            MLog.info(TAG, "setPKStatue " + isPk);
        }

        @Override
        public void setMvpMode(boolean isMvp) {
            MLog.info(TAG, "setMvpMode " + isMvp);
        }

        @Override
        public boolean isShowChatInput() {
            return HostState.showChatInput;
        }

        @Override
        public boolean isLandScapeMode() {
            return HostState.landscape;
        }
    }

    public static class PkScenenGiftCore implements IPkScenenGiftCore {
        private PkCrownInfo mPkCrownInfo;
        private PkScenenConfig mPkScenenConfig;

        @Override
        public PkCrownInfo getPkCrownInfo() {
            return mPkCrownInfo;
        }

        @Override
        public PkScenenConfig getPkScenenConfig() {
            return mPkScenenConfig;
        }

        public void setPkCrownInfo(PkCrownInfo info) {
            mPkCrownInfo = info;
        }

        public void setPkScenenConfig(PkScenenConfig config) {
            mPkScenenConfig = config;
        }
    }

    public static class ChannelLinkCore implements IChannelLinkCore {
        @Override
        public ChannelInfo getCurrentChannelInfo() {
            ChannelInfo info = new ChannelInfo();
            info.topSid = HostState.topSid;
            info.subSid = HostState.subSid;
            return info;
        }

        @Override
        public long getCurrentTopMicId() {
            return HostState.topMicUid;
        }
    }

    public static class MediaCore implements IMediaCore {
        private long mLianMaiUid;
        private long mLianMaiSid;

        @Override
        public int getCurrentLiveAppId() {
            return 0;
        }

        @Override
        public int getStreamListSize() {
            return mLianMaiUid == 0 ? 1 : 2;
        }

        @Override
        public void startLianMai(long uid, long topSid, long subSid) {
            MLog.info(TAG, "startLianMai uid=" + uid + " sid=" + topSid + "/" + subSid);
            mLianMaiUid = uid;
            mLianMaiSid = topSid;
        }

        @Override
        public void endLianMai(int appId, long topSid, long subSid) {
            MLog.info(TAG, "endLianMai appId=" + appId + " sid=" + topSid + "/" + subSid);
            // only the link to that channel ends
            if (topSid == mLianMaiSid) {
                mLianMaiUid = 0;
            }
        }

        /** The uid the live stream is linked with, 0 when none. */
        public long getLianMaiUid() {
            return mLianMaiUid;
        }
    }

    public static class MobileLiveCore implements IMobileLiveCore {
        @Override
        public boolean isLoginUserMobileLive() {
            return HostState.anchor;
        }
    }

    public static class LivePluginCore implements ILivePluginCore {
        @Override
        public GiftConfigItemBase getGiftConfigItemByType(int type) {
            return HostState.giftConfigs.get(type);
        }
    }

    public static class HiidoStatisticNewCore implements IHiidoStatisticNewCore {
        @Override
        public void sendEventStatistic(Object uid, String eventId, String label) {
            MLog.info(TAG, "sendEventStatistic " + uid + " " + eventId + "/" + label);
        }
    }

    public static class SubscribeCore implements ISubscribeCore {
        private final Set<Long> mSubscribed = new HashSet<>();
        private final Map<Long, Boolean> mQueryResults = new HashMap<>();
        private final PublishSubject<Long> mQueried = PublishSubject.create();

        @Override
        public void subscribe(long anchorUid) {
            boolean success = HostState.logined && anchorUid > 0;
            if (success) {
                mSubscribed.add(anchorUid);
                mQueryResults.put(anchorUid, true);
            }
            RxBus.getDefault().post(new ISubscribeClient_onSubscribeResult_EventArgs(anchorUid, success,
                    success ? "" : "关注失败"));
        }

        @Override
        public boolean isQuerySubscribeResultHashMap(long anchorUid) {
            return mQueryResults.containsKey(anchorUid);
        }

        @Override
        public boolean getQuerySubscribeResultHashMap(long anchorUid) {
            Boolean result = mQueryResults.get(anchorUid);
            return result != null && result;
        }

        /** The answer comes on the main looper, cached and told to querySubscribeObservable. */
        @Override
        public void querySubscribe(final long anchorUid) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mQueryResults.put(anchorUid, mSubscribed.contains(anchorUid));
                    mQueried.onNext(anchorUid);
                }
            });
        }

        @Override
        public Observable<Boolean> querySubscribeObservable(final long anchorUid) {
            return mQueried.filter(new Predicate<Long>() {
                @Override
                public boolean test(Long uid) {
                    return uid == anchorUid;
                }
            }).map(new Function<Long, Boolean>() {
                @Override
                public Boolean apply(Long uid) {
                    return mQueryResults.get(uid);
                }
            });
        }
    }

    /** The user info cache holds the logged-in user only. */
    public static class UserCore implements IUserCore {
        @Override
        public UserInfo getCacheUserInfoByUid(long uid) {
            if (uid != HostState.uid || HostState.portrait == null) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.iconUrl_100_100 = HostState.portrait;
            return info;
        }

        @Override
        public void requestDetailUserInfo(long uid, boolean force) {
            MLog.info(TAG, "requestDetailUserInfo " + uid);
        }
    }

    public static class AnchorInfoCardCore implements IAnchorInfoCardCore {
        private long mLastCardUid;

        @Override
        public void showAnchorInfoCard(FragmentManager fragmentManager, long uid, boolean fromPk) {
            MLog.info(TAG, "showAnchorInfoCard " + uid);
            mLastCardUid = uid;
        }

        @Override
        public void showPersonalInfoCard(FragmentManager fragmentManager, long uid, boolean fromPk) {
            MLog.info(TAG, "showPersonalInfoCard " + uid);
            mLastCardUid = uid;
        }

        /** The uid of the last card shown, 0 when none. */
        public long getLastCardUid() {
            return mLastCardUid;
        }
    }
}
