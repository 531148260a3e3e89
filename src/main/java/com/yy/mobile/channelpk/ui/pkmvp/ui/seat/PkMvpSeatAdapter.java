/*
 * RecyclerView adapter for a row of MVP seats. setItems copies the given list and refreshes every
 * row. Each bound seat shows its rank on an oval whose fill and ring come from the item's flags,
 * plus at most one label. Clicks report the holder's current adapter position to a single
 * listener.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.seat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpSeatRankItem;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP座位：一方的贡献榜前几名
 */
public class PkMvpSeatAdapter extends RecyclerView.Adapter<PkMvpSeatAdapter.ViewHolder> {

    private static final String TAG = "PkMvpSeatAdapter";
    private static final int COLOR_OUR = Color.parseColor("#2F9BFF");
    private static final int COLOR_THEIR = Color.parseColor("#FF6E40");
    private static final int COLOR_FAILED = Color.parseColor("#8C8C8C");
    private static final int COLOR_MYSELF = Color.parseColor("#FFDD00");

    private final List<PkMvpSeatRankItem> mItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItems(List<PkMvpSeatRankItem> items) {
        // Entries go into the adapter's own list instead of keeping the caller's list. A null list
        // clears all seats.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        MLog.debug(TAG, "setItems size:" + mItems.size());
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_mvp_seat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PkMvpSeatRankItem item = mItems.get(position);
        holder.mRank.setText(String.valueOf(item.rank));

        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // COLOR_FAILED takes priority over the team colour, so a failed seat gets it on either
        // side. Otherwise the fill is COLOR_OUR or COLOR_THEIR depending on isOurTeam.
        bg.setColor(item.isFailed() ? COLOR_FAILED : (item.isOurTeam ? COLOR_OUR : COLOR_THEIR));
        // The current user's seat also gets a 2 dp COLOR_MYSELF ring on top of the fill, whatever
        // that fill is.
        if (item.isMySelf) {
            bg.setStroke(ScreenUtil.getInstance().dip2px(2), COLOR_MYSELF);
        }
        holder.mRank.setBackground(bg);

        // Only one label shows, chosen in the order MVP, then NO.1, then 我. For example, an MVP
        // seat that is also the user's own still reads MVP.
        String mark = null;
        if (item.isMvp) {
            mark = "MVP";
        } else if (item.isFirstRank) {
            mark = "NO.1";
        } else if (item.isMySelf) {
            mark = "我";
        }
        if (mark != null) {
            holder.mMark.setVisibility(View.VISIBLE);
            holder.mMark.setText(mark);
        } else {
            // The label is hidden explicitly because a recycled holder may still show a label from
            // another seat.
            holder.mMark.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that reads getAdapterPosition at click time. A seat that
        // has moved reports its current index, and a removed one (NO_POSITION) is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mRank;
        TextView mMark;

        ViewHolder(View itemView) {
            super(itemView);
            mRank = itemView.findViewById(R.id.tv_seat_rank);
            mMark = itemView.findViewById(R.id.tv_seat_mark);
        }
    }
}
