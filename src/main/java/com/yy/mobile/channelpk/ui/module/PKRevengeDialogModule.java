/*
 * Handles revenge for the anchor of the current match, the user whose uid equals luid in the PK
 * notification. Revenge icon clicks arrive on the plugin bus and open one of three dialogs, chosen
 * by connectivity and challengeNotify: no network, be-invited, or invitation. Each PK lifecycle
 * callback also checks for a pending challenge and shows the be-invited dialog once per challenge.
 * mIsInvited records an invitation sent in this match and is reset by onPkStart and onDestroy.
 */
package com.yy.mobile.channelpk.ui.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnInvitedClick_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnRevengeIconClick_EventArgs;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pkavenger.dialog.BasePKAveDialog;
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveBeInvitedDialog;
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKAveInvitationDialog;
import com.yy.mobile.channelpk.ui.pkavenger.dialog.PKRevComDialog;
import com.yy.mobile.plugin.telleren.PluginBus;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.ent.ServiceChannel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * @brief 复仇弹框：点复仇图标发起复仇挑战，被挑战时弹出应战框
 * 没有容器(onViewAttach = -1)，以onViewCreated(null)创建
 */
public class PKRevengeDialogModule extends LayoutModule {

    private static final String TAG = "PKRevengeDialogModule";

    /** ChannelPkNotifyInfo.challengeNotify：可发起复仇(其他值只能等待) */
    private static final int CHALLENGE_CAN_INVITE = 1;
    /** 被对方挑战 */
    private static final int CHALLENGE_BE_INVITED = 3;

    /**
     * Holds the plugin-bus subscriptions. It is cleared rather than disposed, so the same
     * container can be reused on the next bind.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private boolean mIsInvited;         //本场已发起复仇
    private boolean mIsBeInvitedShown;  //本次挑战的应战框已弹出

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Cleared before subscribing, so binding again does not leave duplicate subscriptions that
        // would handle each click twice.
        mCompositeDisposable.clear();
        mCompositeDisposable.add(PluginBus.INSTANCE.get().register(ChannelPK_OnRevengeIconClick_EventArgs.class)
                .subscribe(new Consumer<ChannelPK_OnRevengeIconClick_EventArgs>() {
                    @Override
                    public void accept(ChannelPK_OnRevengeIconClick_EventArgs eventArgs) throws Exception {
                        onRevengeIconClick();
                    }
                }, RxUtils.errorConsumer(TAG)));
        mCompositeDisposable.add(PluginBus.INSTANCE.get().register(ChannelPK_OnInvitedClick_EventArgs.class)
                .subscribe(new Consumer<ChannelPK_OnInvitedClick_EventArgs>() {
                    @Override
                    public void accept(ChannelPK_OnInvitedClick_EventArgs eventArgs) throws Exception {
                        MLog.info(TAG, "onInvitedClick");
                        // Only records the flag. The next icon click passes it to the invitation
                        // dialog as PARAMS_IS_INVITED.
                        mIsInvited = true;
                    }
                }, RxUtils.errorConsumer(TAG)));
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        mCompositeDisposable.clear();
    }

    @Override
    public void onPkStart() {
        // A new match clears the invitation flag before checking for a challenge.
        mIsInvited = false;
        checkBeInvited();
    }

    @Override
    public void onPkGoing() {
        checkBeInvited();
    }

    @Override
    public void onPkEnd() {
        // Also checked when the match ends, so a challenge that arrives after the match still
        // opens the dialog.
        checkBeInvited();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsInvited = false;
        mIsBeInvitedShown = false;
    }

    private void onRevengeIconClick() {
        ChannelPkNotifyInfo info = getMyPkInfo();
        // Logs -1 when no notification belongs to the current user.
        MLog.info(TAG, "onRevengeIconClick challengeNotify:" + (info == null ? -1 : info.challengeNotify));
        if (info == null) {
            return;
        }
        // Being offline wins over any challenge state: the no-network dialog is shown even while a
        // challenge is pending.
        if (!ServiceChannel.isOnline()) {
            showDialog(PKRevComDialog.Companion.newInstance().title("网络不给力"), "PKRevComDialog");
        } else if (info.challengeNotify == CHALLENGE_BE_INVITED) {
            // A click shows the be-invited dialog whatever mIsBeInvitedShown says, so the user can
            // reopen it.
            showBeInvitedDialog(info);
        } else {
            Bundle args = getArgs(info);
            // For example, with mIsInvited false and challengeNotify 1 this is false, meaning the
            // user may still invite. Any other challengeNotify, or an invitation already sent this
            // match, makes it true.
            args.putBoolean(PKAveInvitationDialog.PARAMS_IS_INVITED, mIsInvited || info.challengeNotify != CHALLENGE_CAN_INVITE);
            PKAveInvitationDialog dialog = PKAveInvitationDialog.Companion.newInstance();
            dialog.setArguments(args);
            showDialog(dialog, "PKAveInvitationDialog");
        }
    }

    /**
     * 被挑战时弹出应战框，每次挑战一次
     */
    private void checkBeInvited() {
        ChannelPkNotifyInfo info = getMyPkInfo();
        // Any state other than being challenged, or no qualifying info, re-arms the flag so the
        // next challenge shows its dialog again.
        if (info == null || info.challengeNotify != CHALLENGE_BE_INVITED) {
            mIsBeInvitedShown = false;
            return;
        }
        // Lifecycle callbacks repeat during one challenge, and the flag limits them to one dialog.
        // For example, onPkStart then onPkGoing, both with state 3, show it once.
        if (!mIsBeInvitedShown) {
            mIsBeInvitedShown = true;
            showBeInvitedDialog(info);
        }
    }

    private void showBeInvitedDialog(ChannelPkNotifyInfo info) {
        PKAveBeInvitedDialog dialog = PKAveBeInvitedDialog.Companion.newInstance();
        dialog.setArguments(getArgs(info));
        showDialog(dialog, "PKAveBeInvitedDialog");
    }

    private void showDialog(BasePKAveDialog dialog, String name) {
        // No dialog is shown when checkActivityValid fails or no fragment manager is available.
        FragmentManager fragmentManager = checkActivityValid() ? getFragmentManager() : null;
        if (fragmentManager == null) {
            MLog.info(TAG, "show " + name + " activity invalid");
            return;
        }
        MLog.info(TAG, "show " + name);
        dialog.show(fragmentManager);
    }

    /**
     * 对方主播的uid、昵称和复仇条件
     */
    private Bundle getArgs(ChannelPkNotifyInfo info) {
        Bundle args = new Bundle();
        // The be-invited dialog also receives its arguments under these PKAveInvitationDialog
        // keys.
        args.putLong(PKAveInvitationDialog.PARAMS_RUID, info.ruid);
        args.putString(PKAveInvitationDialog.PARAMS_RNAME, info.rnick);
        args.putInt(PKAveInvitationDialog.PARAMS_NETWINPERCENT, info.netWinPercent);
        args.putLong(PKAveInvitationDialog.PARAMS_AVGMINTICKET, info.avgMinTicket);
        return args;
    }

    /**
     * 只有本场的主播(左边，luid)处理复仇
     */
    private ChannelPkNotifyInfo getMyPkInfo() {
        ChannelPkNotifyInfo info = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        // luid 0 is rejected explicitly, so a notification with no left anchor never matches, even
        // when LoginUtil.getUid() returns 0.
        if (info == null || info.luid == 0 || info.luid != LoginUtil.getUid()) {
            return null;
        }
        return info;
    }
}
