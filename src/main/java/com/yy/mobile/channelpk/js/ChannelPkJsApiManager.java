/*
 * Exposes one JS bridge method, showPkWebComponent, to web pages. addMethod registers it with the
 * host JsBridgeApi. Each call parses a JSON string, checks the url and posts a
 * ChannelPK_OnWebComponentShow_JS_EventArgs on RxBus on the main thread. Every call gets a JSON
 * reply from result: code 0 with "ok", or -1 with a reason.
 */
package com.yy.mobile.channelpk.js;

import android.os.Looper;

import com.yy.mobile.RxBus;
import com.yy.mobile.channelpk.coremodule.event.ChannelPK_OnWebComponentShow_JS_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.JsBridgeApi;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 插件提供给web页的js方法
 */
public enum ChannelPkJsApiManager {
    INSTANCE;

    private static final String TAG = "ChannelPkJsApiManager";
    private static final String METHOD_SHOW_PK_WEB_COMPONENT = "showPkWebComponent";

    public void addMethod() {
        // Pages can only reach the method after this registration. The anonymous JsMethod passes
        // each invocation straight to showPkWebComponent and returns its JSON string.
        CoreApiManager.getInstance().getApi(JsBridgeApi.class).addMethod(METHOD_SHOW_PK_WEB_COMPONENT, new JsBridgeApi.JsMethod() {
            @Override
            public String invoke(String param) {
                return showPkWebComponent(param);
            }
        });
    }

    /**
     * param: {"url":"...","title":"...","from":n}
     */
    private String showPkWebComponent(String param) {
        MLog.info(TAG, "showPkWebComponent param: " + param);
        String url;
        String title;
        int from;
        try {
            // A null param becomes an empty string, which JSONObject rejects with JSONException,
            // so it ends in the -1 parameter-error reply.
            JSONObject json = new JSONObject(param == null ? "" : param);
            url = json.optString("url", "");
            title = json.optString("title", "");
            from = json.optInt("from", 0);
        } catch (JSONException e) {
            MLog.error(TAG, "showPkWebComponent param error", e);
            return result(-1, "参数错误");
        }
        // A missing or empty url is rejected, while title and from just fall back to an empty
        // string and 0. For example, {"title":"a"} returns -1 here.
        if (url.isEmpty()) {
            return result(-1, "url为空");
        }
        final ChannelPK_OnWebComponentShow_JS_EventArgs event = new ChannelPK_OnWebComponentShow_JS_EventArgs(url, title, from);
        // On the main thread the event is posted at once. From any other thread it is scheduled
        // onto the main thread, so the reply can return before subscribers run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RxBus.getDefault().post(event);
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    RxBus.getDefault().post(event);
                }
            });
        }
        return result(0, "ok");
    }

    private static String result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            MLog.error(TAG, "result error", e);
        }
        return json.toString();
    }
}
