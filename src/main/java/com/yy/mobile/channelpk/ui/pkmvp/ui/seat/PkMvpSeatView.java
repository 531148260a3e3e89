/*
 * Shows two horizontal rows of seats for a channel PK, our side on the left and the opponent on
 * the right, built from the current info held by the IChannelPKCore core. Both constructors run
 * initView, which sets up the two RecyclerViews and their adapters, fills them through setData and
 * may then start the one-time indicator animation through playAce. setData copies the core's
 * lists, pads each side up to MAX_SIZE_SEAT and reverses only the left one. The isAcePlayed flag
 * keeps playAce to one run until reset clears it, hides both indicators and reloads the seats.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.ChannelPkNotifyInfo;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PkMvpSeatView extends RelativeLayout {

    private RecyclerView rvOurSeat;
    private RecyclerView rvTheirSeat;

    private PkMvpSeatAdapter adapterOur;
    private PkMvpSeatAdapter adapterTheir;

    /**
     * Indicator views that playAce shows on the failed side; reset sets both back to INVISIBLE.
     */
    private View viewAceLeft;
    private View viewAceRight;

    /**
     * Guard for playAce: once true, later calls do nothing until reset sets it false again.
     */
    boolean isAcePlayed = false;
    /**
     * Minimum seat count per side; lists that are shorter get placeholder items, and longer lists
     * are left as they are.
     */
    private static int MAX_SIZE_SEAT = 4;
    private RelativeLayout pkMvpSeatBg;

    public PkMvpSeatView(Context context) {
        super(context);
        initView(context);
    }

    public PkMvpSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_mvp_seatview_ex, this, true);
        pkMvpSeatBg = findViewById(R.id.pk_mvp_seat_bg);
        viewAceLeft = findViewById(R.id.icon_ace_left);
        viewAceRight = findViewById(R.id.icon_ace_right);
        rvOurSeat = findViewById(R.id.rv_seat_us);
        rvTheirSeat = findViewById(R.id.rv_seat_them);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at the same time.
        LinearLayoutManager linearLayoutManagerLeft = new LinearLayoutManager(context);
        linearLayoutManagerLeft.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManagerRight = new LinearLayoutManager(context);
        linearLayoutManagerRight.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOurSeat.setLayoutManager(linearLayoutManagerLeft);
        rvTheirSeat.setLayoutManager(linearLayoutManagerRight);

        adapterOur = new PkMvpSeatAdapter();
        adapterTheir = new PkMvpSeatAdapter();

        // The clicked position is dropped, so the listener learns only which side was tapped: true
        // for the left (our) row, false for the right.
        adapterOur.setItemClickListener(new PkMvpSeatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mOnSeatItemClickListener != null) {
                    mOnSeatItemClickListener.onSeatItemClick(true);
                }
            }
        });

        adapterTheir.setItemClickListener(new PkMvpSeatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mOnSeatItemClickListener != null) {
                    mOnSeatItemClickListener.onSeatItemClick(false);
                }
            }
        });

        // 10dp converted to pixels becomes the gap that SpaceItemDecoration puts before every seat
        // except the first.
        int dp10 = (int) ResolutionUtils.convertDpToPixel(10, BasicConfig.getInstance().getAppContext());
        rvOurSeat.addItemDecoration(new SpaceItemDecoration(dp10));
        rvTheirSeat.addItemDecoration(new SpaceItemDecoration(dp10));

        rvOurSeat.setAdapter(adapterOur);
        rvTheirSeat.setAdapter(adapterTheir);

        // Seats are filled before the ace check, so a view created mid-PK shows both the lists and
        // the indicator; ace 1 marks the left side failed, ace 2 the right side, and any other
        // value plays nothing.
        setData();
        int ace = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().ace;
        if (ace > 0) {
            if (ace == 1) {
                playAce(true);
            } else if (ace == 2) {
                playAce(false);
            }
        }

    }

    /**
     * Passes a View visibility constant such as VISIBLE or GONE straight to the background layout.
     */
    public void setBgVisible(int visiable) {
        pkMvpSeatBg.setVisibility(visiable);
    }

    /**
     * 设置数据
     */
    public void setData() {
        // The core's lists are copied, so the padding and reversing below don't change the core's
        // own data.
        List<PkMvpSeatRankItem> seatListOur = new ArrayList<>(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().leftList); //左边我们贡献榜
        List<PkMvpSeatRankItem> seatListTheir = new ArrayList<>(ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo().rightList);//右边对手贡献榜
        // The failed flag comes from the first seat when the list has items; for an empty list it
        // falls back to the core's pkWin value.
        boolean isLeftFalse = false;
        if (seatListOur.size() > 0) {
            PkMvpSeatRankItem item = seatListOur.get(0);
            isLeftFalse = item.isFailed();
        } else {
            isLeftFalse = getIsLeftFailed();
        }

        // Padding happens before the reverse, so placeholders end up at the front of the left
        // list: ranks 1,2 become 1,2,3,4 and then 4,3,2,1.
        checkCount(seatListOur, true, isLeftFalse);
        Collections.reverse(seatListOur);//需要翻转

        boolean isRightFalse = false;
        if (seatListTheir.size() > 0) {
            PkMvpSeatRankItem item = seatListTheir.get(0);
            isRightFalse = item.isFailed();
        } else {
            isRightFalse = getIsRightFailed();
        }

        // The right list is not reversed, so its seats stay in rank order 1,2,3,4.
        checkCount(seatListTheir, false, isRightFalse);
        adapterOur.setItems(seatListOur);
        adapterTheir.setItems(seatListTheir);
    }


    /**
     * Clears the ace guard and hides both indicators, so the next playAce call animates again,
     * then reloads both rows.
     */
    public void reset() {
        isAcePlayed = false;
        viewAceLeft.setVisibility(INVISIBLE);
        viewAceRight.setVisibility(INVISIBLE);
        this.setData();
    }


    /**
     * 不足座位数时补齐空位
     *
     * @param seatListUs
     */
    private void checkCount(List<PkMvpSeatRankItem> seatListUs, boolean isOurTeam, boolean isFailed) {
        // Example: with 3 items the loop adds one placeholder only at i = 3, with rank 4, the side
        // flag and the shared failed flag; its mvp, first-rank and self flags are false.
        if (seatListUs.size() < MAX_SIZE_SEAT) {
            for (int i = 0; i < MAX_SIZE_SEAT; i++) {
                if (i >= seatListUs.size()) {
                    PkMvpSeatRankItem item = new PkMvpSeatRankItem();
                    item.isOurTeam = isOurTeam;
                    item.rank = i + 1;
                    item.isFailse = isFailed;
                    item.isMvp = false;
                    item.isFirstRank = false;
                    item.isMySelf = false;
                    seatListUs.add(item);
                }
            }
        }
    }


    /**
     * 播放ace失败动画
     *
     * @param isLeftFailed true,为左边失败
     */
    public void playAce(boolean isLeftFailed) {
        // A second call, even for the other side, is ignored until reset.
        if (!isAcePlayed) { //如果已经播放过了，就不再播放
            MLog.info("PkMvpSeatViewEx", "playAce：" + isLeftFailed);
            isAcePlayed = true;
            if (isLeftFailed) {
                this.viewAceLeft.setVisibility(VISIBLE);
                int dp80 = (int) ResolutionUtils.convertDpToPixel(80, BasicConfig.getInstance().getAppContext());
                // The left indicator starts 80dp to the left of its layout position and slides
                // back to it over 1000 ms; the right one starts 80dp to the right.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.viewAceLeft, "translationX", -dp80, 0f);
                animator.setDuration(1000);
                animator.start();
            } else {
                this.viewAceRight.setVisibility(VISIBLE);
                int dp80 = (int) ResolutionUtils.convertDpToPixel(80, BasicConfig.getInstance().getAppContext());
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.viewAceRight, "translationX", dp80, 0f);
                animator.setDuration(1000);
                animator.start();
            }
        }
    }

    /**
     * 条目点击
     */
    public interface OnSeatItemClickListener {
        void onSeatItemClick(boolean isOurSeat);
    }

    /**
     * May stay null; both adapter click handlers check it before calling.
     */
    OnSeatItemClickListener mOnSeatItemClickListener;

    public void setOnSeatItemClickListener(OnSeatItemClickListener onSeatItemClickListener) {
        mOnSeatItemClickListener = onSeatItemClickListener;
    }

    /**
     * 缝隙分割
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 gets no left offset; every later seat gets the full space.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Used only when the left list is empty: pkWin "2" counts as the left side failing, and any
     * other value, or an empty one as StringUtils sees it, counts as not failed.
     */
    private boolean getIsLeftFailed() {
        ChannelPkNotifyInfo channelPkNotifyInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (!StringUtils.isEmpty(channelPkNotifyInfo.pkWin)) {
            if (channelPkNotifyInfo.pkWin.equals("2")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Mirror of getIsLeftFailed: pkWin "1" counts as the right side failing.
     */
    private boolean getIsRightFailed() {
        ChannelPkNotifyInfo channelPkNotifyInfo = ICoreManagerBase.getCore(IChannelPKCore.class).getChannelPkInfo();
        if (!StringUtils.isEmpty(channelPkNotifyInfo.pkWin)) {
            if (channelPkNotifyInfo.pkWin.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
