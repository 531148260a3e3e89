// Stand-in for the host app's web view fragment API: a fragment holding a real android.webkit.WebView.
package com.yy.mobile.ylink.bridge.coreapi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;

public class WebViewFragmentApi {

    public BaseLinkFragment createWebViewFragment(String url, boolean showProgress, IWebViewEventListener listener,
                                                  boolean transparent) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WebFragment.KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public WebView getWebView(BaseLinkFragment fragment) {
        View view = fragment != null ? fragment.getView() : null;
        return view instanceof WebView ? (WebView) view : null;
    }

    /** The fragment: its view is a WebView loading the url; a page calls YYJsBridge.invoke(name, param). */
    public static class WebFragment extends BaseLinkFragment {
        static final String KEY_URL = "url";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.addJavascriptInterface(new PageBridge(), "YYJsBridge");
            String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
            if (url != null) {
                webView.loadUrl(url);
            }
            return webView;
        }
    }

    public static class PageBridge {
        @JavascriptInterface
        public String invoke(String name, String param) {
            JsBridgeApi api = CoreApiManager.getInstance().getApi(JsBridgeApi.class);
            return api != null ? api.invoke(name, param) : null;
        }
    }
}
