/*
 * Hosts the MVP seat view of a channel PK: after view creation it shows the seat view and opens a
 * rank dialog for whichever side's seat was tapped. At PK start and on destroy, resetMvpSeat
 * clears the seat lists, win flag and ace held in the shared PK info of IChannelPKCore, and resets
 * the view. Bus events switch the seat background for revenge mode and refresh the seats, playing
 * an ace animation for ace values 1 and 2.
 */
package com.yy.mobile.channelpk.ui.module;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnModelChange_Revenge_EventArgs;
import com.yy.mobile.channelpk.coremodule.event.PKSeatModule_ShowMvpSeat_Event;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.ui.module.base.LayoutModule;
import com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist.PkMvpRankPopDialog;
import com.yy.mobile.channelpk.ui.pkmvp.ui.seat.PkMvpSeatView;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

public class PKMvpSeatModule extends LayoutModule {
    private static final String TAG = "[channelpk_pk] ";
    private PkMvpSeatView pkMvpSeatView;

    @Override
    public int onViewAttach() {
        return R.id.module_pk_seat;
    }

    @Override
    public int onGetLayoutResId() {
        return R.layout.module_pk_seat;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        pkMvpSeatView = (PkMvpSeatView) view.findViewById(R.id.pk_mvp_seat_view);
        pkMvpSeatView.setVisibility(View.VISIBLE);
        pkMvpSeatView.setOnSeatItemClickListener(new PkMvpSeatView.OnSeatItemClickListener() {
            @Override
            public void onSeatItemClick(boolean isOurs) {
                // The dialog opens only while the activity is still available;
                // commitAllowingStateLoss lets it be added even after the activity's state has
                // been saved, without throwing.
                FragmentActivity fragmentActivity = mContext.get();
                if (fragmentActivity != null) {
                    PkMvpRankPopDialog pkMvpRankDialog = new PkMvpRankPopDialog();
                    pkMvpRankDialog.isChoiceOurs(isOurs);
                    FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                    ft.add(pkMvpRankDialog, "PkMvpRankPopDialog");
                    ft.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
    }

    @Override
    public void onPkStart() {
        // Each new PK starts from empty seats, so no MVP data from the previous round is shown.
        resetMvpSeat();
    }

    @Override
    public void onPkGoing() {

    }

    @Override
    public void onPkEnd() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and clears the shared PK info, which other readers of
        // getChannelPkInfo also see.
        resetMvpSeat();
    }



    /**
     * 复仇PK
     */
    @BusEvent
    public void onModelChange(ChannelPK_OnModelChange_Revenge_EventArgs eventArgs) {
        MLog.info(TAG, "onModelChange revenge isOpen:" + eventArgs.isOpen());

        // Revenge mode shows the seat background; INVISIBLE rather than GONE keeps the layout
        // unchanged when it is off.
        if (eventArgs.isOpen()) {
            pkMvpSeatView.setBgVisible(View.VISIBLE);
        } else {
            pkMvpSeatView.setBgVisible(View.INVISIBLE);
        }
    }


    private void resetMvpSeat() {
        ChannelPkNotifyInfo mPkInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (mPkInfo != null) {
            mPkInfo.leftList.clear();
            mPkInfo.rightList.clear();
            // "0" and -1 are the reset values of the win flag and ace; only ace values above 0
            // trigger an animation in showPKMvpSeat.
            mPkInfo.pkWin = "0";
            mPkInfo.ace = -1;
        }
        if (pkMvpSeatView != null) {
            pkMvpSeatView.reset();
        }
    }

    /**
     * Listens on the named plugin bus with busType 1 and is delivered synchronously; nothing
     * happens if the view was not created yet.
     */
    @BusEvent(busType = 1, sync = true, busName = "plugin_telleren")
    public void showPKMvpSeat(PKSeatModule_ShowMvpSeat_Event event) {
        if (pkMvpSeatView != null) {
            MLog.info(TAG, "PKSeatModule_ShowMvpSeat_Event " + event.toString());
            pkMvpSeatView.setVisibility(View.VISIBLE);
            pkMvpSeatView.setData();

            // Ace 1 plays the animation with true and ace 2 with false; zero, negative or other
            // values only refresh the data.
            if(event.getAce() > 0){
                if(event.getAce() == 1){
                    pkMvpSeatView.playAce(true);
                } else if(event.getAce() == 2){
                    pkMvpSeatView.playAce(false);
                }
            }
        }
    }



    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused, so rebinding after an unbind reuses the same
        // instance.
        if (mPKMvpSeatModuleSniperEventBinder == null) {
            mPKMvpSeatModuleSniperEventBinder = new PKMvpSeatModule$$EventBinder();
        }
        mPKMvpSeatModuleSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPKMvpSeatModuleSniperEventBinder != null) {
            mPKMvpSeatModuleSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mPKMvpSeatModuleSniperEventBinder;
}
