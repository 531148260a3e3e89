// Stand-in for the host app's default web view event listener.
package com.yy.mobile.liveapi.help;

import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

public class WebViewEventListener implements IWebViewEventListener {
}
