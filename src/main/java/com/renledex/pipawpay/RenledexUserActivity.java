/*
 * One activity serves both the login screen and the user center, choosing its page from the
 * selection extra: 5 is the login form and 0 to 4 are the tabs. Clicks on bound views reach
 * performAction as string keys. Network replies come back through response handlers into the
 * on...Response methods. These parse the JSON and update views; login and the game's pay flow then
 * report to the SDK singleton's loginCallback or payCallback and finish. Saved accounts and cached
 * pictures go through SdkSession, and API requests are built by params, which signs them with the
 * ids from the launching intent.
 */
package com.renledex.pipawpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renledex.net.RequestHelper;
import com.renledex.net.SdkRequestParams;
import com.renledex.util.AppLog;
import com.renledex.util.PreferenceUtils;
import com.renledex.util.ResourceUtils;
import com.renledex.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 登录页（5）与用户中心：0 礼包，1 消息，2 客服，3 个人中心，4 充值
 */
public class RenledexUserActivity extends Activity {
    static final String TAG = AppLog.getTag(RenledexUserActivity.class);
    private static final String HOST = "http://sdk.gameplatform.example";
    /**
     * Tab keys indexed by page 0 to 4. performAction maps a key to its index, and showPage uses
     * the key as the web page path for pages 0 and 2.
     */
    private static final String[] TABS = {"gift", "message", "service", "ucenter", "recharge"};

    EditText usernameInput, passwordInput;
    PopupWindow accountPopup;
    boolean actionClicked; // 用户点过任何按钮后不再自动登录
    boolean backPressedOnce; // 两秒内再按返回键取消登录
    /**
     * Holds 5 while the login page is shown; onNewIntent and the back key handle that page
     * differently.
     */
    int currentPage;
    View pageContainer, primaryView, alternateView;
    View giftBadge, noticeBadge, adLoadingView, announcementLoading;
    TextView giftCountText, noticeCountText, announcementTitle, announcementContent;
    ImageView adView, targetView;

