/*
 * Receives plugin-center intents and turns them into calls on the channel PK controller and the
 * gift-PK creation popup. initialize must run first: it stores the plugin manager, touches
 * PluginBus, registers the Darts factories and adds the JS API methods. mainEntry then branches on
 * the intent action and, for start and close, on the "taskid" extra. It shares the static
 * isPluginActive flag and the ChannelpkController singleton across calls. UI work is moved to the
 * main thread with runOnUiThread or an RxJava observeOn(mainThread) hop.
 */
package com.yy.mobile.plugin.telleren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.android.sniper.annotation.sneak.DartsInitialize;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.android.sniper.apt.darts.channelpkcoremodule$$$DartsFactory$$$proxy;
import com.yy.android.sniper.apt.darts.channelpkcreategift$$$DartsFactory$$$proxy;
import com.yy.android.sniper.apt.darts.telleren$$$DartsFactory$$$proxy;
import com.yy.mobile.channelpk.ChannelpkController;
import com.yy.mobile.channelpk.HiidoController;
import com.yy.mobile.channelpk.coremodule.LiveRoomModel;
import com.yy.mobile.channelpk.js.ChannelPkJsApiManager;
import com.yy.mobile.channelpk.utils.PluginUtils;
import com.yy.mobile.channelpk.utils.VideoUtils;
import com.yy.mobile.creategiftpk.Utils;
import com.yy.mobile.creategiftpk.core.IGiftPkCore;
import com.yy.mobile.creategiftpk.ui.GiftPkCreateComponent;
import com.yy.mobile.entrypoint.annotation.LibEntryPoint;
import com.yy.mobile.liveapi.revenue.IRevenueActApi;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

@LibEntryPoint(priority = 4)
public enum PluginEntryPoint implements IPluginEntryPoint {
  /**
   * The only constant, so the enum serves as a singleton holding the manager handed to initialize.
   */
  INSTANCE;
  /**
   * 插件的PluginManager.
   */
  private IPluginManager mPluginManager;
  /**
   * Set to true by the controller-task start branch and to false by its close branch; the
   * rank-level branch reads it to decide whether it must create the controller itself.
   */
  public static boolean isPluginActive = false;

  private static final String TAG = "tellerenEntry";

  /**
   * Stores the manager before anything else so pluginManager() can return it. dartsInitialize is
   * called here by hand because its annotation is marked automatic = false.
   */
  @Override
  public void initialize(IPluginManager pluginManager) {
    mPluginManager = pluginManager;
    PluginBus.INSTANCE.get();
    PluginEntryPoint.INSTANCE.dartsInitialize();  //注意不要漏掉这一行
    ChannelPkJsApiManager.INSTANCE.addMethod();
  }

  /**
   * Releases nothing, so the static flag and the controller singleton outlive this call.
   */
  @Override
  public void terminate(IPluginManager pluginManager) {
  }

