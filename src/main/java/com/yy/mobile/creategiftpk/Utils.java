/*
 * Adds and removes fragment-based components by tag on a support FragmentManager.
 * showPopupComponent checks for a finishing activity and a duplicate tag, builds the component
 * class by reflection, attaches the arguments, and adds it without a container. removeComponent
 * finds the fragment by its tag and commits the removal either at once or on a later pass.
 */
package com.yy.mobile.creategiftpk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.log.MLog;

public class Utils {
    private static final String TAG = "GiftPkUtils";

    /**
     * 以tag添加弹窗组件，已有同tag的则不再添加
     */
    public static void showPopupComponent(Activity activity, FragmentManager fragmentManager, Bundle args,
                                          Class<? extends PopupComponent> cls, String tag) {
        if (activity == null || activity.isFinishing() || fragmentManager == null) {
            MLog.warn(TAG, "showPopupComponent invalid, tag: " + tag);
            return;
        }
        // A second request with the same tag is ignored while the earlier component is still held
        // by the manager.
        if (fragmentManager.findFragmentByTag(tag) != null) {
            MLog.info(TAG, "showPopupComponent already added, tag: " + tag);
            return;
        }
        PopupComponent component;
        try {
            // The class needs an accessible no-argument constructor. Otherwise the reflection
            // error is logged and nothing is shown.
            component = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            MLog.error(TAG, "showPopupComponent newInstance error: " + cls.getName(), e);
            return;
        }
        component.setArguments(args);
        // Allowing state loss lets this commit run after the activity has saved its state, but
        // then the add is lost if that saved state is restored.
        fragmentManager.beginTransaction().add(component, tag).commitAllowingStateLoss();
        MLog.info(TAG, "showPopupComponent tag: " + tag);
    }

    /**
     * 移除tag对应的组件，immediate为true时立即执行
     */
    public static void removeComponent(Activity activity, FragmentManager fragmentManager, String tag, boolean immediate) {
        // Unlike showPopupComponent, a finishing activity does not stop the removal.
        if (activity == null || fragmentManager == null) {
            MLog.warn(TAG, "removeComponent invalid, tag: " + tag);
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            MLog.info(TAG, "removeComponent not found, tag: " + tag);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().remove(fragment);
        // commitNowAllowingStateLoss runs the removal before it returns, while the other branch
        // queues it to run later.
        if (immediate) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
        MLog.info(TAG, "removeComponent tag: " + tag);
    }
}
