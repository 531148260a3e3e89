/*
 * Fills a vertical list of PK MVP rank rows from PkMvpRankListItem data; each row shows a rank
 * number, an avatar, a nickname and a score. setMvps stores two user ids, and any row whose uid
 * equals either one shows an MVP icon in place of its rank number. A tap on a row is passed, with
 * its position and uid, to the OnItemClickListener set through setListener. setData replaces the
 * whole list and redraws it.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.ranklist;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpRankListItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.telleren.R;

import java.util.ArrayList;
import java.util.List;

public class PkMvpRankListAdapter extends RecyclerView.Adapter<PkMvpRankListAdapter.PkMvpRankListViewHoler> {
    public OnItemClickListener mListener;
    private ArrayList<PkMvpRankListItem> items = new ArrayList<>();
    /**
     * User ids compared with each row's uid. Both stay 0 until setMvps is called, so until then
     * only a row with uid 0 would match.
     */
    private long pkWmvp;
    private long pkTmvp;

    @Override
    public PkMvpRankListViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_mvp_ranklist_item, parent, false);
        PkMvpRankListViewHoler mHolder = new PkMvpRankListViewHoler(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final PkMvpRankListViewHoler holder, final int position) {
        final PkMvpRankListItem item = items.get(position);
        // The font is loaded from assets on every bind. Any failure is caught and printed, which
        // leaves the default typeface and lets the bind continue.
        try {
            holder.tvRankNumber.setTypeface(Typeface.createFromAsset(BasicConfig.getInstance().getAppContext().getAssets(), "fonts/DINMittelschrift_Alternate.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Text and background are set in both branches because holders are recycled and must not
        // keep the icon or number of another row.
        if (item.getUid() == pkTmvp || item.getUid() == pkWmvp) {
            holder.tvRankNumber.setText("");
            holder.tvRankNumber.setBackgroundResource(R.drawable.icon_pk_mvp);
        } else {
            holder.tvRankNumber.setText(String.valueOf(item.getRank()));
            holder.tvRankNumber.setBackgroundResource(0);
        }
        // Glide is used when the avatar view has a context; otherwise loading falls back to
        // ImageLoader.
        if (holder.ciHead.getContext() != null) {
            Glide.with(holder.ciHead.getContext()).load(item.getHeadUrl()).into(holder.ciHead);
        } else {
            ImageLoader.loadImage(holder.ciHead, item.getHeadUrl());
        }
        holder.tvNick.setText(item.getNick());
        try {
            holder.tvScore.setTypeface(Typeface.createFromAsset(BasicConfig.getInstance().getAppContext().getAssets(), "fonts/DINMittelschrift_Alternate.otf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvScore.setText(String.valueOf(item.getScore()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set. The position passed is the one
                // captured when the row was bound.
                if (mListener != null) {
                    mListener.onItemClick(position, item.getUid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PkMvpRankListViewHoler extends RecyclerView.ViewHolder {
        public TextView tvRankNumber;
        public CircleImageView ciHead;
        public TextView tvNick;
        public TextView tvScore;

        public PkMvpRankListViewHoler(View itemView) {
            super(itemView);
            tvRankNumber = (TextView) itemView.findViewById(R.id.tv_rank_num);
            ciHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }

    public void setData(List<PkMvpRankListItem> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setMvps(long tMvp, long wMvp) {
        // The parameter order is tMvp first, then wMvp. This call does not notify the adapter, so
        // the new ids show only in rows bound afterwards; the dialog follows it with setData,
        // which redraws.
        pkWmvp = wMvp;
        pkTmvp = tMvp;
    }

    public interface OnItemClickListener {
        public void onItemClick(int pos, long uid);
    }
}
