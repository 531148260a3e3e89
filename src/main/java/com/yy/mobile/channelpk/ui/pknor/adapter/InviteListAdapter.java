/*
 * RecyclerView adapter that lists friends who can be invited to a PK, reading the presenter's
 * invite list on every bind and count instead of keeping its own copy. Each invite button stores
 * its row position as a tag and uses the adapter itself as its click handler. A click first tells
 * the presenter which entry is current, through setCurrntInfo, and then passes the button view to
 * the listener registered with setOnItemClickListener. Each row shows an avatar, a shortened name,
 * a 1-based number, a status-dependent button and an optional rank badge.
 */
package com.yy.mobile.channelpk.ui.pknor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.PkModel;
import com.yy.mobile.channelpk.coremodule.model.InviteFriendInfo;
import com.yy.mobile.channelpk.presenter.PkDilogPresenter;
import com.yy.mobile.channelpk.ui.pkrank.ui.RankLevelWithBgView;
import com.yy.mobile.image.CircleCompatImageView;
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.FP;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnRecyclerViewItemClickListener {
         void onItemClick(View view);
    }

    /**
     * When no listener is set, clicks do nothing, and the presenter's current entry is not updated
     * either.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private static final String Tag = "InviteListAdapter";

    private PkDilogPresenter presenter;
    private Context mContext;

    public InviteListAdapter(PkDilogPresenter presenter, FragmentActivity mActivity) {
        this.presenter = presenter;
        this.mContext = mActivity;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_nor_friend_item, parent, false);
        // One handler, the adapter itself, serves every row's button; the row is found later from
        // the tag set in onBindViewHolder.
        view.findViewById(R.id.bt_invite).setOnClickListener(this);
        InviteListAdapter.ViewHolder vh = new InviteListAdapter.ViewHolder(view);
        return vh;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        InviteFriendInfo info = presenter.getInviteList().get(position);
        // The default portrait is used when the picture URL is empty or no context was given;
        // otherwise Glide loads the URL into the round image view.
        if (FP.empty(info.pic) || mContext == null) {
            holder.mPic.setImageDrawable(DrawableUtil.getDrawable(R.drawable.default_portrait));
        } else {
            Glide.with(mContext).load(info.pic).into(holder.mPic);
        }
        TextView tvInvite = holder.btInvite;
        // The position is saved on the button so that onClick can cast the tag back to an int
        // index into the presenter's list.
        tvInvite.setTag(position);
        // Status 1, 2 and 3 each disable the button with their own label and a translucent white
        // text colour; any other status enables it with black text.
        if (info.status == 1) {
            tvInvite.setEnabled(false);
            tvInvite.setText("互动中");
            tvInvite.setTextColor(0x4DFFFFFF);
        } else if (info.status == 2) {
            tvInvite.setEnabled(false);
            tvInvite.setText("未开播");
            tvInvite.setTextColor(0x4DFFFFFF);
        } else if (info.status == 3) {
            tvInvite.setEnabled(false);
            tvInvite.setText("已屏蔽");
            tvInvite.setTextColor(0x4DFFFFFF);
        } else {
            tvInvite.setEnabled(true);
            tvInvite.setText("邀请");
            tvInvite.setTextColor(Color.BLACK);
        }
        // Names longer than 10 characters are cut: a 12-character name shows its first 10
        // characters followed by "...".
        if (info.name.length() > 10) {
            holder.mTextView.setText(info.name.substring(0, 10) + "...");
        } else {
            holder.mTextView.setText(info.name);
        }
        // Displays a 1-based row number, so position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");

        int division = info.division;
        int phase = info.phase;
        int starNum = info.starNum;

        // Revenge style (specialStyle 1) takes priority; otherwise rank data is shown if either
        // model reports rank for the dialog, and if neither does the badge is hidden.
        if (info.specialStyle == 1) { //复仇
            holder.rankLevelWithBgView.setRevengeLevelData(division, phase, starNum);
        } else if(LiveRoomModel.isRankForDialog() || PkModel.isRankForDialog()){
            holder.rankLevelWithBgView.setRankLevelData(division, phase, starNum);
        } else{ //都不满足,不展示
            holder.rankLevelWithBgView.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the presenter's list each time, so the count always matches the list that
     * onBindViewHolder indexes into.
     */
    public int getItemCount() {
        return presenter.getInviteList().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public CircleCompatImageView mPic;
        public TextView btInvite;
        public TextView tvNumber;
        public RankLevelWithBgView rankLevelWithBgView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTextView = itemView.findViewById(R.id.text);
            this.mPic = itemView.findViewById(R.id.pic);
            this.btInvite = itemView.findViewById(R.id.bt_invite);
            this.tvNumber = itemView.findViewById(R.id.tv_number);
            this.rankLevelWithBgView = itemView.findViewById(R.id.rank_level_view);
        }
    }


    //重写OnClick方法 使用接口回调
    @Override
    public void onClick(View view) {
        // Order matters: the presenter's current entry is set from the tag before the listener
        // runs, so the listener can read which friend was picked.
        if (view.getId() == R.id.bt_invite) {
            if (mOnItemClickListener != null) {
                int index = (int) view.getTag();
                presenter.setCurrntInfo(index);
                mOnItemClickListener.onItemClick(view);
            }
        }
    }

    public  void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
