// Stand-in for the host app's dialog manager: real android.app.AlertDialog-s, one at a time.
package com.yy.mobile.ui.utils.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.yy.mobile.util.log.MLog;

import java.lang.ref.WeakReference;

public class DialogLinkManager {

    private static final String TAG = "DialogLinkManager";

    private final WeakReference<FragmentActivity> mActivity;
    private AlertDialog mDialog;

    public DialogLinkManager(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void showOkCancelFollowDialog(String message, String follow, String okLabel, String cancelLabel,
                                         boolean cancelable, boolean canceledOnTouchOutside,
                                         final OkCancelDialogListener listener) {
        AlertDialog.Builder builder = newBuilder();
        if (builder == null) {
            return;
        }
        builder.setMessage(TextUtils.isEmpty(follow) ? message : message + "\n" + follow)
                .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onOk();
                        }
                    }
                })
                .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        show(builder, cancelable, canceledOnTouchOutside);
    }

    public void showTitleAndMessageOkDialog(String title, String message, String okLabel, boolean cancelable,
                                            boolean canceledOnTouchOutside, final OkDialogListener listener) {
        AlertDialog.Builder builder = newBuilder();
        if (builder == null) {
            return;
        }
        builder.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        show(builder, cancelable, canceledOnTouchOutside);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private AlertDialog.Builder newBuilder() {
        FragmentActivity activity = mActivity.get();
        if (activity == null || activity.isFinishing()) {
            MLog.warn(TAG, "no activity to show the dialog");
            return null;
        }
        dismissDialog();
        return new AlertDialog.Builder(activity);
    }

    private void show(AlertDialog.Builder builder, boolean cancelable, boolean canceledOnTouchOutside) {
        mDialog = builder.setCancelable(cancelable).create();
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
    }

    public interface OkCancelDialogListener {
        void onCancel();

        void onOk();
    }

    public interface OkDialogListener {
        void onOk();
    }
}
