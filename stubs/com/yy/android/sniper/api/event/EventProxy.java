// Stand-in for sniper's EventProxy: the base of the generated $$EventBinder classes (subscriptions to the buses).
package com.yy.android.sniper.api.event;

import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class EventProxy<T extends EventCompat> implements EventBinder {

    private static final String TAG = "EventProxy";

    public final AtomicBoolean invoke = new AtomicBoolean(false);
    public T target;
    public final List<Disposable> mSniperDisposableList = new ArrayList<>();

    /** Events of the project bus go to projectEventConsume; a failing handler is logged and the binding stays. */
    public final Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            try {
                projectEventConsume(event);
            } catch (Throwable t) {
                MLog.error(TAG, "projectEventConsume failed: " + event, t);
            }
        }
    };

    /** Events of a plug-in bus go to pluginEventConsume. */
    public final Consumer<Object> mPluginConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            try {
                pluginEventConsume(event);
            } catch (Throwable t) {
                MLog.error(TAG, "pluginEventConsume failed: " + event, t);
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public final void bindEvent(Object target) {
        bindEvent((T) target);
    }

    public abstract void bindEvent(T target);

    public void projectEventConsume(Object event) {
    }

    public void pluginEventConsume(Object event) {
    }

    @Override
    public void unBindEvent() {
        for (Disposable disposable : mSniperDisposableList) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        mSniperDisposableList.clear();
        target = null;
        invoke.set(false);
    }
}
