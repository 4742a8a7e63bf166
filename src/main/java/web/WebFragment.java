/*
 * Shows one web page inside a fragment and connects it to the app. setTransportModel turns the
 * model's start URL into the loaded url, adding app and channel query parameters and a Referer
 * header. initView builds the WebView and calls loadPage, and setViewData calls setView, which
 * installs the settings, the navigation and progress clients, and the JavaScript bridge named
 * appInterface. When a page finishes, the fragment pushes session data into it through javascript:
 * URLs. Only pages whose host matches the start URL get the session, and onOwnPage compares that
 * host with pageUrl. The bridge methods dereference activityRef, so onActivityCreated must have
 * run before any of them is called.
 */
package web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.R;
import com.galmeto.base.SimpleBaseFragment;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.VideoADExtraBean;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.event.EventBanned;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.VideoAdHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment that owns the WebView: it routes navigation to other apps or to EventBus messages,
 * answers the page's file chooser with the image picker, and destroys the WebView in onDestroy.
 */
@NBSInstrumented
public class WebFragment extends SimpleBaseFragment {
    /**
     * Created in initView and set to null in onDestroy; the callbacks and bridge methods that run
     * after teardown check it for null.
     */
    private WebView webView;
    /**
     * Start URL with the app parameters added; it stays null until setTransportModel runs, and
     * until then loadPage does nothing.
     */
    private String url = null;
    /**
     * Holds only the Referer header, and loadPage sends it only on the plain loadUrl branches.
     */
    private Map<String, String> headers;
    private WebTransportModel transportModel;
    /**
     * Set in onActivityCreated; the bridge methods call get() on it and cast the result straight
     * to Activity.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Stored by onShowFileChooser and answered in onActivityResult with the picked image URIs.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private WebFragment.ToolbarCallBack toolbarCallBack;
    private WebFragment.OverrideUrlCallBack overrideUrlCallBack;
    private ProgressBar progressBar;
    /**
     * Cleared after the first load of an "adorable" URL, so loadPage loads such a page only once.
     */
    private boolean firstLoad = true;

    /**
     * Links startImagePicker to the matching branch in onActivityResult; other request codes are
     * ignored there.
     */
    private final int requestCode = 30001;

    private void openImagePicker() {
        startImagePicker(requestCode);
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void setView() {
        // Mixed-content mode only exists from API 21 on, so older devices keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 兼容模式
        }
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + ";\u00a0qiyu");
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // support javascript
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // 与js交互
        webView.addJavascriptInterface(appInterface, "appInterface");

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The three file-access switches stop pages from reading local files through file: URLs.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // 设置支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置下载监听
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        //隐藏横向滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Both branches make the WebView transparent; only a transparent model also clears the
        // container's background, so the page shows what lies behind the fragment.
        if (transportModel != null && transportModel.isTrans()) {
            //透明背景
            webView.setBackgroundColor(0);
            layout.setBackgroundColor(0);
        } else {
            webView.setBackgroundColor(0);
        }
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Appends a second suffix to the user agent, which already carries the one added above, so
        // the page receives both.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "livemeng_android");

        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each page as it starts loading; onOwnPage compares this value with the
                // start URL's host.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once onDestroy has set webView to null, a late finish event has nothing to push
                // into.
                if (webView == null) return;
                // Calls the bridge methods directly on the UI thread to push the login object and
                // the uinfo arguments into each finished page.
                appInterface.login();
                appInterface.JsUserInfo();

                // Passes the model's diamond text to the page's load() function as a raw
                // JavaScript expression.
                if (transportModel.diamond != null && !transportModel.diamond.isEmpty()) {
                    appInterface.load(transportModel.diamond);
                }

