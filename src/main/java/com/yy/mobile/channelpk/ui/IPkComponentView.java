/*
 * View callbacks for the PK component. Through these methods a presenter drives the start, ongoing
 * and end phases, tips, the stop dialog with its counts, and removal of the PK bar.
 */
package com.yy.mobile.channelpk.ui;

import com.yy.mobile.util.SafeDispatchHandler;

/**
 * @brief pk组件的view接口，由PkComponentPresenter驱动
 */
public interface IPkComponentView {

    boolean isHaveLoadCompnoent();

    SafeDispatchHandler getHandler();

    void addModel(int model);

    void onPkStart();

    void onPkGoing();

    void onPkEnd();

    void showDialogOnStop(int leftCount, long forbidsec);

    void showTips(String tips);

    void removePkBar();
}
