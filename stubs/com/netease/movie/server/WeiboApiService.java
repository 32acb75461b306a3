/*
 * Stand-in for the weibo API server that com.common.weibo.Weibo calls at the fixed plain-http address it names
 * (statuses/update.json, friendships/create.json, signed by OAuthHttpClient); the real one can't be had. An
 * HttpHandler for the JDK's com.sun.net.httpserver: the run's proxy setting (http.proxyHost/http.proxyPort, set when
 * the ticket server replacement starts) sends those requests to the ticket server, which hands each request naming
 * another host to this one. It answers by the request's Host for the data's weibo account whose "apiHost" that is,
 * and only a request signed with that account's token: statuses/update keeps the posted status for the account and
 * answers it as a status; friendships/create looks the user to follow up among the data's weibo accounts.
 */
package com.netease.movie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboApiService implements HttpHandler {

    private final List<Map<String, Object>> accounts;
    /** The statuses posted, oldest first, each with its "id", "text" and "user". */
    private final List<Map<String, Object>> statuses = new ArrayList<Map<String, Object>>();

    public WeiboApiService(List<Map<String, Object>> accounts) {
        this.accounts = accounts;
    }

    public synchronized List<Map<String, Object>> statuses() {
        return new ArrayList<Map<String, Object>>(statuses);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        WeiboOAuthService.parse(exchange.getRequestURI().getRawQuery(), "&", p);
        ByteArrayOutputStream posted = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        for (int b = in.read(); b != -1; b = in.read()) {
            posted.write(b);
        }
        WeiboOAuthService.parse(posted.toString("UTF-8"), "&", p);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("OAuth ")) {
            WeiboOAuthService.parse(auth.substring(6).replace("\"", ""), ",", p);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String call = exchange.getRequestURI().getPath();
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts) {
            if (String.valueOf(a.get("apiHost")).equals(host) && String.valueOf(a.get("token")).equals(p.get("oauth_token"))) {
                account = a;
            }
        }
        int status = 200;
        Map<String, Object> answer = new HashMap<String, Object>();
        if (account == null) {
            status = 401;
            answer.put("error_code", 21301);
            answer.put("error", "21301:auth failed");
        } else if (call.equals("/statuses/update.json") && p.get("status") != null) {
            answer.put("id", statuses.size() + 1);
            answer.put("text", p.get("status"));
            answer.put("user", user(account));
            statuses.add(answer);
        } else if (call.equals("/friendships/create.json") && p.get("screen_name") != null) {
            for (Map<String, Object> a : accounts) {
                if (a.get("name").equals(p.get("screen_name"))) {
                    answer = user(a);
                    answer.put("following", true);
                }
            }
            if (answer.isEmpty()) {
                status = 400;
                answer.put("error_code", 20003);
                answer.put("error", "20003:user does not exist");
            }
        } else {
            status = 404;
            answer.put("error_code", 10021);
            answer.put("error", "10021:no such call " + call);
        }
        byte[] body = new ObjectMapper().writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, Object> user(Map<String, Object> account) {
        Map<String, Object> user = new HashMap<String, Object>();
        user.put("screen_name", account.get("name"));
        return user;
    }
}
