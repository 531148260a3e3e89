// Stand-in for the host app's popup component: a support DialogFragment whose bus events live as long as it does.
package com.yy.mobile.ui.basicchanneltemplate.component;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.yy.android.sniper.api.event.EventCompat;

public class PopupComponent extends DialogFragment implements EventCompat {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return isAdded() && isVisible();
    }

    /** The fragment holding the component's content (its child fragments go here). */
    public Fragment getContent() {
        return this;
    }
}
