// Stand-in for the sniper annotation marking a bus event handler (its $$EventBinder subscribes it).
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {

    boolean sync() default false;

    /** 0 = the project bus (RxBus.getDefault()), 1 = the plug-in bus named busName. */
    int busType() default 0;

    String busName() default "";
}
