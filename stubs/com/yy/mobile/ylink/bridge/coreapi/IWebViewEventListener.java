// Stand-in for the host app's web view event listener type (passed to WebViewFragmentApi).
package com.yy.mobile.ylink.bridge.coreapi;

public interface IWebViewEventListener {
}
