/*
 * Stand-in for the weibos' OAuth 1.0 servers that the weibo binding talks to (com.common.weibo.Configuration's
 * addresses, under the app's server setting: /weibo/<type>/oauth/...); the real ones can't be had. An HttpHandler for
 * the JDK's com.sun.net.httpserver, mounted under "/weibo/" by the ticket server replacement. It knows the weibo
 * accounts it is given (maps with "type", "token", "secret"), one signed in per weibo type: request_token hands out
 * a request token; the authorize page authorizes it for that account and sends the browser on to the callback
 * address with a verifier; access_token exchanges a request token and its verifier, once, for the account's token
 * and secret.
 */
package com.netease.movie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboOAuthService implements HttpHandler {

    private final List<Map<String, Object>> accounts;
    /** The verifier each request token was authorized with; null until its page is answered. */
    private final Map<String, String> verifiers = new HashMap<String, String>();
    private int nextId = 1;

    public WeiboOAuthService(List<Map<String, Object>> accounts) {
        this.accounts = accounts;
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), "&", p);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("OAuth ")) {
            parse(auth.substring(6).replace("\"", ""), ",", p);
        }
        Map<String, Object> account = account(path.length > 2 ? path[2] : "");
        String call = path[path.length - 1];
        String token = p.get("oauth_token");
        String answer = null;
        if (account != null && call.equals("request_token")) {
            // An OAuth 1.0 server: it does not confirm the callback, which the authorize page's address carries.
            token = "rt" + nextId++;
            verifiers.put(token, null);
            answer = "oauth_token=" + token + "&oauth_token_secret=rs" + nextId++;
        } else if (account != null && call.equals("authorize") && verifiers.containsKey(token) && p.get("oauth_callback") != null) {
            String verifier = String.valueOf(100000 + nextId++);
            verifiers.put(token, verifier);
            exchange.getResponseHeaders().set("Location",
                    p.get("oauth_callback") + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        } else if (account != null && call.equals("access_token") && token != null
                && token.length() > 0 && p.get("oauth_verifier") != null && p.get("oauth_verifier").equals(verifiers.get(token))) {
            verifiers.remove(token);
            answer = "oauth_token=" + account.get("token") + "&oauth_token_secret=" + account.get("secret");
        }
        byte[] body = (answer == null ? "not authorized" : answer).getBytes("utf-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 401 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> account(String type) {
        for (Map<String, Object> a : accounts) {
            if (String.valueOf(a.get("type")).equals(type)) {
                return a;
            }
        }
        return null;
    }

    static void parse(String s, String separator, Map<String, String> into) throws IOException {
        if (s == null) {
            return;
        }
        for (String pair : s.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
