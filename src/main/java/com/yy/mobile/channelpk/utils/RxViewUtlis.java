/*
 * Turns a view's clicks into an RxJava Observable that emits the clicked view. After each emitted
 * click, it drops further clicks that arrive within a time window.
 */
package com.yy.mobile.channelpk.utils;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

public class RxViewUtlis {

    /**
     * view的点击，windowMs内只取第一次
     */
    public static Observable<Object> clicks(@Nullable final View view, long windowMs) {
        // A null view gives an Observable that completes at once without emitting anything.
        if (view == null) {
            return Observable.empty();
        }
        // For example, with a 500 ms window, clicks at 0, 200 and 600 ms emit only the first and
        // the third. The window is timed on the main-thread scheduler.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // A view holds only one click listener, so subscribing replaces any listener
                // already set, and disposing sets it to null.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v);
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        }).throttleFirst(windowMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
