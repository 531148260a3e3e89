// Stand-in for sniper's EventBinder: what a generated $$EventBinder offers its target.
package com.yy.android.sniper.api.event;

public interface EventBinder {

    void bindEvent(Object target);

    void unBindEvent();
}