                // Defines a global invite(str) in the page that forwards to the bridge method of
                // the same name.
                webView.loadUrl("javascript:" + "function invite(str) {window.appInterface.invite(str)}");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; returning true means the
                // app has handled it.
                if (url == null) {
                    return false;
                } else {
                    // An outside handler gets the first say, and a true from it stops all the
                    // checks below.
                    if (overrideUrlCallBack != null) {
                        if (overrideUrlCallBack.shouldOverride(view, url)) {
                            return true;
                        }
                    }
                    try {
                        // These schemes open in whatever app handles ACTION_VIEW. For example,
                        // "tel:123" becomes a view intent for that URI, and the method returns
                        // true so the WebView does not try to load it.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                            MobclickAgent.onEvent(getContext(), "top_up_recharge");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            // This test uses the screen's start URL, not the URL being loaded: a
                            // page opened from the one-yuan pay address closes after handing off.
                            if (transportModel.url.contains(WebUrlConfig.INSTANCE.getYIYUAN_PAY())) {
                                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                            }
                            return true;
                        } else if (url.startsWith("tbopen://")) {
                            ToastUtil.show(getContext(), "网络异常请重新连接");
                            return false;
                        } else if (transportModel.url.contains(WebUrlConfig.INSTANCE.getROOM_PAY())) {
                            if (url.contains("wxvip?")) {
                                EventBus.getDefault().post(new MessageEvent("OPEN_VIP"));
                                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                            } else if (url.contains("wxpay?")) {
                                EventBus.getDefault().post(new MessageEvent("OPEN_RECHARGE"));
                                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                            } else if (url.startsWith("https://www.sobot.com")) {
                                EventBus.getDefault().post(new MessageEvent("OPEN_SERVICE"));
                                EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
                            }
                        }
                        return false;
                    } catch (Exception e) {
                        ToastUtil.show(getContext(), "您还没有安装支付宝或者微信客户端");
                        return false;
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                NBSWebChromeClient.initJSMonitor(webView, i);
                super.onProgressChanged(webView, i);
                progressBar.setProgress(i);
                // The bar is hidden at 100 percent; the shown code never makes it visible again.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                //设置回调
                WebFragment.this.filePathCallback = filePathCallback;
                //打开图库
                openImagePicker();
                // Returning true tells the WebView that the stored callback will be answered
                // later, which onActivityResult does.
                return true;
            }
        });
    }

    /**
     * Copies the text to the clipboard and then opens the launcher activity of the package named
     * in the ComponentName, so the user can paste the text there. If that app is missing, the
     * failure is only logged. The result comes back with request code 0, which onActivityResult
     * does not handle.
     */
    private void shareToWeChat(String content) {
        copyToClipboard(content);
        Intent sendIntent = new Intent();
        ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        sendIntent.setAction(Intent.ACTION_MAIN);
        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setComponent(cop);
        try {
            startActivityForResult(sendIntent, 0);
        } catch (ActivityNotFoundException e) {
            LogUtil.log("shareToWeChat--> " + e.getMessage(), new Object[0]);
        }
    }

    /**
     * Lets the host screen hide its toolbar; loadPage calls it when the model has no title.
     */
    public interface ToolbarCallBack {
        void setToolbarVisible(boolean is);
    }

    /**
     * Lets the host screen take over a navigation before the built-in URL rules run.
     */
    public interface OverrideUrlCallBack {
        boolean shouldOverride(WebView view, String url);
    }

    /**
     * Page scripts call these methods on a WebView background thread, so any method that touches
     * views posts its work to the UI thread. It does this with runOnUiThread or with webView.post.
     */
    class AppInterface {

        private AppInterface() {
        }

        @JavascriptInterface
        public void login() {
            ((Activity) activityRef.get()).runOnUiThread(() -> {
                if (webView != null) {
                    UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    webView.loadUrl("javascript:login(" + userInfo + ")");
                }
            });

        }

        @JavascriptInterface
        public void JsUserInfo() {
                // The fragment passes the values as seven quoted positional arguments. For
                // example, uid 42 and avatar a.png give uinfo("42","a.png",...). The values are
                // not escaped.
                if (webView != null) {
                    ((Activity) activityRef.get()).runOnUiThread(() -> {
                        // Checks again on the UI thread: the page may have changed, or the
                        // fragment may have been torn down, since the call was posted.
                        if (webView == null || !onOwnPage()) return;
                        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
                        if (userInfo == null) return;
                        String uid = String.valueOf(UserInfoManager.INSTANCE.getUserId());
                        String avatar = userInfo.getAvatar();
                        String nickname = userInfo.getNickname();
                        String chatTaseAnchorId = transportModel.auid;
                        String userToken = UserInfoManager.INSTANCE.getUserToken();
                        String appId = String.valueOf(BaseApplication.Companion.getAppId());
                        String chnic = BaseApplication.Companion.getChanic();
                        StringBuilder sb = new StringBuilder();
                        String jsonStr = sb
                                .append("\"")
                                .append(uid)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(avatar)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(nickname)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(chatTaseAnchorId)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(userToken)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(appId)
                                .append("\"")
                                .append(",")
                                .append("\"")
                                .append(chnic)
                                .append("\"")
                                .toString();
                        webView.loadUrl("javascript:uinfo(" + jsonStr + ")");
                    });
                }

        }

        /**
         * Sends the number back to the page function of the same name.
         */
        @JavascriptInterface
        public void guraduinfo(int grainInt) {
            ((Activity) activityRef.get()).runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("javascript:guraduinfo(" + grainInt + ")");
                }
            });

        }

        /**
         * The text is placed unquoted, so the caller must pass valid JavaScript, such as a JSON
         * object literal.
         */
        @JavascriptInterface
        public void load(String userAsset) {
            ((Activity) activityRef.get()).runOnUiThread(() -> {
                if (webView != null) {
                    webView.loadUrl("javascript:load(" + userAsset + ")");
                }
            });

        }

        /**
         * H5调用分享
         * @param tencentId
         */
        @JavascriptInterface
        public void showDetail(String tencentId) {
            // Runs on the bridge thread; the text ends up on the clipboard before the other app
            // opens.
            shareToWeChat(tencentId);
        }

        @JavascriptInterface
        public void pushGlory() {

            if (webView != null) {
                webView.post(() -> {

                });
            }
        }

        @JavascriptInterface
        public void invite(String str) {

        }

        /**
         * 充值关闭页面
         */
        @JavascriptInterface
        public void closePay() {
            // Subscribers to CLOSE_WEB are expected to close the web screen; this method itself
            // finishes nothing.
            LogUtil.log("closePay---closePay", new Object[0]);
            EventBus.getDefault().post(new MessageEvent("CLOSE_WEB"));
        }

        @JavascriptInterface
        public void shareToWXForInviteFriends() {
            // The dialog is built on the UI thread with the host activity, which must be a
            // BaseActivity.
            webView.post(() -> new InviteLiveRoomDialog((BaseActivity) activityRef.get()).showDialog());
        }

        /**
         * 分享给公会好友
         */
        @JavascriptInterface
        public void shareToWXForInviteUnionFriends() {
            // The dialog receives the current guild's organize id from GuildInfoManager.
            webView.post(() -> new InviteGuildDialog((BaseActivity) activityRef.get(), GuildInfoManager.INSTANCE.getOrganizeId()).showDialog());
        }

        @JavascriptInterface
        public void jumpToFollewOrFansActivity(String uid) {
            TextUtils.isEmpty(uid);
        }

        /**
         * 看广告赚钻石
         */
        @JavascriptInterface
        public void advertForDraw(String extraBeanStr) {
            // Sets pendingReload so that onResume reloads the page after the ad screen returns.
            // The ad extras are parsed from the page's JSON and stamped with the current uid
            // before the ad is shown.
            webView.post(() -> {
                pendingReload = true;
                LogUtil.log("advertForDraw---advertForDraw" + extraBeanStr, new Object[0]);
                VideoADExtraBean videoADExtraBean = JsonUtil.fromJson(extraBeanStr, VideoADExtraBean.class);
                videoADExtraBean.setSecurity_key("YOUR_SECURITY_KEY");
                videoADExtraBean.setUid(UserInfoManager.INSTANCE.getUserInfo().getUid());
                VideoAdHelper.showAd((Activity) getActivity(), JsonUtil.toJson(videoADExtraBean));
            });
        }

        @JavascriptInterface
        public void startLive() {
            // Finishes the host with RESULT_OK, so the screen that started it can tell that the
            // page asked to start a live session.
            webView.post(() -> {
                ((Activity) activityRef.get()).setResult(Activity.RESULT_OK);
                ((Activity) activityRef.get()).finish();
            });
        }

        @JavascriptInterface
        public void flowerList() {
            // Opens the flower list in a new WebActivity rather than inside this WebView.
            webView.post(() -> {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = WebUrlConfig.INSTANCE.getFLOWER_LIST();
                webTransportModel.title = "转盘列表";
                WebActivity.start(getContext(), webTransportModel);
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            webView.post(() -> {
                LogUtil.log("closeWebview--> " + ((Activity) activityRef.get()).getLocalClassName(), new Object[0]);
                // When the host's class name contains ViewerLiveRoomActivity, posting
                // CLOSE_GAME_DIALOG takes the place of finishing that activity. Any other host
                // finishes with result code 3.
                if (((Activity) activityRef.get()).getLocalClassName().contains("ViewerLiveRoomActivity")) {
                    LogUtil.log("closeWebview--> 1", new Object[0]);
                    EventBus.getDefault().post(new MessageEvent("CLOSE_GAME_DIALOG"));
                } else {
                    LogUtil.log("closeWebview--> 2", new Object[0]);
                    ((Activity) activityRef.get()).setResult(3);
                    ((Activity) activityRef.get()).finish();
                }
            });
        }

        @JavascriptInterface
        public void contactService() {
            if (webView != null) {
                webView.post(() -> {
                });
            }
        }

        @JavascriptInterface
        public void popVc() {
            // Alias that does the same as closeWebview.
            closeWebview();
        }

        @JavascriptInterface
        public void sureBlock(String uids, int forbiddenType) {
            // Shows the toast on the main thread and posts EventBanned with the page's uids and
            // type, then finishes the host activity.
            MainThreadHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(AppCache.getContext(), "禁言成功");
                }
            });
            EventBus.getDefault().post(new EventBanned(uids, forbiddenType));
            ((Activity) activityRef.get()).finish();
        }

        @JavascriptInterface
        public void uploadAvatar() {
            // Opens the profile editor through the router path.
            webView.post(() -> PRouter.navigate(((Activity) activityRef.get()), "/userCenter/UserInfoEditActivity"));
        }

        @JavascriptInterface
        public void userDetail(String uid) {
            LogUtil.log("userDetail--> " + uid, new Object[0]);
            // uid must be a decimal integer string such as "42"; Integer.valueOf parses it into
            // the route's int extra.
            webView.post(() -> {
                Postcard postcard = ARouter.getInstance().build("/userCenter/userHome")
                        .withInt("uid", Integer.valueOf(uid));
                PRouter.navigate(((Activity) activityRef.get()), postcard);
            });
        }

        @JavascriptInterface
        public void unionDetail(String organizeId) {
            LogUtil.log("unionDetail--> " + organizeId, new Object[0]);
            // The organize id goes to the route as a string, unchanged.
            webView.post(() -> {
                Postcard postcard = ARouter.getInstance().build("/guild/OrganizeDetailsActivity")
                        .withString("organize_id", organizeId);
                PRouter.navigate(((Activity) activityRef.get()), postcard);
            });
        }

        @JavascriptInterface
        public String userInfo() {
            // Returns the session to the page as JSON, or null when the page's host differs from
            // the start URL's host.
            if (!onOwnPage()) return null;
            Map map = new HashMap<>();
            map.put("uid", String.valueOf(UserInfoManager.INSTANCE.getUserId()));
            map.put("avatar", UserInfoManager.INSTANCE.getLoginModel().getAvatar());
            map.put("nickname", UserInfoManager.INSTANCE.getUserName());
            map.put("token", UserInfoManager.INSTANCE.getLoginModel().getToken());
            map.put("anchorID", transportModel.auid);
            map.put("appnum", String.valueOf(BaseApplication.Companion.getAppId()));
            map.put("appChanic", BaseApplication.Companion.getChanic());
            return JsonUtil.toJson(map);
        }
    }

    // 创建一个AppInterface 对象
    private AppInterface appInterface;
    /**
     * Set by advertForDraw and cleared by onResume after it reloads the page.
     */
    boolean pendingReload = false;
    /** The page shown now, as the WebView last started it. */
    private volatile String pageUrl;
    /**
     * Container that initView adds the WebView to; onDestroy empties it.
     */
    private LinearLayout layout;

    public WebFragment() {
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        // The WebView is built with the application context and added to the layout in code, not
        // declared in the XML. loadPage runs at once, so setTransportModel must come first or
        // nothing loads.
        progressBar = view.findViewById(R.id.myProgressBar);
        appInterface = new AppInterface();
        layout = view.findViewById(R.id.layou);
        webView = new WebView(getContext().getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        layout.addView(webView);
        loadPage();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Installs settings, clients and the bridge on the WebView made in initView.
        setView();
    }

    /**
     * Always returns true, so the host never runs its own back handling. With history, on a page
     * whose URL does not contain the start URL, it goes back one page. Payment pages instead clear
     * the history and reload the start URL. In every other case the activity finishes.
     */
    public boolean handleBackPress() {
        if (webView.canGoBack() && !webView.getUrl().contains(transportModel.url)) {
            // On the in-app pay path this finishes the activity and still reloads below.
            if (webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/wxpay")) {
                activityRef.get().finish();
            }
            // 支付等页面不逐级后退，清空历史并重新加载起始页
            if (webView.getUrl().contains("https://mclient.alipay.com/home/") ||
                    webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/wxpay") ||
                    webView.getUrl().contains("https://wx.tenpay.com") ||
                    webView.getUrl().contains(EnvironmentConfig.HOST_URL + "/Webview/adorabledesc")) {
                webView.clearHistory();
                webView.loadUrl(url);
            } else {
                webView.goBack(); // goBack()表示返回WebView的上一页面
            }
            return true;
        }
        activityRef.get().finish();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Held weakly so the bridge threads do not keep a destroyed activity alive.
        activityRef = new WeakReference<Activity>(getActivity());
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every path inside this branch calls onReceiveValue once, so the page's chooser request
        // always gets an answer.
        if (requestCode == this.requestCode) {
            if (filePathCallback != null) {
                Uri[] results = null;
                //点击取消
                if (resultCode != Activity.RESULT_OK) {
                    // For a result other than RESULT_OK, parseResult answers the page, which
                    // completes the chooser request.
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    return;
                }
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Handles multiple selection. For example, two clip items and no data string
                    // give two URIs. A single pick that has a data string is replaced below by
                    // that one URI.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                // With RESULT_OK but no intent, results stays null and the page gets null.
                filePathCallback.onReceiveValue(results);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                NBSWebLoadInstrument.setWebViewClient(webView, null);
                webView.setDownloadListener(null);
                webView.setWebChromeClient(null);
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (layout != null) {
                layout.removeAllViews();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads once after an ad opened by advertForDraw, then clears the flag.
        super.onResume();
        if (pendingReload) {
            loadPage();
            pendingReload = false;
        }
    }

    /** Whether the page shown is on the host of the page this screen opened: only such a page gets the user's session. */
    private boolean onOwnPage() {
        // For example, start url on host a and pageUrl on host a gives true; pageUrl on host b, or
        // no pageUrl yet, gives false.
        String host = Uri.parse(url).getHost();
        return pageUrl != null && host != null && host.equals(Uri.parse(pageUrl).getHost());
    }

    public void loadPage() {
        if (url == null) return;
        // Set before loading, so onOwnPage already matches while the first page is loading, before
        // onPageStarted fires.
        pageUrl = url;
        // The branch order matters: a URL containing "family" loads without the Referer header on
        // every call, even if it also contains "adorable".
        if (url.contains("family")) {
            webView.loadUrl(url);
        } else if (url.contains("invitationenter")) {
            // Posts to the model's raw start URL, not the composed url, with a uid query. The
            // request body is the same string's bytes.
            String str = transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId();
            webView.postUrl(str, str.getBytes());
        } else if (!url.contains("adorable")) {
            webView.loadUrl(url, headers);
        } else if (firstLoad) {
            // adorable 页面只加载一次
            webView.loadUrl(url, headers);
            firstLoad = false;
        }
        // The toolbar is hidden only when a callback is already registered at load time.
        if (TextUtils.isEmpty(transportModel.title) && toolbarCallBack != null) {
            toolbarCallBack.setToolbarVisible(false);
        }
    }

    /**
     * 开启图库
     *
     * @param activityRequestCode activityRequestCode
     */
    public void startImagePicker(int activityRequestCode) {
        Intent imageGallery;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            imageGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            imageGallery.setType("image/*");
        } else {
            imageGallery = new Intent(Intent.ACTION_GET_CONTENT);
            imageGallery.addCategory(Intent.CATEGORY_OPENABLE);
            imageGallery.setType("image/*");
        }
        startActivityForResult(imageGallery, activityRequestCode);
    }

    /**
     * 自己实现复制内容到粘贴板的功能
     */
    public void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager) activityRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
    }

    /**
     * Hands every download URL to an app that can view it; the user agent, disposition, type and
     * length are ignored.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.log("onDownloadStart--> " + e.getMessage(), new Object[0]);
            }
        }

    }

    /**
     * Must run before loadPage, and the model's url must be non-null. A start URL that has a query
     * gets &app=...&tune=.... Without a query, a URL containing "mall" gets ?uid, token and app;
     * any other URL gets ?app=...&tune=....
     */
    public void setTransportModel(WebTransportModel transportModel) {
        this.transportModel = transportModel;
        LogUtil.log("setWebTransportModel pre --> " + transportModel.url, new Object[0]);
        if (this.transportModel.url.contains("?")) {
            url = this.transportModel.url + "&app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
        } else {
            if (this.transportModel.url.contains("mall")) {
                url = this.transportModel.url + "?uid=" + UserInfoManager.INSTANCE.getUserId() + "&token=" + UserInfoManager.INSTANCE.getUserToken() + "&app=" + BaseApplication.Companion.getAppId();
            } else {
                url = this.transportModel.url + "?app=" + BaseApplication.Companion.getAppId() + "&tune=" + BaseApplication.Companion.getChanic();
            }
        }
        // token 不写入日志
        LogUtil.log("setWebTransportModel result --> " + url.replaceAll("token=[^&]*", "token=***"), new Object[0]);
        // A new map on each call, so only the latest Referer is sent.
        headers = new HashMap<>();
        headers.put("Referer", EnvironmentConfig.HOST_URL);
    }

    public void setToolbarCallBack(ToolbarCallBack toolbarCallBack) {
        this.toolbarCallBack = toolbarCallBack;
    }

    public void setOverrideUrlCallBack(OverrideUrlCallBack overrideUrlCallBack) {
        this.overrideUrlCallBack = overrideUrlCallBack;
    }
}
