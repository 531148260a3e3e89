/*
 * A popup dialog panel lets the user start a gift PK for the anchor currently on top of the mic,
 * with a choice of 3 or 5 minutes. onCreateView inflates the layout, wires the create and close
 * buttons to onClick and shows the top mic uid. createGiftPk reads the uid again at click time and
 * sends the request through IGiftPkCore. Creating, closing and cancelling the dialog all end by
 * closing the gift PK plugin.
 */
package com.yy.mobile.creategiftpk.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

/**
 * 礼物PK创建面板：麦上主播、时长，创建或关闭
 */
public class GiftPkCreateComponent extends PopupComponent implements View.OnClickListener {
    private static final String TAG = "GiftPkCreateComponent";
    /**
     * Durations are in seconds, the unit reqMobGiftPkCreate takes, so 180 and 300.
     */
    private static final int DURATION_3_MIN = 3 * 60;
    private static final int DURATION_5_MIN = 5 * 60;

    private TextView mMicText;
    private RadioButton mFiveMinBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_gift_pk_create, container, false);
        mMicText = rootView.findViewById(R.id.gift_pk_mic);
        mFiveMinBtn = rootView.findViewById(R.id.gift_pk_5min);
        rootView.findViewById(R.id.gift_pk_create).setOnClickListener(this);
        rootView.findViewById(R.id.gift_pk_close).setOnClickListener(this);
        long micUid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId();
        mMicText.setText("麦上主播：" + micUid);
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature only takes effect before content is set, so it is applied to the
        // freshly created dialog, leaving the panel without a title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gift_pk_create) {
            createGiftPk();
        } else if (id == R.id.gift_pk_close) {
            MLog.info(TAG, "close");
            PluginUtils.closeGiftPkPlugin();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        MLog.info(TAG, "cancel");
        PluginUtils.closeGiftPkPlugin();
    }

    private void createGiftPk() {
        // The uid is read again here rather than taken from the label, so a mic change after the
        // panel opened is picked up.
        long micUid = ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId();
        // Any state other than the 5-minute button being checked, including nothing checked, gives
        // 180 seconds.
        int seconds = mFiveMinBtn.isChecked() ? DURATION_5_MIN : DURATION_3_MIN;
        MLog.info(TAG, "create micUid: " + micUid + " seconds: " + seconds);
        ICoreManagerBase.getCore(IGiftPkCore.class).reqMobGiftPkCreate(micUid, seconds);
        PluginUtils.closeGiftPkPlugin();
    }
}
