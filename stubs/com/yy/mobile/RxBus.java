// Stand-in for the host app's event bus (com.yy.mobile.RxBus): a real bus on an RxJava 2 subject.
package com.yy.mobile;

import android.os.Looper;

import com.yy.mobile.util.log.MLog;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final String TAG = "RxBus";
    private static volatile RxBus sDefault;

    private final String mName;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public RxBus(String name) {
        mName = name;
    }

    /** The project bus every module shares. */
    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus("default");
                }
            }
        }
        return sDefault;
    }

    public void post(Object event) {
        if (event == null) {
            MLog.warn(TAG, mName + " post null event");
            return;
        }
        mBus.onNext(event);
    }

    /** Posts the event after delayMillis, from the main looper. */
    public void postDelay(final Object event, long delayMillis) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Events of that type (instanceof, cast), delivered at once on the posting thread. */
    public <T> Observable<T> register(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /** mainThread: delivered from the main looper, i.e. handed to it and run after the poster returns. */
    public <T> Observable<T> register(Class<T> eventType, boolean mainThread) {
        return register(eventType, mainThread, false);
    }

    /**
     * mainThread and sync: delivered at once when posted on the main thread, else handed to the main looper;
     * mainThread without sync: always handed to the main looper; neither: at once on the posting thread.
     */
    public <T> Observable<T> register(Class<T> eventType, boolean mainThread, boolean sync) {
        Observable<T> events = register(eventType);
        if (!mainThread) {
            return events;
        }
        if (!sync) {
            return events.observeOn(AndroidSchedulers.mainThread());
        }
        return events.concatMap(new Function<T, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(T event) {
                Observable<T> one = Observable.just(event);
                return Looper.myLooper() == Looper.getMainLooper() ? one : one.observeOn(AndroidSchedulers.mainThread());
            }
        });
    }
}
