package com.yy.mobile.channelpk.utils;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxViewUtlis {

    /**
     * view的点击，windowMs内只取第一次
     */
    public static Observable<Object> clicks(@Nullable final View view, long windowMs) {
        if (view == null) {
            return Observable.empty();
        }
        return Observable.<Object>create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        }).throttleFirst(windowMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
