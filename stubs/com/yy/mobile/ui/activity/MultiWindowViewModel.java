// Stand-in for the host app's multi-window view model: one per activity, telling multi-window mode changes.
package com.yy.mobile.ui.activity;

import android.support.v4.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class MultiWindowViewModel {

    private static final Map<FragmentActivity, MultiWindowViewModel> sModels = new WeakHashMap<>();

    private final Subject<Status> mStatus = PublishSubject.<Status>create().toSerialized();

    public static synchronized MultiWindowViewModel get(FragmentActivity activity) {
        MultiWindowViewModel model = sModels.get(activity);
        if (model == null) {
            model = new MultiWindowViewModel();
            sModels.put(activity, model);
        }
        return model;
    }

    /** The multi-window mode changes from now on. */
    public Observable<Status> registerV2() {
        return mStatus.hide();
    }

    /** What the host's activity calls from its onMultiWindowModeChanged. */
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
