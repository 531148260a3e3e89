/*
 * Shows a full-screen popup of PK MVP rankings with two tabs: page 0 shows leftList under the our
 * tab, and page 1 shows rightList under the their tab. Building the view asks the channel PK core
 * for the ranking of the current channel and draws whatever lists are already held. The answer
 * arrives as a PkMvpRankListEvent through the generated event binder; it replaces both lists,
 * passes the MVP ids to the adapter and redraws the current page. Switching tabs redraws from the
 * held list at once and requests fresh data. Tapping a row opens that user's info card, and
 * leaving the channel closes the popup.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.event.PkMvpRankListEvent;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class PkMvpRankPopDialog extends PopupComponent implements View.OnClickListener {
    private static final String TAG = "[channelpk_pk] ";
    private ImageView ivClose;
    private TextView tvOurTab;
    private TextView tvTheirTab;
    private RecyclerView rvRanklist;
    private RelativeLayout rlNobody;
    private View llClost;

    private PkMvpRankListAdapter adapter;

    private List<PkMvpRankListItem> leftList = new ArrayList<>();
    private List<PkMvpRankListItem> rightList = new ArrayList<>();
    /**
     * 0 selects leftList and the our tab, 1 selects rightList and the their tab. onRecieveRankList
     * redraws whichever page this holds when the data arrives.
     */
    private int currentPage = 0;
    private EventBinder mPkMvpRankPopDialogSniperEventBinder;

    public PkMvpRankPopDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pk_mvp_ranklist, null);
        llClost = mRootView.findViewById(R.id.ll_clost);
        ivClose = (ImageView) mRootView.findViewById(R.id.view_close_ranklist);
        tvOurTab = (TextView) mRootView.findViewById(R.id.tv_our_ranklist);
        tvTheirTab = (TextView) mRootView.findViewById(R.id.tv_their_ranklist);
        rvRanklist = (RecyclerView) mRootView.findViewById(R.id.rv_ranklist);
        rlNobody = (RelativeLayout) mRootView.findViewById(R.id.rl_nobody);
        adapter = new PkMvpRankListAdapter();
        adapter.setListener(new PkMvpRankListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, long uid) {
                // A card opens only for a positive uid, and only while the fragment is attached to
                // an activity.
                if (uid > 0 && getActivity() != null) {
                    ICoreManagerBase.getCore(IAnchorInfoCardCore.class).showPersonalInfoCard(getActivity().getSupportFragmentManager(), uid, false);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRanklist.setLayoutManager(linearLayoutManager);
        rvRanklist.addItemDecoration(new SpaceItemDecoration((int) ResolutionUtils.convertDpToPixel(14, BasicConfig.getInstance().getAppContext())));
        rvRanklist.setAdapter(adapter);
        ivClose.setOnClickListener(this);
        tvOurTab.setOnClickListener(this);
        tvTheirTab.setOnClickListener(this);
        llClost.setOnClickListener(this);

        ChannelInfo channelInfo = ICoreManagerBase.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
        // The request goes out before the first draw. On a first open the lists are still empty,
        // so the nobody view shows until the response event arrives.
        ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);
        updateData(currentPage);
        return mRootView;
    }

    /**
     * Chooses the starting tab. It affects the first draw only if called before onCreateView,
     * which draws currentPage.
     */
    public void isChoiceOurs(boolean is) {
        if (is) {
            currentPage = 0;
        } else {
            currentPage = 1;
        }
    }

    private void updateData(int page) {
        setCurrentTab(page);
        // Any page other than 0 uses rightList. The adapter still receives an empty list, so old
        // rows are cleared while the nobody view shows.
        List<PkMvpRankListItem> items = null;
        if (page == 0) {
            items = leftList;
        } else {
            items = rightList;
        }
        if (items.size() == 0) {
            setNobodyVisible(true);
        } else {
            setNobodyVisible(false);
        }
        adapter.setData(items);

    }

    private void setCurrentTab(int page) {
        // The chosen tab is marked selected and given the first color, and the other tab gets the
        // second color. A page other than 0 or 1 leaves both tabs as they were.
        if (page == 0) {
            tvOurTab.setSelected(true);
            tvOurTab.setTextColor(Color.parseColor("#1d1d1d"));
            tvTheirTab.setSelected(false);
            tvTheirTab.setTextColor(Color.parseColor("#FBFFFFFF"));
        } else if (page == 1) {
            tvOurTab.setSelected(false);
            tvOurTab.setTextColor(Color.parseColor("#FBFFFFFF"));
            tvTheirTab.setSelected(true);
            tvTheirTab.setTextColor(Color.parseColor("#1d1d1d"));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.color.midtransparent);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        return mDialog;
    }

    @Override
    public void onClick(View v) {
        // Channel info is read on every click, including the close controls, though only the tab
        // branches use it.
        ChannelInfo channelInfo = ICoreManagerBase.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
        int id = v.getId();
        if (id == R.id.tv_our_ranklist) {
            updateData(0);
            setCurrentTab(0);
            // currentPage is set here so the response to the request below redraws the tab just
            // chosen.
            currentPage = 0;
            ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);
        } else if (id == R.id.tv_their_ranklist) {
            updateData(1);
            setCurrentTab(1);
            currentPage = 1;
            ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpRankList(channelInfo.topSid, channelInfo.subSid);
        } else if (id == R.id.view_close_ranklist || id == R.id.ll_clost) {
            dismissAllowingStateLoss();
        }
    }

    private void setNobodyVisible(boolean visible) {
        if (visible) {
            rlNobody.setVisibility(View.VISIBLE);
        } else {
            rlNobody.setVisibility(View.GONE);
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                // The first row gets an 18dp top margin; later rows get space, which is 14dp as
                // passed in onCreateView.
                outRect.top = (int) ResolutionUtils.convertDpToPixel(18, BasicConfig.getInstance().getAppContext());
            } else {
                outRect.top = space;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_telleren", sync = true)
    public void onRecieveRankList(PkMvpRankListEvent event) {
        MLog.info(TAG, "onRecieveRankList "+event.toString());
        // Both lists are cleared and refilled, so nothing from an earlier event remains.
        leftList.clear();
        rightList.clear();
        leftList.addAll(event.leftList);
        rightList.addAll(event.rightList);
        if (adapter != null) {
            // The MVP ids reach the adapter before updateData, whose setData call triggers the
            // redraw that shows the icons.
            adapter.setMvps(event.pkTmvp, event.pkWmvp);
        }
        updateData(currentPage);
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs busEventArgs) {
        // Closes the popup when the user leaves the channel, so it does not keep showing that
        // channel's ranking.
        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mPkMvpRankPopDialogSniperEventBinder == null) {
            mPkMvpRankPopDialogSniperEventBinder = new PkMvpRankPopDialog$$EventBinder();
        }
        mPkMvpRankPopDialogSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mPkMvpRankPopDialogSniperEventBinder != null) {
            mPkMvpRankPopDialogSniperEventBinder.unBindEvent();
        }
    }
}
