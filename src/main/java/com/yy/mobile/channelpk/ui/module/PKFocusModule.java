/*
 * Shows a follow button and the other side's shortened nickname during a channel PK, but only when
 * the logged-in user is broadcasting mobile live. onViewCreated binds the views, then
 * requestFollowInfo reads a cached follow state or asks ISubscribeCore to query it, and also
 * listens to a follow-state observable. Batch-query, subscribe and unsubscribe bus results all end
 * in doOnSubscribed or doOnUnSubscribed, which switch the button image, its visibility and the
 * text padding. The other side is whichever of ruid and luid is not the logged-in uid, and a
 * video-site change shows the layout only when exactly one stream is listed.
 */
package com.yy.mobile.channelpk.ui.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionyy.mobile.spdt.annotation.ANCHORVIVO;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.event.video.MediaVideoViewSiteChangeEvent;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil;
import com.yy.mobile.plugin.main.events.IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onSubscribeResult_EventArgs;
import com.yy.mobile.plugin.main.events.ISubscribeClient_onUnSubscribeResult_EventArgs;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.core.statistic.IHiidoStatisticNewCore;
import com.yymobile.core.subscribe.ISubscribeCore;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 *  关注的模块
 */
public class PKFocusModule extends LayoutModule {
    private static final String TAG = "FocusLayout";
    /**
     * Used only by the log line in the nickname click handler.
     */
    private static final String Tag = "FocusLayout";

    /**
     * These three views are assigned only in the mobile-live branch of onViewCreated and stay null
     * otherwise; doOnSubscribed and doOnUnSubscribed dereference them without checks, so they must
     * run only after that branch has run.
     */
    public LinearLayout guanzhuLayout;
    public ImageView guanzhuImageView;
    public TextView guanzhuText;
    /**
     * Set by requestFollowInfo and disposed in onDestroy, so follow-state updates stop reaching
     * the views once the module is destroyed.
     */
    private Disposable disposable;



    @Override
    public int onViewAttach() {
        return R.id.module_pk_focus;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_focus;
    }

