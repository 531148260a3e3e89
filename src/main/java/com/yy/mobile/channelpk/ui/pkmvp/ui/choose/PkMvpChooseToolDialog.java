/*
 * Shows a centered popup where the user picks one punishment tool from a horizontal list and sends
 * that choice, with a countdown that closes the popup. The tool list and the starting count come
 * through the constructor, are copied into punishTools, and are handed to a PkMvpChooseToolAdapter
 * when the view is built. A runnable posted once a second on the main thread decrements count and
 * shows it until it reaches zero, then dismisses; onDestroy removes the pending runnable. The use
 * button sends the adapter's selected type to the channel PK core and dismisses, and the close
 * controls only dismiss.
 */
package com.yy.mobile.channelpk.ui.pkmvp.ui.choose;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.TextView;

import com.yy.mobile.channelpk.coremodule.core.IChannelPKCore;
import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

public class PkMvpChooseToolDialog extends PopupComponent implements View.OnClickListener {
    private PkMvpChooseToolAdapter adapter;
    private static final String TAG = "[channelpk_dialog] PkMvpChooseToolDialog";
    private ImageView ivClose;
    public TextView tvCountDown;
    private RecyclerView rvTools;
    private View llClost;
    private TextView tvUsing;
    /**
     * Seconds left. The first tick shows count minus one, so with 10 the text runs from 9s down to
     * 0s, and the dialog closes one second after showing 0s.
     */
    public int count = 10;
    List<PkMvpToolItem> punishTools = new ArrayList<>();

    public PkMvpChooseToolDialog() {
    }

    @SuppressLint("ValidFragment")
    public PkMvpChooseToolDialog(List<PkMvpToolItem> tools, int cd) {
        count = cd;
        punishTools.clear();
        punishTools.addAll(tools);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pk_mvp_choose_tool, null);
        llClost = mRootView.findViewById(R.id.ll_clost);
        rvTools = (RecyclerView) mRootView.findViewById(R.id.rv_tools);
        tvUsing = (TextView) mRootView.findViewById(R.id.tv_use_tool);
        tvCountDown = (TextView) mRootView.findViewById(R.id.tv_count_down);
        ivClose = (ImageView) mRootView.findViewById(R.id.view_close_ranklist);
        adapter = new PkMvpChooseToolAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTools.setLayoutManager(linearLayoutManager);
        rvTools.addItemDecoration(new SpaceItemDecoration((int) ResolutionUtils.convertDpToPixel(12, BasicConfig.getInstance().getAppContext())));
        rvTools.setAdapter(adapter);
        tvUsing.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        llClost.setOnClickListener(this);
        // The countdown starts when the view is created, so the first tick lands one second after
        // the view is built, not one second after construction.
        startCountDown();
        initData();
        return mRootView;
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

    private void initData() {
        adapter.setItems(punishTools);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_use_tool) {
            // This check guards getSelectedType, which would throw on an empty list; the dialog
            // dismisses whether or not a request was sent.
            if (adapter != null && adapter.getItemCount() > 0) {
                MLog.info(TAG, "click use tool " + adapter.getSelectedType());
                ICoreManagerBase.getCore(IChannelPKCore.class).reqPkMvpPunishType(adapter.getSelectedType());
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.view_close_ranklist || id == R.id.ll_clost) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the countdown stops reposting itself once the fragment is
        // destroyed.
        YYTaskExecutor.removeTask(countDownRunable);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first card gets no left gap and every later card is shifted right by space
            // (12dp, passed in onCreateView), so gaps appear only between cards.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
        }
    }

    public void startCountDown() {
        // Removing before posting keeps at most one tick queued, even when startCountDown is
        // called again before the previous tick runs.
        YYTaskExecutor.removeTask(countDownRunable);
        YYTaskExecutor.postToMainThread(countDownRunable, 1000L);
    }

    Runnable countDownRunable = new Runnable() {
        @Override
        public void run() {
            // Example with count 1: the text becomes 0s, count drops to 0 and one more tick is
            // queued; that tick takes the else branch and dismisses. A null tvCountDown also leads
            // straight to dismissal.
            if (tvCountDown != null && count > 0) {
                tvCountDown.setText(--count + "s");
                startCountDown();
            }else {
                dismissAllowingStateLoss();
            }
        }
    };
}
