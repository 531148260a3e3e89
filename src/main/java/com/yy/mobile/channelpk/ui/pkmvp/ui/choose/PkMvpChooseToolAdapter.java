/*
 * Binds a list of PkMvpToolItem entries to cards, each showing a name and an image, and tracks one
 * selected index. Tapping a card moves the selection and redraws every row, so only the chosen
 * card carries the highlight background. getSelectedType then reads the type of the selected item.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.choose;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.telleren.R;

import java.util.ArrayList;
import java.util.List;

public class PkMvpChooseToolAdapter extends RecyclerView.Adapter<PkMvpChooseToolAdapter.PkMvpToolsItemHolder> {
    private ArrayList<PkMvpToolItem> items = new ArrayList<>();
    /**
     * Index into items of the highlighted card. It starts at 0, so the first item counts as
     * selected until a tap. setItems does not reset it, so it must stay below the new size before
     * getSelectedType is called.
     */
    public int selected = 0;

    @Override
    public PkMvpToolsItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pk_mvp_tools_item, parent, false);
        PkMvpToolsItemHolder mHolder = new PkMvpToolsItemHolder(view);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(PkMvpToolsItemHolder holder, final int position) {
        PkMvpToolItem item = items.get(position);
        if (item != null) {
            holder.tvToolName.setText(item.getToolName());
            ImageLoader.loadImage(holder.ciTool, item.getToolUrl());
            // The background is set in both branches because holders are recycled; without the
            // reset, a reused view would keep the highlight from another position.
            if (selected == position) {
                holder.ivToolbkg.setBackgroundResource(R.drawable.bkg_select_tool);
            }else {
                holder.ivToolbkg.setBackgroundResource(0);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection, and
                // notifyDataSetChanged rebinds every row so the old highlight is cleared as well.
                selected = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getSelectedType() {
        // Throws if items is empty; the dialog calls this only after checking getItemCount() > 0.
        return items.get(selected).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PkMvpToolsItemHolder extends RecyclerView.ViewHolder {
        public CircleImageView ciTool;
        public ImageView ivToolbkg;
        public TextView tvToolName;

        public PkMvpToolsItemHolder(View itemView) {
            super(itemView);
            ciTool = (CircleImageView) itemView.findViewById(R.id.ci_tool);
            ivToolbkg = (ImageView) itemView.findViewById(R.id.iv_selected_tool);
            tvToolName = (TextView) itemView.findViewById(R.id.tv_tool_name);
        }
    }

    public void setItems(List<PkMvpToolItem> tools) {
        items.clear();
        items.addAll(tools);
        notifyDataSetChanged();
    }
}
