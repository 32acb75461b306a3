/*
 * Stand-in for the URS sign-in server that com.netease.urs.net's requests talk to (the real one
 * can't be had). An HttpHandler for the JDK's com.sun.net.httpserver, to be mounted under
 * "/services/" of a loopback server (the ticket server replacement mounts it); URSAuth.setTest(true)
 * and setTestIP("127.0.0.1:port") point the app at it. It knows the users it is given (maps with
 * "id", "password", "token"): a sign-in with a known id and its password (plain or as its MD5 hex)
 * answers that user's token; the encrypted sign-in uses the key handed out by initMobApp; an access
 * token asked for a known user under a product is made from that user's token and the product.
 */
package com.netease.urs.server;

import com.netease.urs.net.ApiConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AesEcbUtil;

public class UrsService implements HttpHandler {

    private final List<Map<String, Object>> users;
    private final Set<String> keys = new HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private String lastKey;

    public UrsService(List<Map<String, Object>> users) {
        this.users = users;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = form(exchange);
        String answer;
        try {
            answer = answer(path, p);
        } catch (Exception e) {
            answer = "500\n" + e.getMessage();
        }
        byte[] body = answer.getBytes("utf-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals(ApiConfig.APP_KEY)) {
            byte[] k = new byte[16];
            random.nextBytes(k);
            String key = AesEcbUtil.bytesToHex(k);
            keys.add(key);
            lastKey = key;
            return "201\nOK\n=urs" + (nextId++) + "&key=" + key;
        }
        if (path.equals(ApiConfig.PASSWORD_LOGIN)) {
            Map<String, Object> u = check(p.get("username"), p.get("password"));
            return u == null ? "460\npassword wrong" : "201\nOK\ntoken=" + u.get("token") + "&username=" + u.get("id");
        }
        if (path.equals(ApiConfig.MAIN_ACCOUNT_LOGIN)) {
            String key = p.get("id");
            if (key == null || !keys.contains(key) || p.get("params") == null) {
                return "420\nnot initialised";
            }
            byte[] kb = AesEcbUtil.hexToBytes(key);
            Map<String, String> q = query(new String(AesEcbUtil.decrypt(kb, AesEcbUtil.hexToBytes(p.get("params"))), "utf-8"));
            Map<String, Object> u = check(q.get("username"), q.get("password"));
            if (u == null) {
                return "460\npassword wrong";
            }
            String plain = "token=" + u.get("token") + "&username=" + u.get("id");
            return "201\nOK\nresult=" + AesEcbUtil.bytesToHex(AesEcbUtil.encrypt(kb, plain.getBytes("utf-8")));
        }
        if (path.equals(ApiConfig.LOGOUT)) {
            return "200\nOK";
        }
        if (path.equals(ApiConfig.ACCESS_TOKEN)) {
            // The request names no client: the answer is sealed with the key handed out last.
            Map<String, Object> u = user(p.get("account"));
            if (u == null || p.get("gameid") == null || lastKey == null) {
                return "460\naccount unknown";
            }
            String plain = "access_token=" + md5(u.get("token") + ":" + p.get("gameid")) + "&uid=" + u.get("accountId");
            byte[] kb = AesEcbUtil.hexToBytes(lastKey);
            return "201\nOK\nresult=" + AesEcbUtil.bytesToHex(AesEcbUtil.encrypt(kb, plain.getBytes("utf-8")));
        }
        return "404\nnot supported";
    }

    private Map<String, Object> user(String id) {
        for (Map<String, Object> u : users) {
            if (id != null && id.equals(u.get("id"))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> check(String username, String password) throws Exception {
        if (username == null || password == null) {
            return null;
        }
        for (Map<String, Object> u : users) {
            Object pw = u.get("password");
            if (username.equals(u.get("id")) && pw != null
                    && (password.equals(pw) || password.equalsIgnoreCase(md5(pw.toString())))) {
                return u;
            }
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        return AesEcbUtil.bytesToHex(MessageDigest.getInstance("MD5").digest(s.getBytes("utf-8")));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        String text = new String(out.toByteArray(), "utf-8");
        if (exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery() + (text.length() > 0 ? "&" + text : "");
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "utf-8"), URLDecoder.decode(pair.substring(i + 1), "utf-8"));
            }
        }
        return map;
    }

    private static Map<String, String> query(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i >= 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }
}
