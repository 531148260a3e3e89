package com.yy.mobile.channelpk.ui.module.PKBarModule;

/**
 * @brief 复仇模式的对战bar，替换PKBarModule
 */
public class PKRevengeBarModule extends PKBarModule {
}
