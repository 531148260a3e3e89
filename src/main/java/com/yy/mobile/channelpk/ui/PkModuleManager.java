/*
 * Builds the PK UI modules for a room when constructed, based on the live-room and ranking flags,
 * and adds or removes modules by mode. Each mode maps to lists of class names from ModuleFactory.
 * A module is created by reflection through its no-argument constructor, stored by name in the
 * base class's module map, and attached and created if an activity and container are already
 * known. Adding a mode first destroys the modules it replaces, then creates its own.
 */
package com.yy.mobile.channelpk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.coremodule.PkModel;
import com.yy.mobile.channelpk.ui.pkproxy.BasePKModuleManager;
import com.yy.mobile.util.log.MLog;

import java.util.Collections;
import java.util.List;

import telleren.ModuleFactory;

/**
 * @brief pk业务模块管理：按模式从ModuleFactory的列表用类名创建模块
 */
public class PkModuleManager extends BasePKModuleManager {

    private static final String TAG = "[channelpk_main] PkModuleManager";

    private static final int MODEL_NOR = 0;      //旧版直播间
    private static final int MODEL_NEW = 1;      //新版直播间
    private static final int MODEL_MVP = 2;      //mvp
    private static final int MODEL_RANK = 3;     //排位(LiveRoomModel段位1.0，PkModel段位2.0)
    private static final int MODEL_REVENGE = 4;  //复仇

    public PkModuleManager() {
        // Exactly one of the normal and new room modes is always added; the MVP and rank modes are
        // added on top only when their flags hold.
        addModel(LiveRoomModel.isNew() ? MODEL_NEW : MODEL_NOR);
        if (LiveRoomModel.isMvp()) {
            addModel(MODEL_MVP);
        }
        // Either ranking version turns on MODEL_RANK. getAddList then chooses the version-2 list
        // when PkModel says so, and version 1 otherwise.
        if (LiveRoomModel.isRankForDialog() || PkModel.isRankForDialog()) {
            addModel(MODEL_RANK);
        }
    }

    /**
     * 加入模式的模块(去掉该模式替换的模块)，attach/create之后加入的模块随即attach/create
     */
    @Override
    public void addModel(int model) {
        MLog.info(TAG, "addModel:" + model);
        // Removal runs before addition, so a replacing module never sits alongside the one it
        // replaces.
        for (String name : getRemoveList(model)) {
            removeModule(name);
        }
        for (String name : getAddList(model)) {
            addModule(name);
        }
    }

    @Override
    public void removeModel(int model) {
        MLog.info(TAG, "removeModel:" + model);
        // Removes only the mode's own add list. Modules that addModel removed for this mode are
        // not restored.
        for (String name : getAddList(model)) {
            removeModule(name);
        }
    }

    private void addModule(String name) {
        // A name already in the map is skipped, so adding a mode twice, or two modes that share a
        // module, creates it only once.
        if (getModuleMap().containsKey(name)) {
            return;
        }
        PKModule module = newModule(name);
        // A class that is missing or fails to build never enters the map, so a later addModel
        // tries it again.
        if (module == null) {
            return;
        }
        getModuleMap().put(name, module);
        FragmentActivity activity = getActivity();
        View container = getContainer();
        // With no activity yet, the module is registered but neither attached nor created here.
        if (activity == null) {
            return;
        }
        module.attach(activity);
        if (container == null) {
            return;
        }
        // onViewAttach gives a view id to look up in the container. If no ViewGroup is found, for
        // example for -1, the module gets onViewCreated(null) instead of create.
        View root = container.findViewById(module.onViewAttach());
        if (root instanceof ViewGroup) {
            MLog.info(TAG, "module.create :" + name);
            module.create((ViewGroup) root);
        } else {
            MLog.info(TAG, "module.create :" + name + "[no root]");
            module.onViewCreated(null);
        }
    }

    private void removeModule(String name) {
        // remove returns null for an unknown name, so removing a module that is not there does
        // nothing.
        PKModule module = getModuleMap().remove(name);
        if (module != null) {
            MLog.info(TAG, "module.onDestroy :" + name);
            module.onDestroy();
        }
    }

    private PKModule newModule(String name) {
        try {
            // A constructor that is missing, inaccessible or throws, or a class that is not a
            // PKModule (ClassCastException), is caught below and yields null.
            return (PKModule) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // A class absent from the plugin is treated as expected and only logged at info level.
            MLog.info(TAG, "module not in plugin, skip :" + name);
        } catch (Exception e) {
            MLog.error(TAG, "module create failed :" + name, e);
        }
        return null;
    }

    private List<String> getAddList(int model) {
        switch (model) {
            case MODEL_NOR:
                return ModuleFactory.INSTANCE.addNorModule();
            case MODEL_NEW:
                return ModuleFactory.INSTANCE.addNewModule();
            case MODEL_MVP:
                return ModuleFactory.INSTANCE.addMvpModule();
            case MODEL_RANK:
                // The ranking version is read again at call time, so the lists follow the config
                // as it is now, not as it was at construction.
                return PkModel.isRankForDialog() ? ModuleFactory.INSTANCE.addRankVersion2Module() : ModuleFactory.INSTANCE.addRankVersion1Module();
            case MODEL_REVENGE:
                return ModuleFactory.INSTANCE.addRevengeModule();
            default:
                // Unknown modes add and remove nothing.
                MLog.info(TAG, "unknown model:" + model);
                return Collections.emptyList();
        }
    }

    private List<String> getRemoveList(int model) {
        switch (model) {
            case MODEL_NOR:
                return ModuleFactory.INSTANCE.removeNorModule();
            case MODEL_NEW:
                return ModuleFactory.INSTANCE.removeNewModule();
            case MODEL_MVP:
                return ModuleFactory.INSTANCE.removeMvpModule();
            case MODEL_RANK:
                return PkModel.isRankForDialog() ? ModuleFactory.INSTANCE.removeRankVersion2Module() : ModuleFactory.INSTANCE.removeRankVersion1Module();
            case MODEL_REVENGE:
                return ModuleFactory.INSTANCE.removeRevengeModule();
            default:
                return Collections.emptyList();
        }
    }
}