    private String merchantId, merchantAppId, appId;
    private RenledexPayRequest payRequest;
    private CheckBox rememberBox;
    private TextView autoLoginText, usernameText, subjectText;
    private EditText amountInput;
    private WebView webView;
    private View[] pages;
    /**
     * The last url requested for each picture name, so showNamedView asks the download cache with
     * the same url that loadPicture used.
     */
    private final Map<String, String> pictureUrls = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "renledex_sdk_user"));
        Intent intent = getIntent();
        merchantId = intent.getStringExtra("merchantId");
        merchantAppId = intent.getStringExtra("merchantAppId");
        appId = intent.getStringExtra("appId");
        // Set only when the game's pay call opened this screen; pay and onReloadResponse branch on
        // it.
        payRequest = (RenledexPayRequest) intent.getParcelableExtra("payRequest");

        usernameInput = (EditText) view("username_et");
        passwordInput = (EditText) view("password_et");
        rememberBox = (CheckBox) view("remember_cb");
        pageContainer = view("page_login");
        primaryView = view("login_form");
        alternateView = view("auto_login");
        autoLoginText = (TextView) view("auto_login_tv");
        giftBadge = view("gift_badge");
        giftCountText = (TextView) view("gift_count_tv");
        noticeBadge = view("notice_badge");
        noticeCountText = (TextView) view("notice_count_tv");
        announcementLoading = view("announcement_loading");
        announcementTitle = (TextView) view("announcement_title");
        announcementContent = (TextView) view("announcement_content");
        targetView = (ImageView) view("avatar_iv");
        usernameText = (TextView) view("ucenter_username_tv");
        adLoadingView = view("ad_loading");
        adView = (ImageView) view("ad_iv");
        subjectText = (TextView) view("subject_tv");
        amountInput = (EditText) view("amount_et");
        webView = (WebView) view("web_view");
        // Indexed by selection. The one WebView serves both page 0 and page 2, and index 5 is the
        // login container.
        pages = new View[]{webView, view("page_message"), webView, view("page_ucenter"),
                view("page_recharge"), pageContainer};

        // Each tab view tab_<key> sends its own key; for example, tab_ucenter sends ucenter, which
        // performAction turns into page 3.
        for (String key : TABS)
            bindAction("tab_" + key, key);
        bindAction("account_btn", "account");
        bindAction("login_btn", "login");
        bindAction("switch_btn", "switch");
        bindAction("ad_iv", "ad");
        bindAction("logout_btn", "logout");
        bindAction("pay_btn", "pay");

        // In the pay flow, the game's subject and amount are shown and the amount field is locked,
        // so pay sends the game's amount.
        if (payRequest != null) {
            subjectText.setText(payRequest.subject);
            amountInput.setText(payRequest.amount);
            amountInput.setEnabled(false);
        }

        // Without a selection extra, the personal center (page 3) opens.
        int selection = intent.getIntExtra("selection", 3);
        // The login page hides the tab bar and starts openLogin. Any other page first requests ad
        // info for the current uid.
        if (selection == 5) {
            view("tab_bar").setVisibility(View.GONE);
            showPage(5);
            openLogin();
        } else {
            RequestHelper.requestWithParams(HOST + "/user/adinfo", params("uid", uid()),
                    new AdInfoResponseHandler(this));
            showPage(selection);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Ignored while the login page is up. A missing selection keeps the current page.
        if (currentPage != 5)
            showPage(intent.getIntExtra("selection", currentPage));
    }

    private View view(String name) {
        return findViewById(ResourceUtils.getId(this, name));
    }

    private void bindAction(String name, String key) {
        view(name).setOnClickListener(new ActionClickListener(this, key));
    }

    private String uid() {
        return PreferenceUtils.getString(this, "renledex", "uid", "");
    }

    /**
     * Signs the request with the ids from the launching intent, adding extras as key, value pairs.
     */
    private SdkRequestParams params(String... extras) {
        return RenledexSDK.buildParams(this, merchantId, merchantAppId, appId, extras);
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 解析服务端应答，空或无效时为 null */
    private static JSONObject parse(String json) {
        if (StringUtil.isEmpty(json))
            return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // Parse errors are logged and returned as null, which messageOf reports as a network
            // error.
            AppLog.error(TAG, e);
            return null;
        }
    }

    private static String messageOf(JSONObject jsonObj) {
        return jsonObj == null ? "网络连接异常" : jsonObj.optString("msg");
    }

    /**
     * A missing errcode reads as -1, so only an explicit 0 counts as success.
     */
    private static boolean succeeded(JSONObject jsonObj) {
        return jsonObj != null && jsonObj.optInt("errcode", -1) == 0;
    }

    /** 显示第 page 页并加载其内容 */
    private void showPage(int page) {
        // currentPage is set before the lookup below; a page outside 0 to 5 throws an index
        // exception there.
        currentPage = page;
        for (View p : pages)
            p.setVisibility(View.GONE);
        pages[page].setVisibility(View.VISIBLE);
        // Pages 0 and 2 load the host's page path with the signed query string: page 2 loads
        // /page/service? followed by the encoded params. Pages 4 and 5 load nothing.
        if (page == 0 || page == 2) {
            webView.loadUrl(HOST + "/page/" + TABS[page] + "?" + params("uid", uid()).getParamString());
        } else if (page == 1) {
            // Cached notices are shown at once, before the fresh announcement and notice list
            // requests return.
            showNotices();
            RequestHelper.requestWithParams(HOST + "/user/announcement", params("uid", uid()),
                    new AnnouncementResponseHandler(this));
            RequestHelper.requestWithParams(HOST + "/user/notices", params("uid", uid()),
                    new NoticeListResponseHandler(this));
        } else if (page == 3) {
            RequestHelper.requestWithParams(HOST + "/user/info", params("uid", uid()),
                    new RefreshResponseHandler(this));
        }
    }

    /** 有保存密码的最近账号时自动登录 */
    private void openLogin() {
        // The config reply sets the SDK's server-side icon flag, separately from the account
        // lookup below.
        RequestHelper.requestWithParams(HOST + "/user/config", params(),
                new ConfigResponseHandler(this));
        List<String> usernames = SdkSession.getUsernames(this);
        // With no saved accounts, the form is left empty.
        if (usernames.isEmpty())
            return;
        // Usernames come most recent first, so index 0 is the last account that logged in.
        String username = usernames.get(0);
        String password = SdkSession.getPassword(this, username);
        usernameInput.setText(username);
        passwordInput.setText(password);
        // Only an account saved with its password logs in automatically. The waiting view shows at
        // once and a message is sent after 2000 ms; onHandlerMessage logs in only if actionClicked
        // is still false.
        if (!StringUtil.isEmpty(password)) {
            autoLoginText.setText("正在登录 " + username);
            new ViewToggleRunnable(this, true).run();
            new WeakActivityHandler(this).sendEmptyMessageDelayed(0, 2000);
        }
    }

    void onHandlerMessage() {
        if (!actionClicked)
            performAction("login");
    }

    /**
     * Tab keys switch pages first. Any other key runs its action, and an unknown key does nothing.
     */
    void performAction(String key) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(key)) {
                showPage(i);
                return;
            }
        }
        if ("account".equals(key)) {
            ListView list = new ListView(this);
            list.setAdapter(new UserListAdapter(this, this, SdkSession.getUsernames(this)));
            list.setOnItemClickListener(new AccountSuggestionClickListener(this));
            // The popup is focusable and lists the saved usernames below the username field.
            accountPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            accountPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            accountPopup.showAsDropDown(usernameInput);
        } else if ("login".equals(key)) {
            // The username is trimmed, but the password is kept exactly as typed.
            String username = usernameInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
                toast("用户名或密码不能为空");
                return;
            }
            autoLoginText.setText("正在登录 " + username);
            // The waiting view is posted to run after this click. The handler keeps the typed
            // credentials and the remember choice for onAuthResponse.
            pageContainer.post(new ViewToggleRunnable(this, true));
            RequestHelper.requestWithParams(HOST + "/user/login",
                    params("username", username, "password", password),
                    new AuthResponseHandler(this, username, password, rememberBox.isChecked()));
        } else if ("switch".equals(key)) {
            new ViewToggleRunnable(this, false).run();
        } else if ("ad".equals(key)) {
            // The ad opens only if an ad url was stored under ad_url.
            String adUrl = PreferenceUtils.getString(this, "renledex", "ad_url", "");
            if (!StringUtil.isEmpty(adUrl))
                showNotice(adUrl, "活动", "");
        } else if ("logout".equals(key)) {
            // Logs out through the SDK, so its widget and logout listener are handled, then closes
            // the screen.
            RenledexSDK.getInstance().logout(this);
            finish();
        } else if ("pay".equals(key)) {
            pay();
        }
    }

    /**
     * A reply without showIcon turns the flag off, since optInt returns 0. An unparseable reply
     * leaves the flag unchanged.
     */
    void onConfigResponse(String json) {
        JSONObject jsonObj = parse(json);
        if (jsonObj != null)
            RenledexSDK.getInstance().setControlShowIcon(jsonObj.optInt("showIcon") == 1);
    }

    void onAuthResponse(String json, String username, String password, boolean remember) {
        JSONObject jsonObj = parse(json);
        // On success the account is saved, with the password kept only when remember was ticked.
        // The push token is reported and notices are refreshed, then the game gets code 1000 with
        // the raw reply.
        if (succeeded(jsonObj)) {
            String uid = jsonObj.optString("uid");
            SdkSession.login(this, uid, username, remember ? password : "");
            RenledexPushHelper.reportToken(this);
            RequestHelper.requestWithParams(HOST + "/user/notices", params("uid", uid),
                    new NoticeListResponseHandler(this));
            RenledexSDK.getInstance().loginCallback(1000, json);
            finish();
            return;
        }
        // A failed login is not reported to the game: the message is shown and the form returns so
        // the user can try again.
        toast(messageOf(jsonObj));
        pageContainer.post(new ViewToggleRunnable(this, false));
    }

    @Override
    public void onBackPressed() {
        // Outside the login page the back key behaves normally. On the login page, the first press
        // opens a two-second window, and a second press within it reports 1001 to the game and
        // closes.
        if (currentPage != 5) {
            super.onBackPressed();
        } else if (backPressedOnce) {
            RenledexSDK.getInstance().loginCallback(1001, "取消登录");
            finish();
        } else {
            backPressedOnce = true;
            toast("再按一次退出登录");
            // The Timer runs its task on its own background thread.
            new Timer().schedule(new ResetFlagTask(this), 2000);
        }
    }

    private void showNotices() {
        List<UserInfo> notices = new ArrayList<UserInfo>();
        // Reads the notice list cached in preferences; empty or invalid data gives an empty list.
        JSONObject jsonObj = parse(PreferenceUtils.getString(this, "renledex", "notice_list", ""));
        JSONArray array = jsonObj == null ? null : jsonObj.optJSONArray("notices");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject notice = array.optJSONObject(i);
            UserInfo info = new UserInfo();
            // UserInfo fields are reused for notices: the user name holds the url, the password
            // the title and the token the content.
            info.setUserName(notice.optString("url"));
            info.setPassword(notice.optString("title"));
            info.setToken(notice.optString("content"));
            notices.add(info);
        }
        RenledexNoticeAdapter adapter = new RenledexNoticeAdapter(this);
        adapter.setNotices(notices);
        ((ListView) view("notice_list")).setAdapter(adapter);
    }

    void showNotice(String url, String title, String content) {
        Intent intent = new Intent(this, RenledexMessageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Fills the personal center from the info reply and caches the avatar under the name avatar.
     */
    void onRefreshResponse(String json) {
        JSONObject jsonObj = parse(json);
        if (!succeeded(jsonObj)) {
            toast(messageOf(jsonObj));
            return;
        }
        usernameText.setText(jsonObj.optString("username"));
        String avatar = jsonObj.optString("avatar");
        if (!StringUtil.isEmpty(avatar))
            loadPicture("avatar", avatar);
    }

    /** 显示图片，name 为空时是广告图，否则显示到 targetView；未下载过或地址变了先下载 */
    void loadPicture(String name, String url) {
        // The url is recorded first so showNamedView can find the cached copy once the download is
        // saved.
        pictureUrls.put(name, url);
        byte[] data = SdkSession.getDownload(this, name, url);
        // On a cache miss the picture is fetched from url without signing. An empty name selects
        // the ad view; any other name selects the target view.
        if (data == null)
            RequestHelper.request(url, new PageResponseHandler(this, name, url));
        else
            showPicture(StringUtil.isEmpty(name) ? adView : targetView, data);
    }

    void showAdView(ImageView view) {
        showNamedView("", view);
    }

    void showNamedView(String name, ImageView view) {
        // A name never passed to loadPicture has no url, so the cache returns null and the view is
        // left unchanged.
        showPicture(view, SdkSession.getDownload(this, name, pictureUrls.get(name)));
    }

    private void showPicture(ImageView view, byte[] data) {
        // Data that cannot be decoded gives a null bitmap, which also leaves the current image in
        // place.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null)
            view.setImageBitmap(bitmap);
    }

    private void pay() {
        // An empty amount stops here, before any request is sent.
        String amount = amountInput.getText().toString().trim();
        if (StringUtil.isEmpty(amount)) {
            toast("请输入充值金额");
            return;
        }
        RenledexPayRequest request = payRequest;
        // A recharge from the tab has no game order, so uid, username and subject come from the
        // session and the screen, and order id and extra info stay null.
        if (request == null) {
            request = new RenledexPayRequest();
            request.uid = uid();
            request.username = SdkSession.getUsername(this);
            request.subject = subjectText.getText().toString();
        }
        // The amount sent is the field's text; in the pay flow that is the locked game amount.
        RequestHelper.requestWithParams(HOST + "/pay/order", params("uid", request.uid,
                "username", request.username, "orderId", request.orderId, "subject", request.subject,
                "amount", amount, "extraInfo", request.extraInfo), new ReloadResponseHandler(this));
    }

    void onReloadResponse(String json) {
        JSONObject jsonObj = parse(json);
        String msg = messageOf(jsonObj);
        toast(msg);
        // Only the pay flow reports to the game, sending 2000 on success or 2001 otherwise, and
        // then closes. A tab recharge just shows the message.
        if (payRequest != null) {
            RenledexSDK.getInstance().payCallback(succeeded(jsonObj) ? 2000 : 2001, msg);
            finish();
        }
    }
}
