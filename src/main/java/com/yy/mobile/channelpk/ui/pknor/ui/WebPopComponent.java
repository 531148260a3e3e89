/*
 * A popup dialog fragment that shows a web page under a title bar with optional back, refresh and
 * help buttons. Callers set it up through chained setters before it is shown. onCreate restores
 * those settings after recreation, and onCreateDialog turns them into window size, gravity,
 * dimming and outside-touch behaviour. onCreateView inflates the bar and adds a web view fragment
 * from WebViewFragmentApi into the web_content container, using the child fragment manager of
 * getContent(). The back key and the back button both end in onBackClickListener, but the key
 * first steps back through the page history; refresh clicks are an Rx subscription cleared in
 * onDestroy.
 */
package com.yy.mobile.channelpk.ui.pknor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.channelpk.utils.RxViewUtlis;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.telleren.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.util.DeepColorUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class WebPopComponent extends PopupComponent implements EventCompat {

    private static final String TAG = "WebPopComponent";
    /**
     * Defaults here match the defaults passed to getBoolean in onCreate, so a bundle missing a key
     * behaves like a fresh instance.
     */
    private boolean backgroundGray = false;
    private boolean isEnableCloseOutside = true;
    private boolean isTransparent = false;
    private boolean isBlackTitleBg = false;

    private String title;
    private String url;
    /**
     * Zero for width or height means MATCH_PARENT, and zero for gravity means bottom-centre; both
     * are resolved in onCreateDialog.
     */
    private int width;
    private int height;
    private int gravity;
    /**
     * Only saved and restored in this class; no view code reads it.
     */
    private int layoutId;

    /**
     * Each key is written in onSaveInstanceState and read back in onCreate, so both sides must
     * keep the same strings.
     */
    private static final String BUNDLE_TITLE = "BUNDLE_TITLE";
    private static final String BUNDLE_URL = "BUNDLE_URL";
    private static final String BUNDLE_WIDTH = "BUNDLE_WIDTH";
    private static final String BUNDLE_HEIGHT = "BUNDLE_HEIGHT";
    private static final String BUNDLE_GRAVITY = "BUNDLE_GRAVITY";
    private static final String BUNDLE_LAYOUTID = "BUNDLE_LAYOUTID";
    private static final String BUNDLE_BACKGROUNDGRAY = "BUNDLE_BACKGROUNDGRAY";
    private static final String BUNDLE_ISENABLECLOSEOUTSIDE = "BUNDLE_ISENABLECLOSEOUTSIDE";
    private static final String BUNDLE_ISTRANSPARENT = "BUNDLE_ISTRANSPARENT";
    private static final String BUNDLE_ISBLACKTITLEBG = "BUNDLE_ISBLACKTITLEBG";

    /**
     * Created lazily on first use and then reused for every web view fragment this instance
     * creates.
     */
    private IWebViewEventListener webViewEventListener;
    /**
     * Set in onCreateView; the back-key handler and getWebView look up the WebView through it.
     */
    public BaseLinkFragment mFragment;

    private View rootView;
    private RelativeLayout webContent;
    private RelativeLayout webComponent;
    private ImageView backView;
    private ImageView refreshView;
    private ImageView helpView;
    private TextView titleView;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Every setter returns this for chaining and only stores a value, which takes effect when the
     * dialog or view is next built.
     */
    public WebPopComponent setBlackTitleBg(boolean isBlackTitleBg) {
        this.isBlackTitleBg = isBlackTitleBg;
        return this;
    }

    public WebPopComponent setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebPopComponent setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebPopComponent setWidth(int width) {
        this.width = width;
        return this;
    }

    public WebPopComponent setHeight(int height) {
        this.height = height;
        return this;
    }

    public WebPopComponent setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public WebPopComponent setBackground(boolean gray) {
        this.backgroundGray = gray;
        return this;
    }

    public WebPopComponent setCanceledOnTouchOutside(boolean enabled) {
        this.isEnableCloseOutside = enabled;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        // Created here, before onCreateView runs, because initRefreshListener adds its
        // subscription to it.
        mCompositeDisposable = new CompositeDisposable();
        // A non-null bundle replaces every value set through the setters with the saved ones.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(BUNDLE_TITLE);
            url = savedInstanceState.getString(BUNDLE_URL);
            width = savedInstanceState.getInt(BUNDLE_WIDTH);
            height = savedInstanceState.getInt(BUNDLE_HEIGHT);
            gravity = savedInstanceState.getInt(BUNDLE_GRAVITY);
            layoutId = savedInstanceState.getInt(BUNDLE_LAYOUTID);
            backgroundGray = savedInstanceState.getBoolean(BUNDLE_BACKGROUNDGRAY, false);
            isEnableCloseOutside = savedInstanceState.getBoolean(BUNDLE_ISENABLECLOSEOUTSIDE, true);
            isTransparent = savedInstanceState.getBoolean(BUNDLE_ISTRANSPARENT, false);
            isBlackTitleBg = savedInstanceState.getBoolean(BUNDLE_ISBLACKTITLEBG, false);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values go into a separate bundle and are merged with putAll, so they sit at the top
        // level of outState, where onCreate reads them.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putString(BUNDLE_URL, url);
        bundle.putInt(BUNDLE_WIDTH, width);
        bundle.putInt(BUNDLE_HEIGHT, height);
        bundle.putInt(BUNDLE_GRAVITY, gravity);
        bundle.putInt(BUNDLE_LAYOUTID, layoutId);
        bundle.putBoolean(BUNDLE_BACKGROUNDGRAY, backgroundGray);
        bundle.putBoolean(BUNDLE_ISENABLECLOSEOUTSIDE, isEnableCloseOutside);
        bundle.putBoolean(BUNDLE_ISTRANSPARENT, isTransparent);
        bundle.putBoolean(BUNDLE_ISBLACKTITLEBG, isBlackTitleBg);
        outState.putAll(bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The call at 159 overrides this with the configured value.
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Example: if setGravity was never called, gravity is 0 and the window sits at the bottom,
        // centred.
        dialog.getWindow().setGravity(gravity == 0 ? Gravity.BOTTOM | Gravity.CENTER : gravity);
        dialog.setCanceledOnTouchOutside(isEnableCloseOutside);
        // Writes MATCH_PARENT back into the field, so any later save stores MATCH_PARENT rather
        // than 0.
        if (width == 0) {
            width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (height == 0) {
            height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        dialog.getWindow()
                .setLayout(width, height);
        if (backgroundGray) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Half dimming; FLAG_DIM_BEHIND must also be set or dimAmount has no visible effect.
            lp.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is consumed; the matching ACTION_UP returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView =
                            CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).getWebView(mFragment);
                    // The page history takes precedence: after two in-page navigations, two back
                    // presses step back and only the third reaches the listener.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    // With no back listener, false is returned and the dialog's default back
                    // handling applies.
                    if (onBackClickListener != null) {
                        onBackClickListener.onBackClick();
                        dismissAllowingStateLoss();
                        return true;
                    }
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_web_popup_component, container, false);
        DeepColorUtils.setNightMode(rootView, 0);

        backView = (ImageView) rootView.findViewById(R.id.back);
        refreshView = (ImageView) rootView.findViewById(R.id.refresh);
        helpView = (ImageView) rootView.findViewById(R.id.help);
        titleView = (TextView) rootView.findViewById(R.id.title);
        webContent = (RelativeLayout) rootView.findViewById(R.id.web_content);
        webComponent = (RelativeLayout) rootView.findViewById(R.id.web_component);

        // The black or white branch below also sets the web_content background.
        if (isTransparent) {
            webContent.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
        if (isBlackTitleBg) {
            titleView.setTextColor(Color.WHITE);
            backView.setImageResource(R.drawable.icon_nav_white);
            webComponent.setBackgroundColor(Color.BLACK);
            webContent.setBackgroundColor(Color.BLACK);
        } else {
            titleView.setTextColor(Color.BLACK);
            backView.setImageResource(R.drawable.icon_nav_back);
            webComponent.setBackgroundColor(Color.WHITE);
            webContent.setBackgroundColor(Color.WHITE);
        }

        // Each onCreateView call asks for a new fragment, so a recreated view gets a new page load
        // of url.
        mFragment = getOrCreatWebViewFragment(url);
        FragmentTransaction ft = getContent().getChildFragmentManager().beginTransaction();
        // A detached fragment is re-attached, one not yet added goes into web_content, and one
        // already added is left as is.
        if (mFragment.isDetached()) {
            ft.attach(mFragment);
            // commitAllowingStateLoss avoids an exception if the state was already saved when the
            // view is built.
            ft.commitAllowingStateLoss();
        } else if (!mFragment.isAdded()) {
            ft.add(R.id.web_content, mFragment);
            ft.commitAllowingStateLoss();
        }

        titleView.setText(title);
        // Listeners are checked once here, so a listener set after the view exists does not show
        // its button.
        initBackListener();
        initRefreshListener();
        initHelpListener();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the refresh click subscription so it stops delivering clicks after the fragment
        // is destroyed.
        mCompositeDisposable.clear();
    }

    /**
     * The back button is made visible only here, and only when a listener exists; a click notifies
     * the listener, then dismisses.
     */
    private void initBackListener() {
        if (onBackClickListener != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again because the field can be reassigned to null after the click
                    // listener was installed.
                    if (onBackClickListener != null) {
                        onBackClickListener.onBackClick();
                        dismissAllowingStateLoss();
                    }
                }
            });
        }
    }

    private void initRefreshListener() {
        if (onRefreshClickListener != null) {
            refreshView.setVisibility(View.VISIBLE);
            // The subscription returned by RxViewUtlis.clicks, called with 500, is held in the
            // composite so onDestroy can clear it.
            mCompositeDisposable.add(RxViewUtlis.clicks(refreshView, 500)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object view) throws Exception {
                            if (onRefreshClickListener != null) {
                                onRefreshClickListener.onRefreshClick();
                                // The caller's listener runs first and the page reloads after it;
                                // getWebView is non-null here only if the API returns a WebView
                                // for mFragment.
                                getWebView().reload();
                            }
                        }
                    }));
        }
    }

    /**
     * Unlike back, help only notifies the listener and leaves the popup open.
     */
    private void initHelpListener() {
        if (onHelpClickListener != null) {
            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHelpClickListener != null) {
                        onHelpClickListener.onHelpClick();
                    }
                }
            });
        }
    }

    /**
     * Callback run before the page reloads.
     */
    public interface OnRefreshClickListener {
        void onRefreshClick();
    }

    /**
     * Callback run before the popup is dismissed by the back button or back key.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Callback for the help button.
     */
    public interface OnHelpClickListener {
        void onHelpClick();
    }

    /**
     * Builds a new fragment on every call; only the event listener is shared between calls.
     */
    public BaseLinkFragment getOrCreatWebViewFragment(String url) {
        if (webViewEventListener == null) {
            webViewEventListener = new WebViewEventListener();
        }
        BaseLinkFragment wvFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url, true, webViewEventListener, false);
        return wvFragment;
    }

    /**
     * Returns null until onCreateView has set mFragment.
     */
    public WebView getWebView() {
        if (mFragment != null) {
            return CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).getWebView(mFragment);
        }
        return null;
    }

    /**
     * Package-private; read when the view is built and again on each click.
     */
    OnBackClickListener onBackClickListener;
    OnRefreshClickListener onRefreshClickListener;
    OnHelpClickListener onHelpClickListener;

    /**
     * Must be called before the view is created for the refresh button to appear.
     */
    public WebPopComponent setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
        return this;
    }

    /**
     * Also makes the back key dismiss the popup once the page history is exhausted.
     */
    public WebPopComponent setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public WebPopComponent setOnHelpClickListener(OnHelpClickListener onHelpClickListener) {
        this.onHelpClickListener = onHelpClickListener;
        return this;
    }

}
