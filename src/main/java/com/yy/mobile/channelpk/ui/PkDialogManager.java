/*
 * Drives one reusable full-screen Dialog through the channel PK screens: entrance, random-match
 * search, friend list, friend search, outgoing invite, refusal and incoming invite. Each show
 * method hides the dialog, swaps in a new layout, wires that layout's listeners and often posts a
 * one-second countdown Runnable on the shared handler. All countdown runnables read and write the
 * same mCountDown field. User actions go to PkDilogPresenter, which calls back through the
 * IPkDialogView methods to refresh lists or switch screens. The constructor binds bus and RxBus
 * events, and clear() must be called to unbind them and cancel pending runnables.
 */
package com.yy.mobile.channelpk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.unionyy.mobile.spdt.Spdt;
import com.unionyy.mobile.spdt.annotation.ANCHORHEYTAP;
import com.unionyy.mobile.spdt.annotation.ANCHORVIVO;
import com.unionyy.mobile.spdt.annotation.VIVO;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.HiidoController;
import com.yy.mobile.channelpk.coremodule.PkModel;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnReqChannelPk_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_JS_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkAnchorConfig;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.channelpk.presenter.PkDilogPresenter;
import com.yy.mobile.channelpk.ui.pkmvp.ui.choose.PkMvpChooseToolDialog;
import com.yy.mobile.channelpk.ui.pknor.WebPopComponentManager;
import com.yy.mobile.channelpk.ui.pknor.adapter.InviteListAdapter;
import com.yy.mobile.channelpk.ui.pknor.ui.PKNoticeDialog;
import com.yy.mobile.channelpk.ui.pknor.ui.RadarLayout;
import com.yy.mobile.channelpk.ui.pkrank.ui.RankLevelView;
import com.yy.mobile.channelpk.ui.pkrank.utils.RankLevelUtils;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil;
import com.yy.mobile.memoryrecycle.views.YYEditText;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IConnectivityClient_onConnectivityChange_EventArgs;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onFore2background_EventArgs;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.ActivityUtilKt;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.domain.DomainManager;
import com.yymobile.core.utils.IConnectivityCore;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class PkDialogManager implements IPkDialogView, EventCompat {
    private static final String TAG = "[channelpk_dialog] PkDialogManager";
    /**
     * Created lazily in onEventBind and reused, so repeated binds do not allocate a new binder.
     */
    private EventBinder mPkDialogManagerSniperEventBinder;
    /**
     * Held weakly so this manager does not keep the activity alive; every use has to cope with
     * get() returning null once the activity is collected.
     */
    public WeakReference<FragmentActivity> mContext;
    /**
     * Shared by inviteRunnable, beRefuseRunnable, matchRunnable and beInviteRunnable; clear()
     * removes all four from it.
     */
    public SafeDispatchHandler mHandler;
    public PkDilogPresenter presenter;
    /**
     * The single Dialog reused for every screen. Each show method replaces its content view, and
     * some also replace its OnDismissListener, so the listener that runs on dismiss is the one set
     * by the last screen that registered one.
     */
    public Dialog mDialog;
    /**
     * Rebuilt by initInviteFriendList whenever a list screen opens, and set back to null by those
     * screens' dismiss listeners so the notify callbacks ignore updates while no list is on
     * screen.
     */
    public InviteListAdapter adapter;
    public WebPopComponentManager webPopComponentManager;
    /**
     * Mirrors the accept-invite state reported through updateInviteSwitch; the friend_layout click
     * sends 0 to the core while this is true and 1 while it is false.
     */
    public boolean inviteSwitch = true;

    public FragmentManager fragmentManager;

    /**
     * Holds the two RxBus subscriptions made in onEventBind. A disposed CompositeDisposable
     * immediately disposes anything added later, so calling onEventBind after onEventUnBind does
     * not restore these subscriptions.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * The fragment manager is read from the activity here, once, and later passed to
     * WebPopComponentManager and PKNoticeDialog.
     */
    public PkDialogManager(FragmentActivity context, SafeDispatchHandler handler) {
        mHandler = handler;
        mContext = new WeakReference<>(context);
        fragmentManager = context.getSupportFragmentManager();
        mDialog = new Dialog(context, R.style.channelpk_fullwith_dialog);
        // A transparent window background lets each inflated layout draw its own background across
        // the full-width dialog.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        presenter = new PkDilogPresenter(this);
        webPopComponentManager = new WebPopComponentManager(fragmentManager);
        // Binding comes last because bus handlers such as reqPKConfig and showCommonWebDialog use
        // presenter and webPopComponentManager, which must already exist.
        onEventBind();
    }

    /**
     * Returns false when the activity has been collected, the dialog has no window, or the
     * activity is finishing or destroyed; callers skip building UI in those cases.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean checkActivityValid() {
        Activity activity = mContext.get();
        if (mContext == null || activity == null) {
            MLog.warn(TAG,  "Fragment " + this + " not attached to Activity");
            return false;
        }
        // A dialog without a window cannot be shown or given a content view, so every screen
        // change is refused.
        if(mDialog != null && mDialog.getWindow() == null) {
            MLog.warn(TAG,  "window null");
            return false;
        }
        if(activity != null && activity instanceof Activity && activity.isFinishing()){
            MLog.warn(TAG,  "activity is finishing");
            return false;
        }
        // Activity.isDestroyed() exists only from API 17, which is why this check is version-gated
        // and the method carries @TargetApi.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(activity != null && activity instanceof Activity && activity.isDestroyed()){
                MLog.warn(TAG,  "activity is isDestroyed");
                return false;
            }
        }

        return true;
    }

    /**
     * Bus entry point, also called directly by the friend list back button with a fresh empty
     * event; it asks the presenter to request the friend config, passing the notice id stored in
     * PKConstants.
     */
    @BusEvent()
    public void reqPKConfig(ChannelPK_OnReqChannelPk_EventArgs busEvents) {
        MLog.info(TAG, "[reqPKConfig]");
        presenter.reqPKGetFriendConfig(PKConstants.getNotifyId());
    }

    /**
     * Remaining seconds for whichever countdown is running. Each timer screen resets it before
     * posting: showInvitingDialog to its countDown argument, showBeRefusedDialog to 5,
     * showBeInvitedDialog to ivLeftSec.
     */
    public int mCountDown = 15;
    /**
     * Outgoing-invite timer. Starting from N, it shows N-1 down to 0 on successive ticks, runs two
     * silent ticks at -1 and -2, then ends on the next tick. With N=3 the ticks at 1–6 s show 2,
     * 1, 0, then -1, -2 repost silently, and at 6 s the value -3 ends the invite.
     */
    public Runnable inviteRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrementing before the check makes the displayed number the seconds still left
            // after this tick.
            mCountDown--;
            if (mCountDown >= 0) {
                mHandler.postDelayed(this, 1000);
                updateCountDown();
            } else if (mCountDown >= -2 && mCountDown < 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                MLog.info(TAG, "inviteRunnable over");
                // Dismiss runs first; showBeRefusedDialog then re-shows the same dialog with the
                // refused layout and removes any further inviteRunnable callbacks.
                dismissDialog();
                //移除雷达图标
                ChannelpkController.getInstance().removeRadar();
                showBeRefusedDialog("被邀请对象没回应");
                // Asks the presenter to restore the mic-link state after the unanswered invite.
                presenter.recoverLianmaiAndState();

            }
        }
    };

    /**
     * Auto-return timer for the refused screen. Starting from 5, ticks show 4 to 0, and on the
     * sixth second, at -1, it goes back to the friend list through the presenter. The
     * invite_button click cancels it earlier.
     */
    public Runnable beRefuseRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDown--;
            if (mCountDown >= 0) {
                mHandler.postDelayed(this, 1000);
                // updateCountDown writes only when the current layout has a count_down view, and
                // does nothing otherwise.
                updateCountDown();
            } else {
                presenter.showFindFriendPkDialog();
            }
        }
    };

    /**
     * Posted 10 s after the search screen opens; it is not reposted by itself. It collapses the
     * search screen into a radar icon, and clicking the icon reopens the search screen, which
     * posts this runnable again.
     */
    public Runnable matchRunnable = new Runnable() {
        @Override
        public void run() {
            if (MLog.isLogLevelAboveDebug()){
                MLog.debug(TAG, "matchRunnable");
            }
            /**
             * 底部有雷达图
             */
            if(mDialog.isShowing()) {
                // Dismissing here triggers the search screen's dismiss listener, which stops its
                // animations and removes pending matchRunnable callbacks.
                dismissDialog();
            }
            if (mContext != null && mContext.get() != null && ChannelpkController.getInstance() != null){
                ChannelpkController.getInstance().addRadar(mContext.get(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFindRadomPkDialog();
                        ChannelpkController.getInstance().removeRadar();
                        HiidoController.h0007();
                    }
                });
            }
        }
    };

    /**
     * Incoming-invite timer that rewrites the refuse button label each second. With ivLeftSec=10
     * it shows 9 down to 0, and at -1 it dismisses and closes the plugin without calling
     * presenter.refuseInvite.
     */
    public Runnable beInviteRunnable = new Runnable() {
        @Override
        public void run() {
            if (MLog.isLogLevelAboveDebug()){
                MLog.debug(TAG, "beInviteRunnable");
            }
            mCountDown--;
            if (mCountDown >= 0) {
                mHandler.postDelayed(this, 1000);
                // Looked up on every tick because another screen may have replaced the layout; a
                // null view means the invite screen is gone, and only the label update is skipped.
                TextView countDonwView = (TextView) mDialog.findViewById(R.id.btn_cancel);
                if (countDonwView != null) {
                    countDonwView.setText("拒绝(" + mCountDown + ")");
                }
            } else {
                dismissDialog();
                MLog.info(TAG, "beInviteRunnable closePlugin");
                PluginUtils.closeChannelPkPlugin();
            }
        }
    };

    /**
     * Entrance screen: rank badge, growth bonus, random or friend PK, record, help and the invite
     * switch. Nothing is built when the activity is no longer valid.
     */
    @Override
    public void showPkEntrance() {
        MLog.info(TAG, "showPkEntrance");
        if(!checkActivityValid()) {
            MLog.info(TAG, "showPkEntrance ActivityInvalid....");
            return;
        }
        // hide() rather than dismiss(), so the previous screen's OnDismissListener does not run
        // here. This screen sets no listener of its own, so the last registered one stays in
        // place.
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        // With cancel disabled, neither the back key nor an outside touch closes the screen; only
        // its own buttons and code do.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The ANCHORHEYTAP flavor uses its own entrance layout; the views looked up below must
        // exist in both layouts.
        if(Spdt.currentFlavor() instanceof ANCHORHEYTAP) {
            mDialog.setContentView(R.layout.layout_oppo_pk_nor_select);
        } else {
            mDialog.setContentView(R.layout.layout_pk_nor_select);
        }
        RankLevelView rankLevelView = (RankLevelView) mDialog.findViewById(R.id.rank_level_view);
        TextView tvRankLevel = (TextView) mDialog.findViewById(R.id.tv_rank_level);
        int division = CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig().division;
        int phase = CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig().phase;
        // The rank row appears only when both division and phase differ from -1; if either is -1
        // the row is hidden.
        if(division != -1 && phase != -1) {
             mDialog.findViewById(R.id.ly_rank_star).setVisibility(View.VISIBLE);
             mDialog.findViewById(R.id.ly_rank_star).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HiidoController.h0042();

                    // The rank page is opened for the uid currently at the top of the mic list,
                    // with from = 1.
                    long uid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId();
                    showRankLevelWebDialog(uid, 1);
                    dismissDialog();
                }
            });
            rankLevelView.setRankLevelData(division, phase);
            tvRankLevel.setText(RankLevelUtils.getRankLevelText(division));
        } else {
             mDialog.findViewById(R.id.ly_rank_star).setVisibility(View.GONE);
        }
        TextView tvAddition = (TextView) mDialog.findViewById(R.id.tv_addition);
        String additionGrowth  =  CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig().additionGrowth;
        // The bonus label is only ever made visible here; when the value is empty it keeps the
        // layout's default visibility.
        if(!FP.empty(additionGrowth)) {
            tvAddition.setVisibility(View.VISIBLE);
            tvAddition.setText("段位成长值"+additionGrowth+"倍加成");
        }
        mDialog.findViewById(R.id.radom_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRadomPkClick();
                HiidoController.h0002();
            }
        });

        mDialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                PluginUtils.closeChannelPkPlugin();
            }
        });

        mDialog.findViewById(R.id.friend_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFriendPkClick();
                HiidoController.h0003();
            }
        });

        // The friend PK button starts disabled when the presenter reports no friends;
        // updatePkEntrance can enable it later while this screen is showing.
        if(presenter.getFriendListNum() <= 0) {
            mDialog.findViewById(R.id.friend_pk).setEnabled(false);
            mDialog.findViewById(R.id.friend_pk).setClickable(false);
        }

        ((TextView) mDialog.findViewById(R.id.entry_friend_num)).setText(presenter.getFriendNum());

        mDialog.findViewById(R.id.record_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecordWebDialog();
                dismissDialog();
                HiidoController.h0012();
            }
        });

        mDialog.findViewById(R.id.friend_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current switch state to the core; the new state comes
                // back through updateInviteSwitch.
                int type = inviteSwitch ? 0 : 1;
                CoreFactory.getCore(IChannelPKCore.class).reqCrossPKFriPKSwitch(type);
            }
        });

        mDialog.findViewById(R.id.to_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoController.h0041();
                webPopComponentManager.showHelpDialog(1);
                dismissDialog();
            }
        });

        // Entrance sets pkState 0; the friend list and search screens set 4.
        ChannelpkController.getInstance().pkState = 0;
        //显示公告
        if (LoginUtil.isLogined() && FP.empty(PKConstants.getNotifyId()) && PkModel.isRankForDialog()) {
            final ChannelPkAnchorConfig  config = CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig();
            // A notice with neither a title nor content is not shown, and its id is not stored.
            if (!FP.empty(config.notifyTitle) || !FP.empty(config.notifyCont)) {
                Bundle args = new Bundle();
                args.putString("args_title", config.notifyTitle);
                args.putString("args_key_content", config.notifyCont);
                args.putString("args_key_url", config.notifyUrl);

                // Checked again right before the fragment transaction so that no DialogFragment is
                // shown on an activity that has gone away.
                if(checkActivityValid()) {
                    PKConstants.setNotifyId(config.notifyID);
                    PKNoticeDialog fragment = new PKNoticeDialog();
                    fragment.show(fragmentManager, args, "pk_notice_dialog");
                    fragment.setOnLookClickListener(new PKNoticeDialog.OnLookClickListener() {
                        @Override
                        public void onLookClick() {
                            // Re-checked at click time, since the activity may have become invalid
                            // while the notice was open.
                            if(checkActivityValid()) {
                                webPopComponentManager.showNoticeDialog(config.notifyUrl);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Random-match search screen with a spinning image and radar animation. After 10 s, or on a
     * root tap, it collapses into a radar icon via matchRunnable or the same code inline.
     */
    @Override
    public void showFindRadomPkDialog() {
        MLog.info(TAG, "showFindRadomPkDialog");
        if(!checkActivityValid()) {
            MLog.info(TAG, "showFindRadomPkDialog ActivityInvalid....");
            return;
        }
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_pk_nor_search);

        TextView tvStar = (TextView) mDialog.findViewById(R.id.tv_star);
        TextView tvGetStar = (TextView) mDialog.findViewById(R.id.tv_get_star);
        // Defaults apply when the config is null: maxStar 0 hides both star labels, and an empty
        // addition string yields a bonus label with no number.
        int maxStar = 0;
        int curStar =0;
        int divisionVer = 0;
        String addition = "";
        ChannelPkAnchorConfig config = CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig();
        if (config != null){
            maxStar = config.randModMaxStar;
            curStar = config.curRandModStar;
            divisionVer = config.divisionVer;
            addition = config.additionGrowth;
        }
        if(maxStar == 0) {
            tvStar.setVisibility(View.INVISIBLE);
            tvGetStar.setVisibility(View.INVISIBLE);
        } else {
            tvStar.setVisibility(View.VISIBLE);
            tvGetStar.setVisibility(View.VISIBLE);
            String str = "今日该模式";
            tvStar.setText(str);
            // For example, curStar 2 and maxStar 5 give the second label ending in "2/5".
            str = "已得星星" + curStar + "/" + maxStar;
            tvGetStar.setText(str);
            tvStar.setTextColor(Color.parseColor("#ffdd00"));
            tvGetStar.setTextColor(Color.parseColor("#ffdd00"));
        }
        // divisionVer 2 replaces the star texts with the growth-bonus texts and makes both labels
        // visible even when maxStar was 0.
        if(divisionVer==2) {
            tvStar.setVisibility(View.VISIBLE);
            tvGetStar.setVisibility(View.VISIBLE);
            tvStar.setTextColor(Color.parseColor("#50ffffff"));
            tvGetStar.setTextColor(Color.parseColor("#50ffffff"));
            tvStar.setText("本场PK成长值");
            tvGetStar.setText("加成"+addition+"倍");
        }
        final ImageView imageView = (ImageView) mDialog.findViewById(R.id.serch_pic);
        // One full turn per second around the view centre. A repeat count of 100 gives 101 turns,
        // about 101 s, and fill-after keeps the last angle when it stops.
        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(100);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        imageView.startAnimation(anim);

        final RadarLayout mIRadarInterface = (RadarLayout) mDialog.findViewById(R.id.radar_layout_animation);
        mIRadarInterface.startRadarAnimation();

        mDialog.findViewById(R.id.close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.closeSearch();
                HiidoController.h0006();
            }
        });

        // Stops both animations and cancels any pending matchRunnable, so a closed search screen
        // is not collapsed later into a radar icon.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIRadarInterface.stopRadarAnimation();
                imageView.clearAnimation();
                mHandler.removeCallbacks(matchRunnable);
            }
        });

        // A root tap collapses to the radar at once. The dismiss triggers the listener above,
        // which cancels the pending 10 s matchRunnable.
        mDialog.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mContext != null && mContext.get() != null && ChannelpkController.getInstance() != null){
                    ChannelpkController.getInstance().addRadar(mContext.get(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFindRadomPkDialog();
                            ChannelpkController.getInstance().removeRadar();
                            HiidoController.h0007();
                        }
                    });
                }
            }
        });

        // Removed before posting so that reopening the search screen from the radar never leaves
        // two pending collapses.
        mHandler.removeCallbacks(matchRunnable);
        mHandler.postDelayed(matchRunnable, 10000);
    }

    /**
     * Friend list screen. The list refresh is requested first, then the layout is built; unlike
     * most screens, the content view is set before show() is called.
     */
    @Override
    public void showFindFriendPkDialog() {
        MLog.info(TAG, "showFindFriendPkDialog");
        if(!checkActivityValid()) {
            MLog.info(TAG, "showFindFriendPkDialog ActivityInvalid....");
            return;
        }
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        presenter.refreshFriendList();
        mDialog.setContentView(R.layout.layout_pk_nor_friend_list);

        TextView tvStar = (TextView) mDialog.findViewById(R.id.tv_star);

        int maxStar = 0;
        int curStar =0;
        ChannelPkAnchorConfig config = CoreFactory.getCore(IChannelPKCore.class).getRankAnchorConfig();
        if (config != null){
            maxStar = config.randModMaxStar;
            curStar = config.curRandModStar;
        }
        // A single star label here; maxStar 0, including the case of a null config, hides it.
        if(maxStar == 0) {
            tvStar.setVisibility(View.INVISIBLE);
        } else {
            tvStar.setVisibility(View.VISIBLE);
            String str = "今日该模式已得星星" + curStar + "/" + maxStar;
            tvStar.setText(str);
            tvStar.setTextColor(Color.parseColor("#ffdd00"));
        }

        int tvSearchVisibility = View.VISIBLE;
        // The ANCHORHEYTAP flavor hides the friend search entry.
        if(Spdt.currentFlavor() instanceof ANCHORHEYTAP){
            tvSearchVisibility = View.GONE;
        }

        TextView tvSearch = (TextView) (mDialog.findViewById(R.id.tv_search));
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchFriendDialog();
            }
        });
        tvSearch.setVisibility(tvSearchVisibility);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        ((TextView) mDialog.findViewById(R.id.friend_num)).setText("当前有" + presenter.getFriendListNum() + "位好友可邀请");

        RecyclerView recyclerView = mDialog.findViewById(R.id.list);
        // needLoadMore is true so that scrolling to the end pages in more friends.
        initInviteFriendList(recyclerView, true);

        mDialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                if(!btnCancelable) {
                    SingleToastUtil.showToast("网络不给力");
                    return;
                }
                // Back re-requests the PK config through the same path as the bus event, instead
                // of returning to the entrance screen directly.
                reqPKConfig(new ChannelPK_OnReqChannelPk_EventArgs());
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the adapter makes notifyInviteDataChange skip updates once this list is
                // closed.
                adapter = null;
            }
        });

        ChannelpkController.getInstance().pkState = 4;
    }

    /**
     * Friend search screen. It reuses the presenter's invite list for results, so that list is
     * cleared first. There is no activity validity check here, and the keyboard opens at once.
     */
    public void showSearchFriendDialog(){
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog.setContentView(R.layout.layout_pk_nor_search_friend_list);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        presenter.getInviteList().clear();

        final RecyclerView recyclerView = mDialog.findViewById(R.id.rc_pk_friends_list);
        final YYTextView tvCancel = mDialog.findViewById(R.id.tv_pk_search_friends_cancel);
        final YYEditText editText = mDialog.findViewById(R.id.et_pk_search_friends);
        final ImageView imgDelete = mDialog.findViewById(R.id.img_pk_search_friends_delete);
        final TextView tvEmpty = mDialog.findViewById(R.id.tv_search_empty);
        final ImageView ivBack = mDialog.findViewById(R.id.iv_back);

        showSoftKeyboard(editText);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSearchFriends(editText);
            }
        });

        // One button with two roles: with text it searches using the trimmed text, and with an
        // empty field it cancels back to the friend list.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText.length()>0) {
                    if (!FP.empty(editText.getText().toString())) {
                        // 点击搜索
                        presenter.requestSearchFriends(editText.getText().toString().trim());
                    }
                } else {
                    // 点击取消
                    cancelSearchFriends(editText);
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and keeps the button role in step with whether the field is
                // empty.
                if(editText.length()>0) {
                    // 显示删除按钮和搜索
                    imgDelete.setVisibility(View.VISIBLE);
                    tvCancel.setText("搜索");
                    tvCancel.setTextColor(0xffffdd00);
                    ivBack.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏删除按钮和取消
                    imgDelete.setVisibility(View.INVISIBLE);
                    tvCancel.setText("取消");
                    tvCancel.setTextColor(0x88ffffff);
                    // 搜索结果清空
                    ivBack.setVisibility(View.GONE);
                    // Emptying the field also clears the results and shows the empty hint. The
                    // adapter used here is assigned at the end of this method, before the user can
                    // type.
                    presenter.getInviteList().clear();
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //键盘完成键或搜索键
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = editText.getText().toString();
                    MLog.info(TAG, "onEditorAction, actionId = " + actionId + ", text = " + text);
                    if (editText.length() > 0) {
                        if (!FP.empty(text)) {
                            // 搜索
                            presenter.requestSearchFriends(text.trim());
                        }
                    }
                }
                // Returning false lets the IME also perform its default handling for the action.
                return false;
            }
        });

        // No load-more for search results, so no scroll listener is attached.
        initInviteFriendList(recyclerView, false);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adapter = null;
                // The keyboard is closed on any dismiss of this screen so it does not stay open
                // over the next one.
                closeSoftKeyboard(editText);
            }
        });
        ChannelpkController.getInstance().pkState = 4;
    }

    /**
     * The keyboard is closed first, while the edit text still has a window token, and then the
     * friend list is rebuilt in the same dialog.
     */
    public void cancelSearchFriends(EditText editText){
        closeSoftKeyboard(editText);
        mDialog.hide();
        showFindFriendPkDialog();
    }

    private void showSoftKeyboard(EditText editText){
        if (editText != null){
            // The view needs focus before showSoftInput can attach the keyboard to it.
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager)(mContext.get()).getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null){
                inputManager.showSoftInput(editText, 0);
            }
        }
    }

    public void closeSoftKeyboard(EditText editText){
        // hideSoftInputFromWindow needs the edit text's window token; clearing focus afterwards
        // stops the keyboard from reopening on that field.
        InputMethodManager imm = (InputMethodManager)(mContext.get()).getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    private void initInviteFriendList(RecyclerView recyclerView, boolean needLoadMore){
        // A one-column grid lays the items out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext.get(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (needLoadMore){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        int totalItemCount = manager.getItemCount();
                        if (MLog.isLogLevelAboveDebug()){
                            MLog.debug(TAG, "lastVisibleItem=" + lastVisibleItem + " totalItemCount=" + totalItemCount);
                        }
                        // Fires when scrolling stops with the last item fully visible: with 20
                        // items and index 19 visible, updateFriendList is called. With an empty
                        // list, the value is -1 and equals 0 - 1, so a request is also made.
                        if (lastVisibleItem == (totalItemCount - 1)){
                            if (MLog.isLogLevelAboveDebug()){
                                MLog.debug(TAG, "updateFriendList");
                            }
                            presenter.updateFriendList();
                        }
                    }
                }
            });
        }

        // A new adapter is made on each call and backed by the presenter; tapping an item moves to
        // the inviting step through the presenter.
        adapter = new InviteListAdapter(presenter, mContext.get());
        adapter.setOnItemClickListener(new InviteListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                presenter.intoInviting();
                HiidoController.h0008();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Outgoing invite screen with both avatars and a countdown. inviteRunnable starts from
     * countDown, first ticks after 1 s, and handles the timeout.
     */
    @Override
    public void showInvitingDialog(String anchorLogParam, String userLogoParam, int countDown) {
        MLog.info(TAG, "showInvitingDialog");
        if(!checkActivityValid()) {
            MLog.info(TAG, "intoInviting ActivityInvalid....");
            return;
        }
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_pk_nor_inviting);

        final ImageView mInviteGif = (ImageView) mDialog.findViewById(R.id.invite_gif);
        showMusicGif(mInviteGif);
        TextView countDonwView = (TextView) mDialog.findViewById(R.id.count_down);
        // Shows the full value at first; the first tick, 1 s later, shows countDown - 1.
        countDonwView.setText("" + countDown);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (MLog.isLogLevelAboveDebug()){
                    MLog.debug(TAG, "onDismiss");
                }
                hideMusicGif(mInviteGif);
                // Closing the screen stops the gif and cancels the invite timer so a timeout
                // cannot fire afterwards.
                mHandler.removeCallbacks(inviteRunnable);
            }
        });

        mDialog.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext == null || mContext.get() == null || ChannelpkController.getInstance() == null){
                    return;
                }
                // hide() keeps this layout, its listeners and the running inviteRunnable; the
                // radar click shows the same dialog again with the countdown still going.
                mDialog.hide();
                ChannelpkController.getInstance().addRadar(mContext.get(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.show();
                        ChannelpkController.getInstance().removeRadar();
                    }
                });
            }
        });

        CircleCompatImageView userLog = (CircleCompatImageView) mDialog.findViewById(R.id.user_logo);
        CircleCompatImageView anchorLog = (CircleCompatImageView) mDialog.findViewById(R.id.anchor_logo);
        Glide.with(mContext.get())
                .load(anchorLogParam)
                .apply(new RequestOptions().placeholder(R.drawable.default_portrait))
                .into(anchorLog);
        Glide.with(mContext.get())
                .load(userLogoParam)
                .apply(new RequestOptions().placeholder(R.drawable.default_portrait))
                .into(userLog);
        // The counter is reset and any older inviteRunnable is removed before posting, so only one
        // invite timer is ticking.
        mCountDown = countDown;
        mHandler.removeCallbacks(inviteRunnable);
        mHandler.postDelayed(inviteRunnable, 1000);
    }

    /**
     * Writes mCountDown into the current layout's count_down view, and does nothing when the
     * layout has no such view.
     */
    public void updateCountDown() {
        TextView countDonwView = (TextView) mDialog.findViewById(R.id.count_down);
        if (countDonwView != null) {
            countDonwView.setText(mCountDown + "");
        }
    }

    /**
     * Refused or unanswered screen that returns to the friend list after about 6 s. The invite
     * timer and radar are cleared before the validity check, so they are cleaned up even when no
     * UI is built.
     */
    @Override
    public void showBeRefusedDialog(String tips) {
        MLog.info(TAG, "showBeRefusedDialog");
        mHandler.removeCallbacks(inviteRunnable);
        if(mContext.get() != null){
            ChannelpkController.getInstance().removeRadar();
        }
        if(!checkActivityValid()) {
            MLog.info(TAG, "intoInviting ActivityInvalid....");
            return;
        }
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_pk_nor_be_refused);

        ((TextView) mDialog.findViewById(R.id.refuse_tips)).setText(tips);

        mDialog.findViewById(R.id.invite_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auto-return timer is cancelled first; otherwise it would later open the
                // friend list a second time.
                mHandler.removeCallbacks(beRefuseRunnable);
                presenter.showFindFriendPkDialog();
                HiidoController.h0009();
            }
        });

        // The auto-return countdown starts at 5 seconds.
        mCountDown = 5;
        mHandler.removeCallbacks(beRefuseRunnable);
        mHandler.postDelayed(beRefuseRunnable, 1000);
    }

    /**
     * Incoming invite screen with accept and refuse. Its timer counts down the refuse label and
     * closes the plugin on timeout.
     */
    @Override
    public void showBeInvitedDialog(String name, String headUrl, int ivLeftSec) {
        MLog.info(TAG, "showBeInvitedDialog");

        if(!checkActivityValid()) {
            MLog.info(TAG, "intoInviting ActivityInvalid....");
            return;
        }
        // Cancels a pending auto-return from the refused screen, which would otherwise replace
        // this screen with the friend list.
        mHandler.removeCallbacks(beRefuseRunnable);
        if(mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mDialog.setContentView(R.layout.layout_pk_nor_be_invited);
        RecycleImageView userPic = (RecycleImageView) mDialog.findViewById(R.id.pic);
        TextView nameText = (TextView) mDialog.findViewById(R.id.name);

        // Loads headUrl into the avatar through ImageLoader, with the default portrait as
        // fallback.
        ImageLoader.loadImage(userPic, headUrl, R.drawable.default_portrait);
        nameText.setText(name);
        TextView countDonwView = (TextView) mDialog.findViewById(R.id.btn_cancel);
        // The refuse button doubles as the countdown display, starting at the full ivLeftSec.
        countDonwView.setText("拒绝(" + ivLeftSec + ")");

        mDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.acceptInvite();
                dismissDialog();
                // Both buttons cancel the timer after dismissing, so the timeout branch cannot
                // also close the plugin.
                mHandler.removeCallbacks(beInviteRunnable);
                HiidoController.h0011();
            }
        });
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refuseInvite();
                dismissDialog();
                MLog.info(TAG, "btn_cancel  closePlugin");
                PluginUtils.closeChannelPkPlugin();
                mHandler.removeCallbacks(beInviteRunnable);
                HiidoController.h0010();
            }
        });

        mCountDown = ivLeftSec;
        mHandler.removeCallbacks(beInviteRunnable);
        mHandler.postDelayed(beInviteRunnable, 1000);

        // Any open web pop-up is removed so it does not cover the invite.
        removeWebPopDialog();
    }

    /**
     * Closes the dialog and every web pop-up, stops the invite and auto-return timers and removes
     * the radar; matchRunnable and beInviteRunnable are not removed here.
     */
    @Override
    public void removeMatchView() {
        MLog.info(TAG, "removeMatchView");
        dismissDialog();

        removeWebPopDialog();
        mHandler.removeCallbacks(beRefuseRunnable);
        mHandler.removeCallbacks(inviteRunnable);
        if(mContext.get() != null){
            ChannelpkController.getInstance().removeRadar();
        }
    }

    /**
     * Dismisses only when the activity is still referenced, the dialog has a window and the
     * activity is not finishing.
     */
    public void dismissDialog(){
        Activity activity = mContext.get();
        if(activity == null){
            return;
        }
        if(mDialog == null || mDialog.getWindow() == null) {
            return;
        }

        if(activity instanceof Activity){
            if(!activity.isFinishing()){
                mDialog.dismiss();
            }
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * Teardown: events are unbound first so that no bus or RxBus event can open a screen during
     * cleanup. The presenter and web pop-ups are cleared next, then all four runnables. mDialog
     * itself is not dismissed here.
     */
    public void clear() {
        onEventUnBind();
        presenter.clear();
        removeWebPopDialog();
        webPopComponentManager.clear();
        if (mHandler != null) {
            if(inviteRunnable != null){
                mHandler.removeCallbacks(inviteRunnable);
            }
            if(beRefuseRunnable != null){
                mHandler.removeCallbacks(beRefuseRunnable);
            }
            if(matchRunnable != null){
                mHandler.removeCallbacks(matchRunnable);
            }
            if(beInviteRunnable != null){
                mHandler.removeCallbacks(beInviteRunnable);
            }
        }
    }

    /**
     * Opens the record web pop-up with from = 1, only while the activity is valid.
     */
    public void showRecordWebDialog(){
        if(checkActivityValid()) {
            webPopComponentManager.showRecordDialog(1);
        }
    }

    /**
     * The VIVO and ANCHORVIVO flavors build the rank page address from DomainManager's web host;
     * the other flavors use a fixed host. In both cases the anchor uid is appended as a query
     * value.
     */
    public void showRankLevelWebDialog(long uid, int from) {
        if (checkActivityValid()) {
            String url;
            if ((Spdt.currentFlavor() instanceof VIVO) ||
                (Spdt.currentFlavor() instanceof ANCHORVIVO)) {
                url = "https://"+ DomainManager.getWebYYCom()+"/ly_happy_fight_rank/index.html?anchorUid="+ String.valueOf(uid);
            } else {
                url = "https://web.rankhost.example/happy_fight_rank/index.html?anchorUid="+ String.valueOf(uid);
            }
            // The current orientation is passed so the pop-up can pick its layout.
            webPopComponentManager.showRankLevelDialog(url, from, isLandScape());
        }
    }

    /**
     * Bus handler that shows a web pop-up with the url, title and source given by the event.
     */
    @BusEvent()
    public void showCommonWebDialog(ChannelPK_OnWebComponentShow_JS_EventArgs busEvent) {
        if (checkActivityValid()) {
            webPopComponentManager.showCommonWebDialog(busEvent.getUrl(), busEvent.getTitle(), busEvent.getFrom(), isLandScape());
        }
    }

    /**
     * Leaving the channel closes any open web pop-up.
     */
    @BusEvent()
    public void onLeaveChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs eventArgs) {
        if(checkActivityValid()){
            removeWebPopDialog();
        }
    }

    private void removeWebPopDialog() {
        webPopComponentManager.removeWebPopDialog();
    }

    private void showMusicGif(ImageView mInviteGif) {
        if (mInviteGif == null) {
            return;
        }
        mInviteGif.setVisibility(View.VISIBLE);
        // Only an AnimationDrawable is animated. setOneShot(false) makes it loop, and
        // setVisible(true, true) restarts it from its first frame before start().
        if (mInviteGif.getDrawable() != null && mInviteGif.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mInviteGif.getDrawable()).setOneShot(false);
            mInviteGif.getDrawable().setVisible(true, true);
            ((AnimationDrawable) mInviteGif.getDrawable()).start();
        }
    }

    /**
     * Hides the view and stops the frame animation so it does not keep running while the view is
     * hidden.
     */
    public void hideMusicGif(ImageView mInviteGif) {
        if (mInviteGif == null) {
            return;
        }
        mInviteGif.setVisibility(View.INVISIBLE);
        if (mInviteGif.getDrawable() != null && mInviteGif.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mInviteGif.getDrawable()).stop();
        }
    }

    @Override
    public void showTips(String tips) {

        if (mContext == null || mContext.get() == null) {
            return;
        }
        // Nothing is shown when the activity has been collected.
        Toast.makeText(mContext.get(), tips, 0).show();
    }

    /**
     * presenter changeListener CallBack
     */
    @Override
    public void notifyInviteDataChange() {
        // Applies only while the friend list layout (R.id.list) is showing with a live adapter, so
        // search-screen updates are ignored here.
        if (adapter == null || !mDialog.isShowing() || mDialog.findViewById(R.id.list) == null){
            return;
        }
        adapter.notifyDataSetChanged();
        ((TextView) mDialog.findViewById(R.id.friend_num)).setText("当前有" + presenter.getFriendListNum() + "位好友可邀请");
    }

    /**
     * presenter requestSearchFriends CallBack
     */
    @Override
    public void notifySearchDataChange(boolean isEmpty) {
        // Applies only while the search layout is showing; isEmpty toggles the empty-result hint.
        if (adapter == null || !mDialog.isShowing() || mDialog.findViewById(R.id.rc_pk_friends_list) == null){
            return;
        }
        adapter.notifyDataSetChanged();
        TextView tvEmpty = mDialog.findViewById(R.id.tv_search_empty);
        if (tvEmpty != null){
            tvEmpty.setVisibility(isEmpty? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void updatePkEntrance(int num) {
        TextView textView = (TextView) mDialog.findViewById(R.id.entry_friend_num);
       if(textView != null && mDialog.isShowing()) {
            String numstr = num>99?"99+":""+num;
            textView.setText(numstr);
            if(num<=0) {
                mDialog.findViewById(R.id.friend_pk).setEnabled(false);
                mDialog.findViewById(R.id.friend_pk).setClickable(false);
            } else {
                mDialog.findViewById(R.id.friend_pk).setEnabled(true);
                mDialog.findViewById(R.id.friend_pk).setClickable(true);
            }
        }
    }

    @Override
    public void updateInviteSwitch(boolean isOpen) {
         // The field is updated even when the switch views are not on screen, so the next
         // friend_layout click sends the right type.
         inviteSwitch = isOpen;
         TextView inviteSwitchtext = (TextView) mDialog.findViewById(R.id.friend__text);
         ImageView inviteSwitchimg = (ImageView)  mDialog.findViewById(R.id.friend_img);
         // The text and icon are updated only when both views are in the current layout.
         if(inviteSwitchtext != null && inviteSwitchimg != null) {
             if(isOpen) {
                 inviteSwitchtext.setText("接受邀请：开");
                 inviteSwitchimg.setImageDrawable(DrawableUtil.getDrawable(R.drawable.open_invite));
             }
             else {
                 inviteSwitchtext.setText("接受邀请：关");
                 inviteSwitchimg.setImageDrawable(DrawableUtil.getDrawable(R.drawable.close_invite));
             }
         }
    }

    @Override
    public void showChoosePunishToolDialog(List<PkMvpToolItem> tools, int cd) {
        PkMvpChooseToolDialog dialog = new PkMvpChooseToolDialog(tools, cd);
        FragmentActivity context = mContext.get();
        if(context != null) {
            dialog.show(context.getSupportFragmentManager(), "PkMvpChooseToolDialog");
        }
    }

    /**
     * Refreshes the opponent avatar only while the dialog is showing and the inviting layout is
     * current.
     */
    public void showAnchorPicInInviting(String picurl) {
        CircleCompatImageView anchorLog = (CircleCompatImageView) mDialog.findViewById(R.id.anchor_logo);
        if(mDialog.isShowing() && anchorLog != null) {
            Glide.with(mContext.get())
                    .load(picurl)
                    .apply(new RequestOptions().placeholder(R.drawable.default_portrait))
                    .into(anchorLog);
        }
    }

    /**
     * Uses the activity currently in front, as tracked by YYActivityManager, rather than mContext.
     */
    public boolean isLandScape() {
        Activity activity = YYActivityManager.INSTANCE.getCurrentActivity();
        return ActivityUtilKt.isLandScape(activity);
    }

    public void onEventBind() {
        if( mPkDialogManagerSniperEventBinder == null) {
            mPkDialogManagerSniperEventBinder = new PkDialogManager$$EventBinder();
            }
        mPkDialogManagerSniperEventBinder.bindEvent(this);
        // 注册网络状态变化
        disposable.add(RxBus.getDefault().register(IConnectivityClient_onConnectivityChange_EventArgs.class).subscribe(new Consumer<IConnectivityClient_onConnectivityChange_EventArgs>() {
            @Override
            public void accept(IConnectivityClient_onConnectivityChange_EventArgs eventArgs) throws Exception {
                // The two checks are independent. Leaving the unavailable state re-enables the
                // back button and reloads PK data, and entering it disables the back button.
                if(eventArgs.getPreviousState() == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
                    btnCancelable = true;
                    ICoreManagerBase.getCore(IChannelPKCore.class).reqChannelPKLoad();
                }
                if(eventArgs.getCurrentState() == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
                    btnCancelable = false;
                }
            }
        }, RxUtils.errorConsumer(TAG)));

        disposable.add(RxBus.getDefault().register(IForeBackgroundClient_onFore2background_EventArgs.class).subscribe(new Consumer<IForeBackgroundClient_onFore2background_EventArgs>() {
            // 下背景事件
            @Override
            public void accept(IForeBackgroundClient_onFore2background_EventArgs eventArgs) throws Exception {
                //切到后台时隐藏键盘
                ImeUtil.hideIME(mContext.get());
            }
        }, RxUtils.errorConsumer(TAG)));
    }

    /**
     * Releases both kinds of subscription; the presenter and the runnables are handled by clear().
     */
    public void onEventUnBind() {
        if (mPkDialogManagerSniperEventBinder != null) {
            mPkDialogManagerSniperEventBinder.unBindEvent();
        }
        if(disposable!=null) {
            disposable.dispose();
        }
    }

    /**
     * Gate for the friend list back button, kept up to date by the connectivity subscription in
     * onEventBind.
     */
    public boolean btnCancelable = true;
}