    @Nullable
    @Override
    protected View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container) {
        return super.onCreateView(inflater, container);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // When the user is not live, the root's visibility is left untouched and no listeners or
        // follow query are set up.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mRootView.setVisibility(View.VISIBLE);
            guanzhuLayout = (LinearLayout) view.findViewById(R.id.channel_pk_foucs);
            guanzhuImageView = (ImageView) view.findViewById(R.id.mic_pic_bg);
            guanzhuText = (TextView) view.findViewById(R.id.right_mic_txt);

            // A tap only sends the statistic and the subscribe request for the other side; the
            // button changes later, when onSubscribeResult reports the outcome.
            guanzhuImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtil.isLogined()) {
                        MLog.info(TAG, "isLogined=false");
                        return;
                    }

                    ICoreManagerBase.getCore(IHiidoStatisticNewCore.class).sendEventStatistic(
                            ANCHORVIVO.class, "10205", "0001");
                    ICoreManagerBase.getCore(ISubscribeCore.class).subscribe(getRightUid());
                }
            });


            // With a limit of 6 places, "ABCDEFGH" (8 places) becomes "ABCDEF...", while three CJK
            // characters (2 places each) fit exactly and are kept whole.
            String nickName = shortString(getRightName(), 6);
            guanzhuText.setText(nickName);
            guanzhuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.info(Tag, "getRightUid=" + getRightUid());
                    onShowPersonalCard();
                }
            });
            // Runs after the views are assigned, because its cached and observable paths can call
            // doOnSubscribed or doOnUnSubscribed immediately.
            requestFollowInfo();
        }

    }

    public void onShowPersonalCard() {
        // Without a fragment manager the tap does nothing.
        if(getFragmentManager() != null) {
            ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showAnchorInfoCard(getFragmentManager(), getRightUid(),
                    false);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        // The cast requires the root to sit in a RelativeLayout; when the user is not live, the
        // unchanged params are set back.
        RelativeLayout.LayoutParams mFoucsParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();

        // Portrait placement: 85dp from the top and 10dp right of the horizontal middle of
        // screenWith.
        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mFoucsParams.topMargin = ScreenUtil.getInstance().dip2px(85);
            mFoucsParams.leftMargin = screenWith / 2 + ScreenUtil.getInstance().dip2px(10);
        }

        // The landscape branch checks the base class's isLandScape(), not the isLandscape
        // argument, and overrides the portrait margins with 71dp and half of screenHight.
        if (isLandScape() && CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            mFoucsParams.topMargin = ScreenUtil.getInstance().dip2px(71);
            mFoucsParams.leftMargin = screenHight / 2 + ScreenUtil.getInstance().dip2px(10);
        }

        mRootView.setLayoutParams(mFoucsParams);

    }

    /**
     * updateView has an empty body, so the start, going and end phase callbacks change nothing
     * here.
     */
    @Override
    public void onPkStart() {
        updateView();
    }

    @Override
    public void onPkGoing() {
        updateView();
    }

    @Override
    public void onPkEnd() {
        updateView();
    }

    @Override
    public void onDestroy() {
        // Disposes the follow-state subscription before the base class tears the module down.
        RxUtils.dispose(disposable);
        super.onDestroy();
    }


    private void updateView() {
    }



    /**
     * 获取指定汉字个数字符串有效长度方法
     *
     * @param orignal 源字符串
     * @param count   汉字个数
     * @return 有效长度为count个汉字的字符串
     */
    private String shortString(String orignal, int count) {
        // Both null and empty input give "" (StringUtils.isEmpty is assumed to treat null as
        // empty).
        if (StringUtils.isEmpty(orignal)) return "";
        int cc = calculatePlaces(orignal);
        if (cc <= count) {
            return orignal;
        } else {
            // Grows the prefix one character at a time and cuts at the first one reaching count
            // places, so a cut can overshoot: with count 6, "abcde" plus a CJK character gives 7
            // places. The loop never tries the full string, so for "abc" plus two CJK characters
            // (7 places) the longest prefix has 5 places and the original is returned whole at the
            // end.
            for (int i = 0; i < orignal.length(); i++) {
                String cutString = orignal.substring(0, i);
                int place = calculatePlaces(cutString);
                if (place >= count) {
                    return cutString + "...";
                }
            }
        }
        return orignal;
    }


    /**
     * 计算字符串位数
     */
    private int calculatePlaces(String str) {
        int m = 0;
        char[] arr = str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            char c = arr[i];
            // Characters from U+0391 to U+FFE5 (Greek, CJK, full-width forms and also UTF-16
            // surrogate halves) count 2, so an emoji stored as a surrogate pair counts 4; all
            // others count 1.
            if (c >= '\u0391' && c <= '\uFFE5') {
                m += 2;
            } else {
                m += 1;
            }
        }
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug("StringUtil", "calculatePlaces " + str + " len: " + m);
        }
        return m;
    }


    /**
     * 批量查询关注结果
     */
    @BusEvent(sync = true)
    public void onQueryBookAnchorBatchResult(IAttentionFriendClient_onQueryBookAnchorBatchResult_EventArgs busEventArgs) {
        long uid = busEventArgs.getAnchorUid();
        long secUid = getRightUid();
        Map<Long, Boolean> friendList = busEventArgs.getFriendList();
        MLog.info(TAG, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList + " secUid = " + secUid);

        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            MLog.info(TAG, "isLoginUserMobileLive=false");
            return;
        }

        // Applies the result only if it answers a query by the logged-in user (a nonzero uid equal
        // to the login uid), the other side is not the user, and the map has an entry for the
        // other side's uid.
        if (uid != 0 && uid == LoginUtil.getUid() && (friendList != null) && (uid != secUid) && (friendList.containsKey(secUid))) {
            if (friendList.get(secUid)) {
                doOnSubscribed();
            } else {
                doOnUnSubscribed();
            }
        }
    }

    /**
     * 视频位置变化回调
     */
    @BusEvent
    public void onMediaVideoViewSiteChange(MediaVideoViewSiteChangeEvent event) {
        int streamSize = ICoreManagerBase.getMediaCore().getStreamListSize();
        MLog.info(TAG, "onMediaVideoViewSiteChange called with: event = [" + event + "], streamSize: %d", streamSize);

        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            return;
        }

        MLog.info(TAG, "getStreamListSize=" + streamSize);
        // Exactly one stream shows the follow layout; zero streams or two or more hide it.
        if (streamSize == 1) {
            showSelf();
        } else {
            hideSelf();
        }

    }

    /**
     * 关注回调
     */
    @BusEvent
    public void onSubscribeResult(ISubscribeClient_onSubscribeResult_EventArgs busEventArgs) {
        long uid = busEventArgs.getAnchorUid();
        boolean success = busEventArgs.getSuccess();
        String errorMsg = busEventArgs.getErrorMsg();

        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && uid == getRightUid()) {
            // A failed follow falls back to the not-followed look, so the button is offered again.
            if (success) {
                toast("关注成功！");
                doOnSubscribed();
            } else {
                toast("关注失败！");
                doOnUnSubscribed();
            }
        }
    }

    /**
     * 取消关注回调
     */
    @BusEvent
    public void onUnSubscribeResult(ISubscribeClient_onUnSubscribeResult_EventArgs busEventArgs) {
        long uid = busEventArgs.getAnchorUid();
        boolean success = busEventArgs.getSuccess();


        if (CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                && uid == getRightUid()
                ) {
            // A failed unfollow restores the followed look, since the follow still stands.
            if (success) {
                toast("取消关注成功！");
                doOnUnSubscribed();
            } else {
                toast("取消关注失败！");
                doOnSubscribed();
            }
        }
    }


    private void requestFollowInfo() {
        if (!CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            return;
        }
        // A cached result is applied at once; otherwise a query is sent and its answer arrives
        // through the observable below or the batch-result event.
        if (ICoreManagerBase.getCore(ISubscribeCore.class).isQuerySubscribeResultHashMap(getRightUid())) {
            if (ICoreManagerBase.getCore(ISubscribeCore.class).getQuerySubscribeResultHashMap(getRightUid())) {
                doOnSubscribed();
            } else {
                doOnUnSubscribed();
            }
        } else {
            ICoreManagerBase.getCore(ISubscribeCore.class).querySubscribe(getRightUid());
        }
        // Subscribed in both branches, so later changes to the follow state for this uid also
        // update the button.
        disposable = ICoreManagerBase.getCore(ISubscribeCore.class).querySubscribeObservable(getRightUid())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            doOnSubscribed();
                        } else {
                            doOnUnSubscribed();
                        }
                    }
                }, RxUtils.errorConsumer(TAG));
    }

    public void hideSelf() {
        if (guanzhuLayout != null && guanzhuLayout.getVisibility() != View.GONE) {
            guanzhuLayout.setVisibility(View.GONE);
            MLog.info(TAG, "hideSelf rootView.guanzhuLayout");

        }
    }

    public void showSelf() {
        if (guanzhuLayout != null) {
            guanzhuLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * For ruid=100 and luid=200, a user with uid 100 gets 200 and any other user gets 100;
     * getRightName uses the same ruid test, so the name and uid always come from the same side.
     */
    public long getRightUid() {
        long uid = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().ruid;
        if (uid == LoginUtil.getUid()) {
            uid = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().luid;
        }
        return uid;
    }

    private String getRightName() {
        String nick = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().rnick;
        if (CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().ruid == LoginUtil.getUid()) {
            nick = CoreFactory.getCore(IChannelPKCore.class).getChannelPkInfo().lnick;
        }
        return nick;
    }

    /**
     * 显示已关注状态
     */
    public void doOnSubscribed() {
        guanzhuImageView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.channelpk_guanzhu_prssed));
        // INVISIBLE keeps the icon's space in the layout; the smaller 8dp right padding then
        // balances the text.
        guanzhuImageView.setVisibility(View.INVISIBLE);
        guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(8), 0);
    }

    /**
     * 显示未关注状态
     */
    public void doOnUnSubscribed() {
        guanzhuImageView.setImageDrawable(DrawableUtil.getDrawable(R.drawable.channel_pk_guanzhu_selector));
        guanzhuImageView.setVisibility(View.VISIBLE);
        // The 24dp right padding matches the visible follow icon shown beside the text.
        guanzhuText.setPadding(ScreenUtil.getInstance().dip2px(8), 0, ScreenUtil.getInstance().dip2px(24), 0);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles; binding connects
        // the @BusEvent methods of this module to their events.
        if (mPKFocusModuleSniperEventBinder == null) {
            mPKFocusModuleSniperEventBinder = new PKFocusModule$$EventBinder();
        }
        mPKFocusModuleSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPKFocusModuleSniperEventBinder != null) {
            mPKFocusModuleSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mPKFocusModuleSniperEventBinder;
}
