/*
 * Callbacks for the streamer-side PK dialogs: the entrance, random or friend matching, inviting
 * and invited prompts, refusal, list refreshes, the invite switch, and the punish-tool chooser
 * that receives PkMvpToolItem entries and a cd value.
 */
package com.yy.mobile.channelpk.ui;

import com.yy.mobile.channelpk.coremodule.model.pkmvp.PkMvpToolItem;

import java.util.List;

/**
 * @brief 主播端弹框的view接口，由PkDilogPresenter驱动
 */
public interface IPkDialogView {

    void showPkEntrance();

    void showFindRadomPkDialog();

    void showFindFriendPkDialog();

    void showInvitingDialog(String anchorLogo, String userLogo, int countDown);

    void showBeRefusedDialog(String tips);

    void showBeInvitedDialog(String name, String headUrl, int ivLeftSec);

    void removeMatchView();

    void showTips(String tips);

    void notifyInviteDataChange();

    void notifySearchDataChange(boolean isEmpty);

    void updatePkEntrance(int num);

    void updateInviteSwitch(boolean isOpen);

    void showChoosePunishToolDialog(List<PkMvpToolItem> tools, int cd);
}
