// Stand-in for the host app's multi-window view model: tells an activity's multi-window mode changes.
package com.yy.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class MultiWindowViewModel {

    private static final MultiWindowViewModel INSTANCE = new MultiWindowViewModel();
    private final PublishSubject<Status> mStatus = PublishSubject.create();

    public static MultiWindowViewModel get(FragmentActivity activity) {
        return INSTANCE;
    }

    /** The multi-window mode changes from now on. */
    public Observable<Status> registerV2() {
        return mStatus;
    }

    /** The activity enters or leaves multi-window mode (a try or test plays the system). */
    public void onMultiWindowModeChanged(boolean inMultiWindow) {
        mStatus.onNext(new Status(inMultiWindow));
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
