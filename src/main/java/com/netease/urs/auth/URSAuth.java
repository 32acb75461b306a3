/*
 * Single entry point for account login, token handling and ticket retrieval. initMobApp must run
 * first, because it creates the CredentialStore that most other methods read. It also clears
 * cached data when the app key changes and requests an ID and key if none is cached. Network
 * operations each build a request and pass a callback holding this instance, so replies write
 * results back into the shared store and report to the caller's listener. The encrypt, decrypt and
 * parseToken methods, and the callbacks, all read their AES-ECB key from the same store entry.
 */
package com.netease.urs.auth;

import android.content.Context;

import com.netease.urs.net.AccessTokenRequest;
import com.netease.urs.net.AppKeyRequest;
import com.netease.urs.net.LogoutRequest;
import com.netease.urs.net.MainAccountLoginRequest;
import com.netease.urs.net.ApiConfig;
import com.netease.urs.net.PasswordLoginRequest;
import com.netease.urs.net.Request;
import com.netease.urs.net.TicketRequest;
import com.netease.urs.net.TokenExchangeRequest;
import com.netease.urs.event.OnURSGetTicketListener;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.urs.event.OnURSLogoutListener;
import com.netease.urs.util.ConnectivityReceiver;
import com.netease.urs.util.CredentialStore;
import unnamed.AesEcbUtil;
import com.netease.urs.util.StringUtil;

import java.util.HashMap;

/**
 * 网易通行证操作类
 */
public class URSAuth {

    /**
     * Created when the class loads, so getInstance returns this one object; its credentialStore
     * stays null until initMobApp runs.
     */
    private static URSAuth instance = new URSAuth();

    /**
     * 测试模式，开关测试ip的开关。
     */
    private static boolean testMode=false;





    /**
     * ApplicationContext
     */
    private Context context = null;

    /**
     * 证书仓库
     */
    CredentialStore credentialStore = null;

    private URSAuth() {
    }

    /**
     * Shared by both safeLogin overloads and by the repeat paths in LoginCallback and
     * PasswordLoginCallback. Without both a cached ID and a stored key, it first sends an app-key
     * request whose callback stores them and calls back here. With both present, it puts the
     * cached ID and a needmainaccount flag into params and sends the login itself, using the
     * encrypted request when crypt is true.
     */
    final void login(final HashMap params, final boolean crypt, final OnURSLoginListener listener) {

        // Missing params, username or password fail fast with an unchecked exception before any
        // network call is made.
        if (params == null ||
                StringUtil.isEmpty((CharSequence) params.get("username")) ||
                StringUtil.isEmpty((CharSequence) params.get("password"))) {
            throw new RuntimeException("参数中必须含有username password");
        }

        final String cachedId = getCachedID();
        final String appKey = credentialStore.getValue(CredentialStore.APP_KEY_NAME);
        final String appSecret = credentialStore.getValue(CredentialStore.APP_SECRET_NAME);

        if (StringUtil.isEmpty(cachedId) ||
                StringUtil.isEmpty(credentialStore.getValue(""))
                ) {
            (new AppKeyRequest(appKey, appSecret)).send(new PasswordLoginCallback(this, params, crypt, listener));
        } else {// 主账号登录
            // params is modified in place, so the same map handed to LoginCallback for a repeat
            // already holds these entries.
            params.put("", cachedId);
            params.put("needmainaccount", "1");
            Request request;
            if (crypt) {
                request = new MainAccountLoginRequest(params);
                ((MainAccountLoginRequest) request).setAccountId(credentialStore.getValue(""));
            } else {
                request = new PasswordLoginRequest(params);
            }
            request.send(new LoginCallback(this, params, crypt, listener));
        }
    }

    /**
     * Splits on & and then on =, so "token=abc&flag" gives token=abc and flag="". For "k=a=b" only
     * the text up to a second = is kept, so k maps to a. A later duplicate key overwrites an
     * earlier one, and input that StringUtil treats as empty gives an empty map.
     */
    static HashMap parseQuery(String query) {
        HashMap params = new HashMap();
        if (!StringUtil.isEmpty(query)) {
            String[] kv = query.split("&");
            for (int i = 0; i < kv.length; i++) {
                String[] k_v = kv[i].split("=");
                params.put(k_v[0], k_v.length > 1 ? k_v[1] : "");
            }
        }
        return params;
    }

    public static URSAuth getInstance() {
        return instance;
    }

    /**
     * 网络状态改变时调用
     *
     * @param context
     */
    public void OnConnectivityAction(Context context) {
        // Initialises the shared ConnectivityReceiver again with the given context, the same call
        // that initMobApp makes.
        ConnectivityReceiver.getInstance().init(context);
    }

