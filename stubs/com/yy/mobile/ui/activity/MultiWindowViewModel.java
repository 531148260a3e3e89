// Stand-in for the host app's multi-window view model: tells an activity's multi-window mode changes.
package com.yy.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

public class MultiWindowViewModel {

    private static final MultiWindowViewModel INSTANCE = new MultiWindowViewModel();

    public static MultiWindowViewModel get(FragmentActivity activity) {
        return INSTANCE;
    }

    /** The multi-window mode changes from now on: the live room here never enters multi-window mode. */
    public Observable<Status> registerV2() {
        return Observable.never();
    }

    public static class Status {
        private final boolean mMultiWindowStatus;

        public Status(boolean multiWindowStatus) {
            mMultiWindowStatus = multiWindowStatus;
        }

        public boolean getMultiWindowStatus() {
            return mMultiWindowStatus;
        }
    }
}