  @Override
  public void mainEntry(Intent intent, Activity activity, ViewGroup frameLayout) {

    // Missing extras fall back to defaults: taskid becomes 0 and positive becomes false, so an
    // intent without them matches no task-specific branch.
    String action = intent.getAction();
    String id = intent.getStringExtra("pluginid");
    long taskId = intent.getLongExtra("taskid", 0);
    final boolean positive = intent.getBooleanExtra("positive", false);
    MLog.info(TAG, String.format(
                    "channelpk ChannelPkPluginEntryPoint main entry action = [%s],[%s],[%d]",
                    action,
                    id,
                    taskId));

    // Returns early so the equals calls below never run on a null action.
    if (action == null) {
      return;
    }
    // The "extend" bundle picks one of three start modes. business_id "random_pk" is tested first,
    // so a bundle that also has simpleVer 1 still takes the random path; anything else falls back
    // to the positive flag.
    if (action.equals("PLUGINCNETER_PLUGIN_START") && taskId == ChannelpkController.TASK_ID) { //加载插件
      isPluginActive = true;
      Bundle extend = intent.getBundleExtra("extend");
      if (extend != null && extend.containsKey("business_id") && extend.getString(
          "business_id").equals("random_pk")) { //随机pk入口
        if (activity == null) {
          MLog.error(TAG, "activity null");
          return;
        }
        // Each start variant clears and re-creates the controller on the UI thread, so the new
        // session never reuses an old instance; loadingFinish is then reported to the plugin
        // center.
        activity.runOnUiThread(new Runnable() {

          public void run() {
            ChannelpkController.clear();
            ChannelpkController.init((FragmentActivity) activity);
            CoreApiManager.getInstance().getApi(PluginCenterApi.class).loadingFinish();
            ChannelpkController.getInstance().reqPkGo();
          }
        });
      } else if (extend != null
          && extend.containsKey("simpleVer")
          && extend.getInt("simpleVer") == 1) {

        if (activity == null) {
          MLog.error(TAG, "activity null");
          return;
        }
        activity.runOnUiThread(new Runnable() {

          public void run() {
            ChannelpkController.clear();
            ChannelpkController.init((FragmentActivity) activity);
            CoreApiManager.getInstance().getApi(PluginCenterApi.class).loadingFinish();
            ChannelpkController.getInstance().reqPkGoSimple();
          }
        });
      } else {
        if (activity == null) {
          MLog.error(TAG, "activity null");
          return;
        }


        // Guarded so the string concatenation is only built when debug logging is enabled.
        if (MLog.isLogLevelAboveDebug()) {
          MLog.debug(TAG, "positive=" + positive);
        }

        activity.runOnUiThread(new Runnable() {

          public void run() {
            if (positive) {

              ChannelpkController.clear();
              ChannelpkController.init((FragmentActivity) activity);
              CoreApiManager.getInstance().getApi(PluginCenterApi.class).loadingFinish();
              ChannelpkController.getInstance().showPkEntrance();
              HiidoController.h0001();
            } else {
              // A non-positive start leaves a controller in pkState 4 untouched and returns;
              // otherwise it is rebuilt and asked to load.
              if (ChannelpkController.getInstance() != null
                  && ChannelpkController.getInstance().pkState
                  == 4) {
                MLog.info(TAG, "start pkState" + ChannelpkController.getInstance().pkState);
                return;
              }
              ChannelpkController.clear();
              ChannelpkController.init((FragmentActivity) activity);
              ChannelpkController.getInstance().reqChannelPKLoad();
            }
          }
        });
      }
    } else if (action.equals("PLUGINCENTER_PLUGIN_CLOSE") && taskId
        == ChannelpkController.TASK_ID) { //停止插件
      // The flag is cleared before the activity null check, so it resets even when no UI work can
      // run.
      isPluginActive = false;
      if (activity == null) {
        MLog.error(TAG, "activity null");
        return;
      }
      activity.runOnUiThread(new Runnable() {

        public void run() {
          // As in the start branch, pkState 4 keeps the controller alive and skips ending the
          // link-mic session.
          if (ChannelpkController.getInstance() != null) {
            MLog.info(TAG, "pkState" + ChannelpkController.getInstance().pkState);
            if (ChannelpkController.getInstance().pkState
                == 4) {
              return;
            }
          }

          ChannelpkController.clear();
          VideoUtils.endLianMai(0, 0, 0);
        }
      });
    } else if (action.equals("PK_VIEW_LIVE")) {

      // Acts only while a controller exists. With a container it stores the module type (default
      // 0) and attaches the PK component; without one, the lifecycle key chooses destroy or
      // orientation update, and any other key is ignored.
      if (ChannelpkController.getInstance() != null) {
        String kay = intent.getStringExtra("VIEW_LIFE_FUNCTION_NAME_KET");
        if (frameLayout != null) {
          LiveRoomModel.newModel = intent.getIntExtra("PK_MODULE_TYPE", 0);
          ChannelpkController.getInstance().addPkComponent(frameLayout);
        } else {
          if ("onDestroy".equals(kay)) {
            MLog.info(TAG, "removePkBar");
            ChannelpkController.getInstance().onActivityDestroy();
          } else if ("onOrientationChanged".equals(kay)) {
            MLog.info(TAG, "updateUI");
            ChannelpkController.getInstance().updateUI();
          }
        }
      }
    } else if (action.equals("PK_VIEW_RANK_LEVEL")) {
      // When no start has activated the plugin, a controller is built for this activity so
      // showRankLevel has an instance to call.
      if (!isPluginActive) {
        ChannelpkController.clear();
        ChannelpkController.init((FragmentActivity) activity);
      }

      ChannelpkController.getInstance().showRankLevel();
    } else if (action.equals("PLUGINCNETER_PLUGIN_START")
        && taskId == 101L) {
      // Task 101 drives the gift-PK popup; a non-positive start just closes that plugin.
      if (!positive) {
        MLog.info("ChannelPkPluginEntryPoint", "->mainEntry positive=" + positive);
        PluginUtils.closeGiftPkPlugin();

        return;
      }
      // A top mic id of 0 ends the flow with a toast and closes the plugin, before any rights
      // check.
      if (ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId() == 0) {
        SingleToastUtil.showToast(activity.getApplicationContext(), "当前麦上无人!");
        PluginUtils.closeGiftPkPlugin();
      } else if (CoreApiManager.getInstance().getApi(PluginCenterApi.class) != null) {
        // Both a loaded PluginCenterApi and a true getOwRights are required; each failure shows
        // its own toast and closes the plugin.
        if (CoreApiManager.getInstance().getApi(PluginCenterApi.class).getOwRights()) {
          // Observable.just(1) only serves to run the check and popup on the main thread; the
          // emitted value is ignored.
          Observable.just(1)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Integer>() {
                @Override public void accept(@NonNull Integer integer) {
                  // An existing PK activity blocks creation; otherwise GiftPkCreateComponent is
                  // shown under the tag "gift_pk", which the close branch uses to remove it.
                  if (CoreApiManager.getInstance().getApi(IRevenueActApi.class) != null
                      && CoreApiManager.getInstance()
                      .getApi(IRevenueActApi.class)
                      .isExistPkAct()) {
                    SingleToastUtil.showToast(activity.getApplicationContext(), "正在进行礼物pk");
                    MLog.info("ChannelPkPluginEntryPoint", "is have pk");
                    PluginUtils.closeGiftPkPlugin();
                  } else {
                    Utils.showPopupComponent(activity,
                        ((FragmentActivity) activity).getSupportFragmentManager(), null,
                        GiftPkCreateComponent.class, "gift_pk");
                  }
                }
              });
        } else {
          SingleToastUtil.showToast(activity.getApplicationContext(), "没有权限!");
          PluginUtils.closeGiftPkPlugin();
        }
      } else {
        SingleToastUtil.showToast(activity.getApplicationContext(), "插件未加载!");
        MLog.info("ChannelPkPluginEntryPoint", "->mainEntry 直播间插件未加载！");
        PluginUtils.closeGiftPkPlugin();
      }
    } else if (action.equals("PLUGINCENTER_PLUGIN_CLOSE")
        && taskId == 101L) {

      // Removes the "gift_pk" component at once when already on the main looper, otherwise posts
      // the removal to the main thread.
      if (Looper.getMainLooper() == Looper.myLooper()) {
        Utils.removeComponent(activity, ((FragmentActivity) activity).getSupportFragmentManager(),
            "gift_pk", false);
      } else {
        Observable.just(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
              @Override public void accept(@NonNull Integer o) {
                Utils.removeComponent(activity,
                    ((FragmentActivity) activity).getSupportFragmentManager(), "gift_pk", false);
              }
            });
      }
    } else if ("CLOSE_GIFT_PK".equals(action)) {
      // The pk state defaults to 1 when the extra is absent and is passed unchanged to
      // reqMobGiftPkStop.
      int pking = intent.getIntExtra("GIFT_PK_STATE", 1);
      ICoreManagerBase.getCore(IGiftPkCore.class).reqMobGiftPkStop(pking);
    }
  }

  @Override
  @DartsInitialize(automatic = false)
  public void dartsInitialize() {
    // Registers all three generated factories in a single init call, in the order listed.
    DartsApi.init(
        new DartsFactory[] { new channelpkcoremodule$$$DartsFactory$$$proxy(),new channelpkcreategift$$$DartsFactory$$$proxy(),new telleren$$$DartsFactory$$$proxy(), });
    // new 出父工程的Factory(darts apt自生成的）
  }

  /**
   * Returns the manager stored by initialize, or null if initialize has not run.
   */
  @Override
  public IPluginManager pluginManager() {
    return this.mPluginManager;
  }
}