    /**
     * 解密一个数据
     *
     * @param enc_token 加密数据
     * @return 解密后的数据，失败时为空字符串
     */
    public String decrypt(String enc_token) {
        String urs_token = "";
        try {
            // The input must be hex. It and the stored key are converted to bytes before AES-ECB
            // decryption, and the plaintext bytes become a String in the platform default charset.
            urs_token = new String(AesEcbUtil.decrypt(AesEcbUtil.hexToBytes(credentialStore.getValue("")), AesEcbUtil.hexToBytes(enc_token)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urs_token;
    }

    /**
     * 清除AppID缓存
     */
    public void delCachedID() {
        credentialStore.clearCachedID();
    }

    /**
     * 清除token缓存
     */
    public void delCachedToken() {
        credentialStore.clearCachedToken();
    }

    /**
     * 加密一个数据
     *
     * @param token
     * @return 加密后的数据，失败时为空字符串
     */
    public String encrypt(String token) {
        String enc_token = "";
        try {
            // The token is encoded as UTF-8 before encryption, and the ciphertext is returned as
            // hex, the format that decrypt expects back.
            enc_token = AesEcbUtil.bytesToHex(AesEcbUtil.encrypt(AesEcbUtil.hexToBytes(credentialStore.getValue("")), token.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc_token;
    }

    /**
     * 换取token，结果通过listener回调
     *
     * @param clientId
     * @param authCode
     * @param deviceId
     * @param language
     * @param listener
     */
    public void exchangeToken(String clientId, String authCode, String deviceId, String language, OnURSLoginListener listener) {
        (new TokenExchangeRequest(clientId, authCode, deviceId, language)).send(new TokenExchangeCallback(this, listener));
    }

    /**
     * 获取access token，结果通过listener回调
     * @param accountId
     * @param gameId
     * @param listener
     */
    public void getAccessToken(String accountId, String gameId, OnURSLoginListener listener){
        (new AccessTokenRequest(accountId, gameId)).send(new AccessTokenCallback(this, listener));
    }

    /**
     * 获得缓存的主账号ID
     *
     * @return
     */
    public String getCachedID() {
        return credentialStore.getCachedID();
    }

    /**
     * 得到缓存的token
     *
     * @return
     */
    public String getCachedToken() {
        return credentialStore.getCachedToken();
    }

    /**
     * 获取ticket，解密后通过listener回调
     *
     * @param deviceId
     * @param language
     * @param listener
     */
    public void getTicket(String deviceId, String language, OnURSGetTicketListener listener) {
        // This stored value is sent with the ticket request; TicketCallback reads the same store
        // entry as its decryption key.
        String pt = credentialStore.getValue("");
        (new TicketRequest(deviceId, language, pt)).send(new TicketCallback(this, listener));
    }

    /**
     * 初始化
     *
     * @param context
     * @param appkey
     * @param appsecret
     */
    public void initMobApp(Context context, String appkey, String appsecret) {
        this.context = context;
        this.credentialStore = new CredentialStore(context);

        ConnectivityReceiver.getInstance().init(context);

        // The values saved by an earlier run are compared with the new appkey to decide whether
        // the cached data belongs to another app.
        String chan_appkey = credentialStore.getValue(CredentialStore.APP_KEY_NAME);
        String chan_appsecret = credentialStore.getValue(CredentialStore.APP_SECRET_NAME);

        // appkey变化时清除缓存并保存新的appkey和appsecret
        if (!chan_appkey.equals(appkey)) {
            delCachedID();
            delCachedToken();
            credentialStore.setValue(CredentialStore.APP_KEY_NAME, appkey);
            credentialStore.setValue(CredentialStore.APP_SECRET_NAME, appsecret);
        }

        // The ID request runs only when no ID is cached, including right after a key change has
        // cleared it; InitCallback saves the reply.
        if (StringUtil.isEmpty(credentialStore.getCachedID())) {
            new AppKeyRequest(appkey, appsecret).send(new InitCallback(this));
        }
    }

    /**
     * 免登录方法，解密Token并缓存
     *
     * @param ptoken
     */
    public boolean parseToken(String ptoken) {
        boolean parseSuccess = false;
        try {
            // The decrypted ptoken must be a query string, and only its token field is kept. A
            // failure in hex parsing or decryption leaves the cache untouched and returns false.
            String urs_token = (String) parseQuery(new String(AesEcbUtil.decrypt(AesEcbUtil.hexToBytes(credentialStore.getValue("")),
                    AesEcbUtil.hexToBytes(ptoken)))).get("token");
            credentialStore.saveToken(urs_token);
            parseSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseSuccess;
    }

    /**
     * 通知服务器删除缓存的token
     */
    public void removeMobToken(OnURSLogoutListener listener) {
        final String token = getCachedToken();
        final String tokenId = getCachedID();
        // Unless both a cached token and a cached ID exist, no request is sent and the listener is
        // never called.
        if (!StringUtil.isEmpty(token) && !StringUtil.isEmpty(tokenId))
            (new LogoutRequest(token, tokenId)).send(new LogoutCallback(this, listener));
    }

    /**
     * 网易通行证加密登录
     */
    public void safeLogin(final String loginName, final String password, final OnURSLoginListener listener) {
        HashMap params = new HashMap();
        params.put("username", loginName);
        params.put("password", password);

        // Both public overloads pass crypt true, so once an ID and key are cached, public logins
        // use MainAccountLoginRequest.
        login(params, true, listener);
    }

    /**
     * 网易通行证加密登录
     *
     * @param params
     * @param listener
     */
    public void safeLogin(final HashMap params, final OnURSLoginListener listener) {
        login(params, true, listener);
    }

    /**
     * 保存ptoken
     *
     * @param enc_token
     */
    public void saveURSToken(String enc_token) {
        credentialStore.saveToken(enc_token);
    }

    /**
     * 设置测试模式
     *
     * @param test true是测试ip模式，false是线上正常模式
     */
    public void setTest(boolean test) {
        // The flag is static, so it applies to the whole process, and it only gates setTestIP;
        // turning it off does not restore earlier base URLs.
        URSAuth.testMode = test;
    }

    /**
     * 设置ip，在测试模式（testMode=true）下才有效
     */
    public void setTestIP(String ip) {
        if (URSAuth.testMode) {
            // ApiConfig's shared HTTP and HTTPS base addresses are both replaced with the given
            // host.
            ApiConfig.HTTP_BASE = "http://" + ip;
            ApiConfig.HTTPS_BASE = "https://" + ip;
        }
    }


}
