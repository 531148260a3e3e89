// Stand-in for the host app's web JS bridge: named methods plug-ins add, which a page's call invokes.
package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeApi {

    private static final String TAG = "JsBridgeApi";

    public interface JsMethod {
        String invoke(String param);
    }

    private final Map<String, JsMethod> mMethods = new HashMap<>();

    public synchronized void addMethod(String name, JsMethod method) {
        mMethods.put(name, method);
    }

    /** What a page's call of the method does; null when no such method. */
    public String invoke(String name, String param) {
        JsMethod method;
        synchronized (this) {
            method = mMethods.get(name);
        }
        if (method == null) {
            MLog.warn(TAG, "no js method " + name);
            return null;
        }
        return method.invoke(param);
    }
}
