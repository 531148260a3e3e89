/*
 * A notice dialog filled from a Bundle holding a title, content and URL. show sets the arguments
 * and then shows the fragment, and onViewCreated fills the texts from them. The look button
 * appears only when the URL is non-empty. Tapping it calls the listener and then dismisses, while
 * the close button only dismisses.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.util.log.MLog;

/**
 * 欢乐斗公告弹窗，有公告链接时显示"查看"
 */
public class PKNoticeDialog extends DialogFragment {

    private static final String TAG = "PKNoticeDialog";
    private static final String ARGS_TITLE = "args_title";
    private static final String ARGS_KEY_CONTENT = "args_key_content";
    private static final String ARGS_KEY_URL = "args_key_url";

    /**
     * This field is not saved with the fragment. After the fragment is re-created it is null, and
     * a tap on look only dismisses.
     */
    private OnLookClickListener mOnLookClickListener;

    public interface OnLookClickListener {
        void onLookClick();
    }

    public void setOnLookClickListener(OnLookClickListener listener) {
        mOnLookClickListener = listener;
    }

    public void show(FragmentManager manager, Bundle args, String tag) {
        // A null manager means nothing is shown. The arguments are set before show so that
        // onViewCreated can read them.
        if (manager == null) {
            return;
        }
        setArguments(args);
        // show throws IllegalStateException once the host state is saved. That case is logged
        // instead of thrown.
        try {
            show(manager, tag);
        } catch (IllegalStateException e) {
            MLog.error(TAG, "show error: " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_pk_notice_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = null;
        String content = null;
        String url = null;
        Bundle args = getArguments();
        // Without arguments all three values stay null, which leaves the text views empty and the
        // look button hidden.
        if (args != null) {
            title = args.getString(ARGS_TITLE);
            content = args.getString(ARGS_KEY_CONTENT);
            url = args.getString(ARGS_KEY_URL);
        }
        MLog.info(TAG, "title:" + title + " url:" + url);
        ((TextView) view.findViewById(R.id.notice_title)).setText(title);
        ((TextView) view.findViewById(R.id.notice_content)).setText(content);

        View lookView = view.findViewById(R.id.notice_look);
        if (!TextUtils.isEmpty(url)) {
            lookView.setVisibility(View.VISIBLE);
            lookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLookClickListener != null) {
                        mOnLookClickListener.onLookClick();
                    }
                    // Dismisses with state loss allowed, so a tap after onSaveInstanceState does
                    // not throw.
                    dismissAllowingStateLoss();
                }
            });
        } else {
            lookView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
