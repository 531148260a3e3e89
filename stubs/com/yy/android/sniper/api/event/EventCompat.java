// Stand-in for sniper's EventCompat: an object whose bus events are bound and unbound with it.
package com.yy.android.sniper.api.event;

public interface EventCompat {

    void onEventBind();

    void onEventUnBind();
}
