/*
 * Stand-in replacement for the ticket server that the app's request classes talk to (the real one
 * can't be had). A small HTTP server on 127.0.0.1 only, on a port chosen at start, built on the
 * JDK's com.sun.net.httpserver. Its films, cities, cinemas, halls, schedules, seats, comments,
 * articles, coupons and users come from ticket-server-data.json beside this file; it answers the
 * calls of com.netease.movie.requests in the JSON their parsers read, computed from that data and
 * the request: a city filters, a keyword searches, a seat once sold is taken, an order made is
 * listed, sign-in works for the users in the data; a page that an item of the data names is a
 * plain page of its title and text. Payment is never completed (orders stay
 * unpaid). Point the app at it with NTESMovieRequestData.setHost(server.host()); the URS sign-in
 * stand-in (UrsService) answers under /services/ for the same users (URSAuth.setTest(true),
 * URSAuth.setTestIP(server.host())).
 */
package com.netease.movie.server;

import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.util.Security;
import com.netease.urs.server.UrsService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Base642;
import unnamed.StringUtils;

public class TicketServer {

    public static final String DATA_FILE = "ticket-server-data.json";

    /** Where the data file lies when the server is run from the project folder. */
    public static final String DATA_PATH = "stubs/com/netease/movie/server/" + DATA_FILE;

    /** Order statuses as the order pages read them: "0" unpaid (can be paid), "5" closed unpaid. */
    static final String ORDER_UNPAID = "0";
    static final String ORDER_CLOSED = "5";

    /** Coupon statuses as the coupon lists show them: "2" valid, "3" used, "0" expired. */
    static final String COUPON_VALID = "2";

    /** The merchant number that the WeChat pay strings carry. */
    static final String WX_PARTNER = "1230000001";

    /** A 16x16 blue PNG. */
    private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGPwqthAEmIY1TCqYfhqAABOOnIQuhzi9gAAAABJRU5ErkJggg==");

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private final Map<String, Object> data;

    /** Seats taken per schedule id, as "row:column". */
    private final Map<String, Set<String>> soldSeats = new HashMap<String, Set<String>>();
    private final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
    private final Map<String, Set<String>> wantToSee = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> favourCinemas = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> collections = new HashMap<String, Set<String>>();
    private final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    private int nextId = 1000;

    /** The paths it was asked for, in order, for tests that check what the app called. */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final WeiboApiService weiboApi;

    private TicketServer(Map<String, Object> data) throws IOException {
        this.data = data;
        for (Map<String, Object> s : list("schedules")) {
            soldSeats.put(str(s, "id"), new HashSet<String>(strings(s.get("sold"))));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        // The URS sign-in stand-in answers under /services/ for the same users.
        server.createContext("/services/", new UrsService(list("users")));
        // The weibos' OAuth servers answer under /weibo/ for the weibo accounts of the data.
        server.createContext("/weibo/", new WeiboOAuthService(list("weiboAccounts")));
        weiboApi = new WeiboApiService(list("weiboAccounts"));
        server.start();
        // The run's proxy setting: the weibo API's fixed plain-http address comes here (loopback stays direct).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /**
     * Starts a server with the data file beside this class, on a free port of 127.0.0.1.
     */
    public static TicketServer start() throws IOException {
        return new TicketServer(loadData());
    }

    /**
     * "127.0.0.1:PORT", the form the app's server setting and NTESMovieRequestData.setHost take.
     */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<String> calls() {
        return calls;
    }

    /** The weibo API replacement that answers the requests naming another host. */
    public WeiboApiService weibo() {
        return weiboApi;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> loadData() throws IOException {
        InputStream in = TicketServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            File file = new File(DATA_PATH);
            if (!file.exists()) {
                file = new File(System.getProperty("user.dir"), DATA_PATH);
            }
            in = new FileInputStream(file);
        }
        try {
            return new ObjectMapper().readValue(in, LinkedHashMap.class);
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void answer(HttpExchange exchange) throws IOException {
        byte[] out;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            calls.add(path);
            if (exchange.getRequestURI().getHost() != null) {
                // A request the run's proxy setting sent here for another host.
                weiboApi.handle(exchange);
                return;
            }
            if (path.startsWith("/img/")) {
                // Every picture of the data is one small solid square.
                sendFile(exchange, "image/png", PICTURE);
                return;
            }
            if (path.startsWith("/pay/")) {
                // An order's pay page: it names the order, which stays unpaid.
                sendFile(exchange, "text/html; charset=utf-8",
                        ("<html><body><p>订单 " + path.substring(5) + " 待支付</p></body></html>").getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("/app/")) {
                // An app to download (an update, a recommended app): a small placeholder package.
                sendFile(exchange, "application/vnd.android.package-archive", ("placeholder package " + path).getBytes("UTF-8"));
                return;
            }
            String page = page(path);
            if (page != null) {
                sendFile(exchange, "text/html; charset=utf-8", page.getBytes("UTF-8"));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] posted = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseParts(new String(posted, "ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9), params);
                } else {
                    parseQuery(new String(posted, "UTF-8"), params);
                }
            }
            openSecured(params);
            Object body = dispatch(name, params);
            if (body == null) {
                status = 404;
                body = error(404, "no such call: " + name);
                System.err.println("TicketServer: no answer for " + path);
            }
            out = body instanceof String ? ((String) body).getBytes("UTF-8")
                    : mapper.writeValueAsBytes(clean(body, "http://" + host()));
        } catch (Exception e) {
            status = 500;
            out = ("{\"retcode\":500,\"retdesc\":\"" + e + "\"}").getBytes("UTF-8");
        }
        String enc = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (enc != null && enc.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(zipped);
            gz.write(out);
            gz.close();
            out = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.length() == 0) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Answers a file that is not a call: its bytes under their content type. */
    private static void sendFile(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * The page that an item of the data names as its address (url, clickUrl, customUrl or
     * shareUrl): a plain page of the item's title and text, or null when no item names path.
     */
    @SuppressWarnings("unchecked")
    private String page(String path) {
        for (Object list : data.values()) {
            for (Object o : list instanceof List ? (List<Object>) list : new ArrayList<Object>()) {
                Map<String, Object> m = (Map<String, Object>) o;
                if (!Arrays.asList(m.get("url"), m.get("clickUrl"), m.get("customUrl"), m.get("shareUrl")).contains(path)) {
                    continue;
                }
                Object title = firstOf(m, "title", "name", "titleClient");
                Object text = firstOf(m, "highlight", "desc", "message", "description", "shareDesc");
                return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                        + "</h1><p>" + text + "</p></body></html>";
            }
        }
        return null;
    }

    private static Object firstOf(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            if (m.containsKey(k)) {
                return m.get(k);
            }
        }
        return "";
    }

    /**
     * A multipart form (the head photo upload): its text parts join the parameters; a file part
     * is named with its file name.
     */
    private static void parseParts(String body, String boundary, Map<String, String> params) throws IOException {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            String value = file.find() && file.start() < head ? file.group(1)
                    : new String(part.substring(head + 4).replaceAll("\r\n$", "").getBytes("ISO-8859-1"), "UTF-8");
            params.put(name.group(1), value);
        }
    }

    /**
     * A secured call carries its parameters as "data": triple-DES under the key that the app's
     * BASE_KEY_SEC and the call's "stamp" make, in Base64. They are opened and joined to the rest.
     */
    private static void openSecured(Map<String, String> params) throws Exception {
        String enc = params.get("data");
        String stamp = params.get("stamp");
        if (enc == null || stamp == null) {
            return;
        }
        byte[] key = Security.genCroptyKey(NTESMovieRequestData.BASE_KEY_SEC, stamp);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        byte[] plain = cipher.doFinal(Base642.decode(enc));
        params.remove("data");
        params.remove("stamp");
        parseQuery(new String(plain, "UTF-8"), params);
    }

    /**
     * Drops the server's own keys (those starting with "_") from what it sends, and puts this
     * server's address before the data's own paths ("/img/...").
     */
    @SuppressWarnings("unchecked")
    private static Object clean(Object o, String root) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    m.put(e.getKey(), clean(e.getValue(), root));
                }
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<Object>();
            for (Object x : (List<Object>) o) {
                l.add(clean(x, root));
            }
            return l;
        }
        if (o instanceof String && ((String) o).startsWith("/") && ((String) o).length() > 1) {
            return root + o;
        }
        return o;
    }

    // ------------------------------------------------------------------ the calls

    private synchronized Object dispatch(String name, Map<String, String> p) {
        String call = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        if (call.equals("startup_data")) return startup();
        if (call.equals("movie_splash")) return splash();
        if (call.equals("base_data")) return baseData(p);
        if (call.equals("home")) return home(p);
        if (call.equals("movie_list")) return movieList(p);
        if (call.equals("movie_detail")) return movieDetail(p);
        if (call.equals("movie_search")) return ok("list", moviesMatching(p.get("city"), p.get("keywords")));
        if (call.equals("movie_get_tip")) return ok("list", tips(moviesMatching(p.get("city"), p.get("keywords"))));
        if (call.equals("cinema_list")) return cinemaList(p);
        if (call.equals("cinema_search")) return ok("list", cinemasMatching(p.get("city"), p.get("keywords")));
        if (call.equals("cinema_get_tip")) return ok("list", tips(cinemasMatching(p.get("city"), p.get("keywords"))));
        if (call.equals("cinema_detail")) return cinemaDetail(p);
        if (call.equals("schedule_in_cinema")) return scheduleInCinema(p);
        if (call.equals("schedule_in_movie") || call.equals("movie_ticket")) return scheduleByMovie(p);
        if (call.equals("movie_schedule")) return cinemasShowing(p);
        if (call.equals("orfer_seat")) return seats(p);
        if (call.equals("check_seatinfo") || call.equals("check_seat_lone")) return checkSeats(p);
        if (call.equals("order_local_confirm") || call.equals("order_confirm")) return confirmOrder(p);
        if (call.equals("order_pay") || call.equals("order_topay")) return pay(p, call.equals("order_topay"));
        if (call.equals("order_list")) return orderList(p);
        if (call.equals("query_order_detail")) return orderDetail(p);
        if (call.equals("order_close") || call.equals("cancel_unpaid_order")) return closeOrder(p);
        if (call.equals("order_delete")) return deleteOrders(p);
        if (call.equals("order_unpaid")) return unpaid(p);
        if (call.equals("comments") || call.equals("extras")) return comments(p);
        if (call.equals("hotcomments")) return hotComments(p);
        if (call.equals("latestcomments")) return latestComments(p);
        if (call.equals("singlecomment")) return singleComment(p);
        if (call.equals("add_comments") || call.equals("replycomment")) return addComment(p);
        if (call.equals("comm_oper")) return likeComment(p);
        if (call.equals("circle_post_like")) return likePost(p);
        if (call.equals("coupon_code_list")) return myCoupons(p);
        if (call.equals("coupon_assign") || call.equals("check_coupon_code")) return assignCoupon(p);
        if (call.equals("check_user_info") || call.equals("login")) return userInfo(p, call.equals("login"));
        if (call.equals("account_info")) return accountInfo(p);
        if (call.equals("query_point")) return points(p);
        if (call.equals("mail")) return wantToSee(p);
        if (call.equals("notify_list")) return wantList(p);
        if (call.equals("notify_del")) return wantDelete(p);
        if (call.equals("add_cinema") || call.equals("cancel_cinema")) return favourCinema(p, call.equals("add_cinema"));
        if (call.equals("recommend_article")) return articles(p);
        if (call.equals("recommend_article_tag")) return ok("tags", list("articleTags"));
        if (call.equals("article_collection_add") || call.equals("article_collection_del")) return collect(p, call.endsWith("add"));
        if (call.equals("article_collection_id_list")) return collectedIds(p);
        if (call.equals("article_collection_detail")) return collectedArticles(p);
        if (call.equals("promotion_list")) return ok("list", ofType(list("activities"), p.get("type")));
        // The activities tab reads its list as hotList (and its banners, none here, as bannerList).
        if (call.equals("promotion_tab")) return ok("hotList", list("activities"));
        if (call.equals("recommend_app")) return ok("appList", list("apps"));
        if (call.equals("get_pay_method")) return ok("payMethodList", list("payMethods"));
        if (call.equals("check_version")) return version();
        if (call.equals("insert_feedback") || call.equals("insert_business_feedback")) return saveFeedback(p);
        if (call.equals("login_back_ground")) return loginBackground();
        if (call.equals("nearby_schedule")) return nearby(p);
        // The notice poll reads XML: the notices newer than the id the app has seen.
        if (call.equals("poll_message")) return notices(p);
        if (call.equals("app_promote")) return appPromote();
        if (call.equals("banner_list")) return banners();
        if (call.equals("discover")) return ok("list", list("discover"));
        // The circle answers 100 on success.
        if (call.equals("circle_warning")) return circleWarning(p);
        if (call.equals("circle_user_info")) return circleUser(p);
        if (call.equals("circle_boards")) return map("retcode", 100, "retdesc", "", "boards", list("boards"));
        if (call.equals("circle_push_setting")) return circlePush(p, null);
        if (call.equals("circle_push_update")) return circlePush(p, p.get("pushReply"));
        if (call.equals("sendFeedback.do")) return sendServiceMessage(p);
        if (call.equals("pollFeedback.do")) return serviceReplies(p);
        if (call.equals("getAutoReplyQuestionsAndFloatMessage.do")) return autoReplies();
        if (call.equals("submitCinemaCorrect")) return ok();
        if (call.equals("coupon_cinemalist") || call.equals("range_cinemalist")) return couponCinemas(p);
        if (call.equals("coupon_schedule") || call.equals("range_schedule")) return couponRange(p, scheduleInCinema(p));
        if (call.equals("coupon_ticket") || call.equals("range_ticket")) return couponRange(p, scheduleByMovie(p));
        if (call.equals("coupondetail") || call.equals("orfer_coupon")) return couponForSale(p, call.equals("orfer_coupon"));
        if (call.equals("check_use_code")) return checkCode(p);
        if (call.equals("orfer_coupon_confirm") || call.equals("order_group_confirm")) return buyCoupon(p);
        if (call.equals("pay_confirm_info")) return payConfirmInfo(p);
        if (call.equals("order_resend")) return order(p, p.get("orderId")) == null ? error(-200, "没有这个订单") : ok();
        if (call.equals("partial_refund")) return refund(p);
        if (call.equals("exchange_info")) return exchangePoints(p);
        if (call.equals("verify_send_mess")) return ok("status", "1");
        if (call.equals("verify_is_code")) return verifyCode(p);
        if (call.equals("verify_is_band")) return userBinding(p);
        if (call.equals("channel_info")) return ok("desc", p.get("channel") == null ? "" : p.get("channel"));
        if (call.equals("use_code_group")) return ok("url", "");
        if (call.equals("update_user_info") && p.containsKey("headPhoto")) return headPhoto(p);
        if (call.equals("update_user_info")) return updateUser(p);
        if (call.equals("yaoyiyao_check_auth") || call.equals("yaoyiyao_draw")) return shake(p, call.equals("yaoyiyao_draw"));
        if (call.equals("notify_add_chance")) return error(-700, "活动已结束");
        if (call.equals("group_buy_schedule")) return groupBuySchedule(p);
        if (call.equals("movie_share")) return share(p);
        if (call.equals("activity_detail") || call.equals("movie_remdtype_detail")) return topic(p);
        if (call.equals("movie_recommend")) return topicFilms();
        if (call.equals("movie_music")) return movieMusic(p);
        if (call.equals("group_list")) return groupBuys(p);
        if (call.equals("group_cinema")) return groupBuyCinemas(p);
        if (call.equals("movie_group_detail")) return groupBuy(p);
        if (call.equals("movie_givescore") || call.equals("device_reg") || call.equals("stat_network")
                || call.equals("share_success") || call.equals("comment_report")) return ok();
        if (call.equals("share_comments")) return shareComment(p);
        if (call.equals("circle_share")) return postPicture(p);
        // An Alipay result with no sign is no payment.
        if (call.equals("validate_pay_sign")) return p.get("signStr") == null || p.get("signStr").length() == 0 ? error(-600, "未支付") : ok();
        return null;
    }

    // startup, splash, base data, home

    private Map<String, Object> startup() {
        Map<String, Object> r = ok("startupList", list("startup"));
        r.put("activityList", list("activities"));
        r.put("divUrl", "");
        return r;
    }

    private Map<String, Object> splash() {
        List<Map<String, Object>> start = list("startup");
        Map<String, Object> r = ok();
        if (!start.isEmpty()) {
            r.put("picUrl", start.get(0).get("picLargePath"));
        }
        return r;
    }

    private Map<String, Object> baseData(Map<String, String> p) {
        Map<String, Object> r = ok("cityList", list("cities"));
        r.put("appShareId", appShare().get("shareId"));
        if (p.containsKey("city")) {
            return r;
        }
        r.put("updateTime", "2026-12-01 00:00:00");
        r.put("districtList", list("districts"));
        r.put("circleList", list("circles"));
        r.put("subwayList", list("subways"));
        List<Object> dist = new ArrayList<Object>();
        List<Object> circ = new ArrayList<Object>();
        List<Object> sub = new ArrayList<Object>();
        for (Map<String, Object> c : list("cinemas")) {
            dist.add(map("cinemaId", c.get("id"), "districtId", c.get("districtId")));
            circ.add(map("cinemaId", c.get("id"), "bizCircleId", c.get("_circleId")));
            sub.add(map("cinemaId", c.get("id"), "subwayId", c.get("_subwayId"), "stationId", c.get("_stationId")));
        }
        r.put("cinemaDistrictRelList", dist);
        r.put("cinemaCircleRelList", circ);
        r.put("cinemaSubwayRelList", sub);
        return r;
    }

    private Map<String, Object> home(Map<String, String> p) {
        List<Map<String, Object>> movies = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : list("movies")) {
            if ("showing".equals(m.get("_status"))) {
                Map<String, Object> banner = map("id", m.get("id"), "name", m.get("name"), "grade", m.get("grade"),
                        "highlight", m.get("highlight"), "logo", m.get("logo"),
                        "isAvailableInCurrentCity", true, "isScheduleSupport", "1".equals(m.get("isScheduleSupport")));
                movies.add(banner);
            }
        }
        Map<String, Object> r = ok("movieList", movies);
        r.put("articleList", list("articles"));
        return r;
    }

    // films

    private List<Map<String, Object>> moviesIn(String city) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : list("movies")) {
            if (city == null || city.length() == 0 || strings(m.get("_cities")).contains(city)) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(m);
                copy.put("isAvailableInCurrentCity", "1");
                r.add(copy);
            }
        }
        return r;
    }

    private Map<String, Object> movieList(Map<String, String> p) {
        String status = "1".equals(p.get("movieType")) ? "coming" : "showing";
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> m : moviesIn(p.get("city"))) {
            if (status.equals(m.get("_status"))) {
                r.add(m);
            }
        }
        return ok("list", r);
    }

    private Map<String, Object> movieDetail(Map<String, String> p) {
        Map<String, Object> m = find("movies", "id", p.get("movieId"));
        if (m == null) {
            return error(-100, "没有这部影片");
        }
        Map<String, Object> copy = new LinkedHashMap<String, Object>(m);
        copy.put("isAvailableInCurrentCity", strings(m.get("_cities")).contains(p.get("city")) ? "1" : "0");
        copy.put("available", "showing".equals(m.get("_status")));
        return ok("object", copy);
    }

    private List<Map<String, Object>> moviesMatching(String city, String keyword) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : moviesIn(city)) {
            if (matches(keyword, m, "name", "actors", "director")) {
                r.add(m);
            }
        }
        return r;
    }

    private static List<Object> tips(List<Map<String, Object>> items) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> i : items) {
            r.add(map("keyword", i.get("name"), "type", "", "url", ""));
        }
        return r;
    }

    // cinemas

    private List<Map<String, Object>> cinemasIn(String city) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : list("cinemas")) {
            if (city == null || city.length() == 0 || city.equals(c.get("_city"))) {
                r.add(c);
            }
        }
        return r;
    }

    private List<Map<String, Object>> cinemasMatching(String city, String keyword) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : cinemasIn(city)) {
            if (matches(keyword, c, "name", "address", "spell")) {
                r.add(c);
            }
        }
        return r;
    }

    private Map<String, Object> cinemaList(Map<String, String> p) {
        String city = p.containsKey("destCity") ? p.get("destCity") : p.get("city");
        String district = p.get("districtId");
        List<Object> cinemas = new ArrayList<Object>();
        for (Map<String, Object> c : cinemasIn(city)) {
            if (district == null || district.length() == 0 || district.equals(c.get("districtId"))) {
                cinemas.add(c);
            }
        }
        List<Object> often = new ArrayList<Object>();
        for (String id : split(p.get("oftenCinemaIds"))) {
            Map<String, Object> c = find("cinemas", "id", id);
            if (c != null) {
                often.add(c);
            }
        }
        Map<String, Object> r = ok("cinemaList", cinemas);
        r.put("offenCinemaList", often);
        r.put("districtList", inCity("districts", city));
        r.put("circleList", inCity("circles", city));
        r.put("subwayList", inCity("subways", city));
        return r;
    }

    private Map<String, Object> cinemaDetail(Map<String, String> p) {
        Map<String, Object> c = find("cinemas", "id", p.get("cinemaId"));
        if (c == null) {
            return error(-100, "没有这家影院");
        }
        Map<String, Object> r = ok("cinema", c);
        r.put("list", moviesInCinema(str(c, "id")));
        return r;
    }

    private List<Object> moviesInCinema(String cinemaId) {
        List<Object> r = new ArrayList<Object>();
        Set<String> ids = new HashSet<String>();
        for (Map<String, Object> s : list("schedules")) {
            Map<String, Object> hall = find("halls", "id", str(s, "hallId"));
            if (hall != null && cinemaId.equals(hall.get("cinemaId")) && ids.add(str(s, "movieId"))) {
                r.add(find("movies", "id", str(s, "movieId")));
            }
        }
        return r;
    }

    // schedules

    private Map<String, Object> schedule(Map<String, Object> s) {
        Map<String, Object> hall = find("halls", "id", str(s, "hallId"));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        int day = ((Number) s.get("day")).intValue();
        r.put("id", s.get("id"));
        r.put("uk", "uk-" + s.get("id"));
        r.put("showDate", showDate(day));
        r.put("showTime", s.get("showTime"));
        r.put("endTime", s.get("endTime"));
        r.put("language", s.get("language"));
        r.put("dimensional", s.get("dimensional"));
        r.put("hallName", hall.get("name"));
        int seats = ((Number) hall.get("rows")).intValue() * ((Number) hall.get("cols")).intValue();
        r.put("hallSeatCount", seats);
        r.put("price", s.get("price"));
        r.put("listPrice", s.get("listPrice"));
        r.put("isTomorrow", day == 1 ? 1 : 0);
        r.put("isSeatOccupy", 1);
        r.put("status", 1);
        r.put("showStatus", soldSeats.get(str(s, "id")).size() >= seats ? 3 : 2);
        r.put("seatSelect", 1);
        r.put("_cinemaId", hall.get("cinemaId"));
        r.put("_movieId", s.get("movieId"));
        r.put("_day", day);
        return r;
    }

    private List<Map<String, Object>> schedules(String cinemaId, String movieId) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : list("schedules")) {
            Map<String, Object> sc = schedule(s);
            if ((cinemaId == null || cinemaId.length() == 0 || cinemaId.equals(sc.get("_cinemaId")))
                    && (movieId == null || movieId.length() == 0 || movieId.equals(sc.get("_movieId")))) {
                r.add(sc);
            }
        }
        return r;
    }

    /** Schedules grouped by day as the date tabs show them. */
    private List<Object> byDay(List<Map<String, Object>> schedules) {
        Map<Integer, List<Object>> days = new java.util.TreeMap<Integer, List<Object>>();
        for (Map<String, Object> s : schedules) {
            Integer day = (Integer) s.get("_day");
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<Object>());
            }
            days.get(day).add(s);
        }
        List<Object> r = new ArrayList<Object>();
        for (Map.Entry<Integer, List<Object>> e : days.entrySet()) {
            r.add(map("showDate", showDate(e.getKey()), "type", 0, "isHaveTicket", 1, "beforeMin", "15",
                    "ticketList", e.getValue()));
        }
        return r;
    }

    private Map<String, Object> scheduleInCinema(Map<String, String> p) {
        Map<String, Object> cinema = find("cinemas", "id", p.get("cinemaId"));
        if (cinema == null) {
            return error(-100, "没有这家影院");
        }
        List<Map<String, Object>> all = schedules(p.get("cinemaId"), p.get("movieId"));
        Map<String, Object> r = ok("cinema", cinema);
        r.put("movieList", moviesInCinema(str(cinema, "id")));
        r.put("ticketUnitList", byDay(all));
        r.put("groupList", groupBuysAt(str(cinema, "id")));
        r.put("ticketList", all);
        r.put("systemTime", now());
        r.put("firstDate", showDate(0));
        return r;
    }

    private Map<String, Object> scheduleByMovie(Map<String, String> p) {
        List<Map<String, Object>> all = schedules(p.get("cinemaId"), p.get("movieId"));
        if (p.get("showDate") != null) {
            List<Map<String, Object>> day = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : all) {
                if (p.get("showDate").equals(s.get("showDate"))) {
                    day.add(s);
                }
            }
            all = day;
        }
        Map<String, Object> r = ok("ticketUnitList", byDay(all));
        r.put("systemTime", now());
        r.put("firstDate", showDate(0));
        return r;
    }

    private Map<String, Object> cinemasShowing(Map<String, String> p) {
        List<Object> cinemas = new ArrayList<Object>();
        for (Map<String, Object> c : cinemasIn(p.get("city"))) {
            List<Map<String, Object>> s = schedules(str(c, "id"), p.get("movieId"));
            if (!s.isEmpty()) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(c);
                copy.put("ticketList", s);
                cinemas.add(copy);
            }
        }
        return ok("cinemaList", cinemas);
    }

    // seats and orders

    private Map<String, Object> seats(Map<String, String> p) {
        Map<String, Object> s = scheduleById(p);
        if (s == null) {
            return error(-100, "没有这个场次");
        }
        Map<String, Object> hall = find("halls", "id", str(s, "hallId"));
        Set<String> sold = soldSeats.get(str(s, "id"));
        List<Object> rows = new ArrayList<Object>();
        int nRows = ((Number) hall.get("rows")).intValue();
        int nCols = ((Number) hall.get("cols")).intValue();
        for (int i = 1; i <= nRows; i++) {
            List<Object> cols = new ArrayList<Object>();
            for (int j = 1; j <= nCols; j++) {
                cols.add(map("rowId", "" + i, "columnId", "" + j, "seatName", i + "排" + j + "座", "seatType", "NORMAL",
                        "isReserve", 0, "isLocked", sold.contains(i + ":" + j)));
            }
            rows.add(map("rowName", "" + i, "columnList", cols));
        }
        Map<String, Object> movie = find("movies", "id", str(s, "movieId"));
        Map<String, Object> sc = schedule(s);
        Map<String, Object> cinema = find("cinemas", "id", str(hall, "cinemaId"));
        Map<String, Object> r = ok("seatInfoVo", map("lockFlagId", "lock-" + s.get("id"), "maxSeatCount", 4, "seatList", rows));
        r.put("movieProductVo", map("movieId", movie.get("id"), "movieName", movie.get("name"), "cinemaName", cinema.get("name"),
                "hallName", hall.get("name"), "language", s.get("language"), "dimensional", s.get("dimensional"),
                "price", s.get("listPrice"), "priceClient", s.get("price"), "showTime", "" + showMillis(s),
                "isOnSaleClient", 0, "onSaleSeatCnt", 0));
        r.put("simpleMobileTicket", sc);
        return r;
    }

    private Map<String, Object> scheduleById(Map<String, String> p) {
        String id = p.get("ticketId");
        if ((id == null || id.length() == 0) && p.get("uk") != null && p.get("uk").startsWith("uk-")) {
            id = p.get("uk").substring(3);
        }
        return find("schedules", "id", id);
    }

    private Map<String, Object> checkSeats(Map<String, String> p) {
        Map<String, Object> s = scheduleById(p);
        if (s == null) {
            return error(-100, "没有这个场次");
        }
        Set<String> sold = soldSeats.get(str(s, "id"));
        for (String seat : split(p.get("seatInfo"))) {
            if (sold.contains(seat)) {
                return error(-101, "座位已售出，请重新选择");
            }
        }
        return ok();
    }

    private Map<String, Object> confirmOrder(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        Map<String, Object> s = scheduleById(p);
        if (s == null) {
            return error(-100, "没有这个场次");
        }
        List<String> wanted = split(p.get("lockSeatList"));
        if (wanted.isEmpty()) {
            return error(-102, "请选择座位");
        }
        Set<String> sold = soldSeats.get(str(s, "id"));
        for (String seat : wanted) {
            if (sold.contains(seat)) {
                return error(-101, "座位已售出，请重新选择");
            }
        }
        sold.addAll(wanted);
        Map<String, Object> hall = find("halls", "id", str(s, "hallId"));
        Map<String, Object> cinema = find("cinemas", "id", str(hall, "cinemaId"));
        Map<String, Object> movie = find("movies", "id", str(s, "movieId"));
        String orderId = "" + (nextId++);
        float price = Float.parseFloat(str(s, "price"));
        StringBuilder seatText = new StringBuilder();
        for (String seat : wanted) {
            String[] rc = seat.split(":");
            seatText.append(seatText.length() > 0 ? " " : "").append(rc[0]).append("排").append(rc[1]).append("座");
        }
        Map<String, Object> order = map("orderId", orderId, "gorderId", orderId, "productType", 4001, "productId", s.get("id"),
                "ticketId", s.get("id"), "movieId", movie.get("id"), "movieName", movie.get("name"), "cinemaId", cinema.get("id"),
                "cinemaName", cinema.get("name"), "cinemaAddress", cinema.get("address"), "cinemaPhone", cinema.get("tel"),
                "hallName", hall.get("name"), "seatCount", "" + wanted.size(), "seatInfo", seatText.toString(),
                "buyCount", "" + wanted.size(), "displayTime", orderTime(s, "showTime"), "displayEndTime", orderTime(s, "endTime"),
                "orderStatus", ORDER_UNPAID, "orderStatusName", "待支付", "statusDesc", "待支付", "payAmount",
                String.format(Locale.US, "%.2f", price * wanted.size()), "fee", 0,
                "mobile", p.get("mobile"), "orderTime", now(), "_user", user.get("id"), "_seats", wanted, "_made", System.currentTimeMillis());
        orders.add(0, order);
        Map<String, Object> vo = map("orderId", orderId, "ticketId", s.get("id"), "lock_flag_id", p.get("lockFlagId"),
                "movieName", movie.get("name"), "cinemaName", cinema.get("name"), "cinemaId", cinema.get("id"),
                "hallName", hall.get("name"), "language", s.get("language"), "dimensional", s.get("dimensional"),
                "showTime", date(((Number) s.get("day")).intValue()) + " " + s.get("showTime"), "displaySeatInfo", seatText.toString(), "orderSeatInfo", p.get("lockSeatList"),
                "buyCount", wanted.size(), "uniPrice", s.get("price"), "localPrice", s.get("price"), "localListPrice", s.get("listPrice"),
                "totalListPrice", order.get("payAmount"), "gpayAmount", order.get("payAmount"), "fee", 0,
                "mobile", p.get("mobile"), "productType", 4001, "productId", s.get("id"), "preCloseTime", 15 * 60,
                "displayGorderId", orderId, "canUseCode", true);
        Map<String, Object> r = ok("orderPayVo", vo);
        r.put("codeList", couponsOf(str(user, "id"), COUPON_VALID));
        return r;
    }

    /** An order paid from the order list (fromList) gets its pay page; a pay method of the order page its pay string. */
    private Map<String, Object> pay(Map<String, String> p, boolean fromList) {
        Map<String, Object> order = order(p, p.get("orderId"));
        if (order == null) {
            return error(-200, "没有这个订单");
        }
        // Payment is never completed here: the order stays unpaid.
        Map<String, Object> r = ok("orderId", order.get("orderId"));
        r.put("bankCode", p.get("bankCode"));
        r.put("wybPayUrl", fromList ? "/pay/" + order.get("orderId") : payString(p.get("bankCode"), str(order, "orderId")));
        return r;
    }

    private Map<String, Object> order(Map<String, String> p, String id) {
        Map<String, Object> user = user(p);
        if (user == null || id == null) {
            return null;
        }
        for (Map<String, Object> o : orders) {
            if (user.get("id").equals(o.get("_user")) && (id.equals(o.get("orderId")) || id.equals(o.get("gorderId")))) {
                return o;
            }
        }
        return null;
    }

    private List<Object> ordersOf(Map<String, Object> user) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> o : orders) {
            if (user.get("id").equals(o.get("_user"))) {
                r.add(o);
            }
        }
        return r;
    }

    private Map<String, Object> orderList(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        List<Object> list = ordersOf(user);
        // A tab sends the status of its orders (none for all of them); what a listed order's state
        // allows goes with them: an unpaid order can be paid or closed.
        String status = p.get("orderStatus");
        List<Object> shown = new ArrayList<Object>();
        List<Object> operations = new ArrayList<Object>();
        for (Object o : list) {
            payWindow(o);
            if (status == null || status.length() == 0 || status.equals(((Map<?, ?>) o).get("orderStatus"))) {
                shown.add(o);
                if (ORDER_UNPAID.equals(((Map<?, ?>) o).get("orderStatus")) && operations.isEmpty()) {
                    operations.add(map("orderStatus", ORDER_UNPAID, "code", "mToPay"));
                    operations.add(map("orderStatus", ORDER_UNPAID, "code", "mCloseOrder"));
                }
            }
        }
        Map<String, Object> r = ok("orderList", shown);
        r.put("operationList", operations);
        r.put("hasMoreRecord", false);
        r.put("lastMaxRecordId", "");
        // The status of the newest order, whose tab the orders screen opens on.
        r.put("orderStatus", list.isEmpty() ? "" : ((Map<?, ?>) list.get(0)).get("orderStatus"));
        return r;
    }

    private Map<String, Object> orderDetail(Map<String, String> p) {
        Map<String, Object> o = order(p, p.get("gorderId") != null ? p.get("gorderId") : p.get("orderId"));
        if (o != null) {
            payWindow(o);
        }
        return o == null ? error(-200, "没有这个订单") : ok("order", o);
    }

    /** Seconds left to pay an unpaid order (15 minutes from its making), which the app reads as paySuccessTime. */
    @SuppressWarnings("unchecked")
    private static void payWindow(Object order) {
        Map<String, Object> o = (Map<String, Object>) order;
        if (ORDER_UNPAID.equals(o.get("orderStatus")) && o.get("_made") != null) {
            long left = 900 - (System.currentTimeMillis() - ((Number) o.get("_made")).longValue()) / 1000;
            o.put("paySuccessTime", "" + Math.max(0, left));
        }
    }

    /** A closed order gives its seats back. */
    private Map<String, Object> closeOrder(Map<String, String> p) {
        Map<String, Object> o = order(p, p.get("orderId"));
        if (o == null) {
            return error(-200, "没有这个订单");
        }
        if (ORDER_UNPAID.equals(o.get("orderStatus"))) {
            giveSeatsBack(o);
            o.put("orderStatus", ORDER_CLOSED);
            o.put("orderStatusName", "已取消");
            o.put("statusDesc", "已取消");
        }
        return ok();
    }

    /** An unpaid seat order's seats, taken by it, are free again; a group buy's order holds none. */
    @SuppressWarnings("unchecked")
    private void giveSeatsBack(Map<String, Object> o) {
        if (o.get("ticketId") != null) {
            soldSeats.get(str(o, "ticketId")).removeAll((List<String>) o.get("_seats"));
        }
    }

    /** My orders' edit mode deletes any order it lists, the unpaid ones too (which give their seats back, as closing does). */
    private Map<String, Object> deleteOrders(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        for (String id : split(p.get("orderIds"))) {
            Map<String, Object> o = order(p, id);
            if (o != null && ORDER_UNPAID.equals(o.get("orderStatus"))) {
                giveSeatsBack(o);
            }
            if (o != null) {
                orders.remove(o);
            }
        }
        return ok();
    }

    private Map<String, Object> unpaid(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        int n = 0;
        for (Object o : ordersOf(user)) {
            if (ORDER_UNPAID.equals(((Map<?, ?>) o).get("orderStatus"))) {
                n++;
            }
        }
        Map<String, Object> r = ok("cnt", n);
        r.put("cntList", Arrays.asList(n));
        return r;
    }

    // comments

    /** The film a comment board is for: boards are named "movie_" and the film's id. */
    private static String filmOfBoard(String productId) {
        return productId != null && productId.startsWith("movie_") ? productId.substring(6) : productId;
    }

    private List<Map<String, Object>> commentsOf(String movieId) {
        movieId = filmOfBoard(movieId);
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : list("comments")) {
            if (movieId == null || movieId.equals(c.get("_movieId"))) {
                Map<String, Object> copy = new LinkedHashMap<String, Object>(c);
                int day = c.get("_day") == null ? 0 : ((Number) c.get("_day")).intValue();
                copy.put("date", date(-day));
                copy.put("has_vote", false);
                if (!copy.containsKey("build_list")) {
                    copy.put("build_list", new ArrayList<Object>());
                }
                r.add(copy);
            }
        }
        return r;
    }

    private Map<String, Object> comments(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> c : commentsOf(p.get("movieId"))) {
            list.add(map("subject", "", "message", c.get("body"), "nickName", c.get("nickname"),
                    "createTimeStr", c.get("date"), "smallHeadUrl", ""));
        }
        Map<String, Object> r = ok("commentList", list);
        r.put("totalCnt", list.size());
        r.put("hasMoreRecord", false);
        r.put("lastMaxRecordId", "");
        return r;
    }

    private Map<String, Object> hotComments(Map<String, String> p) {
        List<Map<String, Object>> list = commentsOf(p.get("productId"));
        Collections.sort(list, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Number) b.get("up_count")).intValue() - ((Number) a.get("up_count")).intValue();
            }
        });
        Map<String, Object> r = ok("post_list", list);
        r.put("totalcnt", list.size());
        if (p.get("lastPostId") != null) {
            // The movie detail's form: the three most liked, then the latest 20 after lastPostId.
            int last = Integer.parseInt(p.get("lastPostId"));
            List<Object> top = new ArrayList<Object>();
            for (Map<String, Object> c : list) {
                if (last == 0 && top.size() < 3) top.add(post(c));
            }
            List<Map<String, Object>> latest = latestOf(p.get("productId"));
            List<Object> posts = new ArrayList<Object>();
            for (Map<String, Object> c : latest) {
                int id = ((Number) c.get("post_id")).intValue();
                if ((last == 0 || id < last) && posts.size() < 20) posts.add(post(c));
            }
            r.put("result", 100);
            r.put("topPosts", top);
            r.put("posts", posts);
        }
        return r;
    }

    /** A comment as the movie detail's Post reads it. */
    private static Map<String, Object> post(Map<String, Object> c) {
        int day = c.get("_day") == null ? 0 : ((Number) c.get("_day")).intValue();
        return map("postId", c.get("post_id"), "id", c.get("post_id"), "nickName", c.get("nickname"), "text", c.get("body"),
                "likeCount", c.get("up_count"), "createTime", System.currentTimeMillis() - day * 86400000L, "avatarUrl", "");
    }

    private List<Map<String, Object>> latestOf(String productId) {
        List<Map<String, Object>> list = commentsOf(productId);
        Collections.sort(list, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Number) b.get("post_id")).intValue() - ((Number) a.get("post_id")).intValue();
            }
        });
        return list;
    }

    private Map<String, Object> latestComments(Map<String, String> p) {
        List<Map<String, Object>> list = commentsOf(p.get("productId"));
        Collections.sort(list, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return ((Number) b.get("post_id")).intValue() - ((Number) a.get("post_id")).intValue();
            }
        });
        Map<String, Object> r = ok("post_list", list);
        r.put("has_more", false);
        return r;
    }

    private Map<String, Object> singleComment(Map<String, String> p) {
        for (Map<String, Object> c : commentsOf(null)) {
            if (String.valueOf(c.get("post_id")).equals(p.get("postId"))) {
                return ok("post", c);
            }
        }
        return error(-400, "评论不存在");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> addComment(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        String body = p.get("body") != null ? p.get("body") : p.get("content");
        if (body == null || body.trim().length() == 0) {
            return error(-401, "评论内容不能为空");
        }
        Map<String, Object> c = map("post_id", nextId++, "_movieId", filmOfBoard(p.get("productId")), "nickname", user.get("nickName"),
                "body", body, "up_count", 0, "_day", 0);
        // A reply (parentId) is on its comment's film and quotes it after the floors that comment quotes.
        Map<String, Object> parent = find("comments", "post_id", p.get("parentId"));
        if (parent != null) {
            List<Object> floors = new ArrayList<Object>(parent.containsKey("build_list") ? (List<Object>) parent.get("build_list") : new ArrayList<Object>());
            floors.add(map("post_id", parent.get("post_id"), "level", floors.size() + 1, "nickname", parent.get("nickname"), "body", parent.get("body")));
            c.put("_movieId", parent.get("_movieId"));
            c.put("build_list", floors);
            c.put("build_level", floors.size());
        }
        list("comments").add(0, c);
        Map<String, Object> r = ok("post", commentsOf(null).get(0));
        r.put("score", 0);
        return r;
    }

    private Map<String, Object> likeComment(Map<String, String> p) {
        for (Map<String, Object> c : list("comments")) {
            if (String.valueOf(c.get("post_id")).equals(p.get("postId"))) {
                c.put("up_count", ((Number) c.get("up_count")).intValue() + 1);
                return ok("up_count", c.get("up_count"));
            }
        }
        return error(-400, "评论不存在");
    }

    /** The detail's like (state 1) or its taking back (state 0) of a post, for a signed-in user. */
    private Map<String, Object> likePost(Map<String, String> p) {
        if (user(p) == null) {
            return error(-300, "请先登录");
        }
        for (Map<String, Object> c : list("comments")) {
            if (String.valueOf(c.get("post_id")).equals(p.get("postId"))) {
                c.put("up_count", ((Number) c.get("up_count")).intValue() + ("1".equals(p.get("state")) ? 1 : -1));
                Map<String, Object> r = ok("likeCount", c.get("up_count"));
                r.put("result", 100);
                return r;
            }
        }
        return error(-400, "评论不存在");
    }

    // coupons, user, points, want-to-see, favourites

    private List<Object> couponsOf(String userId, String status) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> c : list("coupons")) {
            if (userId.equals(c.get("_user")) && (status == null || status.length() == 0 || status.equals(c.get("status")))) {
                r.add(c);
            }
        }
        return r;
    }

    private Map<String, Object> myCoupons(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        List<Object> codes = couponsOf(str(user, "id"), p.get("couponStatus"));
        Map<String, Object> r = ok("codeList", codes);
        r.put("canUseCode", "true");
        r.put("paginationInfo", map("currentPage", 1, "totalPage", 1));
        r.put("hasMore", false);
        return r;
    }

    private Map<String, Object> assignCoupon(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        Map<String, Object> code = find("couponCodes", "code", p.get("code"));
        if (code == null) {
            return error(-500, "兑换码无效");
        }
        for (Object c : couponsOf(str(user, "id"), null)) {
            if (code.get("code").equals(((Map<?, ?>) c).get("code"))) {
                return error(-501, "兑换码已使用");
            }
        }
        Map<String, Object> c = new LinkedHashMap<String, Object>(code);
        c.put("_user", user.get("id"));
        c.put("status", COUPON_VALID);
        c.put("statusName", "未使用");
        list("coupons").add(c);
        return ok("codeInfo", c);
    }

    /**
     * The signed-in user: the one whose token the call carries (login_token), with a login_id (the
     * id the sign-in gave the app).
     */
    private Map<String, Object> user(Map<String, String> p) {
        String id = p.get("login_id");
        String token = p.get("login_token");
        if (id == null || id.length() == 0 || token == null || token.length() == 0) {
            return null;
        }
        return find("users", "token", token);
    }

    private Map<String, Object> userInfo(Map<String, String> p, boolean login) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "登录信息无效，请重新登录");
        }
        Map<String, Object> info = map("accountId", u.get("accountId"), "mobile", u.get("mobile"),
                "bindMobile", u.get("bindMobile"), "nickName", u.get("nickName"), "headUrl", u.get("headUrl"),
                "cookie", "session-" + u.get("accountId"), "offen_cinema_ids", join(favourCinemas.get(str(u, "id"))),
                "totalCouponCnt", couponsOf(str(u, "id"), COUPON_VALID).size(), "totalPointCnt", u.get("points"));
        return ok(login ? "object" : "obj", info);
    }

    private Map<String, Object> accountInfo(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "登录信息无效，请重新登录");
        }
        Set<String> wants = wantToSee.get(str(u, "id"));
        Map<String, Object> r = ok("totalCouponCnt", couponsOf(str(u, "id"), COUPON_VALID).size());
        r.put("totalPointCnt", u.get("points"));
        r.put("mobile", u.get("mobile"));
        r.put("headUrl", u.get("headUrl"));
        r.put("notifyCount", wants == null ? 0 : wants.size());
        r.put("notifyMovieIdList", wants == null ? new ArrayList<String>() : new ArrayList<String>(wants));
        Set<String> coll = collections.get(str(u, "id"));
        r.put("articleIdList", coll == null ? new ArrayList<String>() : new ArrayList<String>(coll));
        r.put("articleCollectCount", "" + (coll == null ? 0 : coll.size()));
        return r;
    }

    private Map<String, Object> points(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Map<String, Object> r = ok("userName", u.get("nickName"));
        r.put("userPoint", "" + u.get("points"));
        r.put("pointDetailList", pointHistory(u));
        List<Object> offers = new ArrayList<Object>();
        for (Map<String, Object> e : list("pointExchanges")) {
            Map<String, Object> offer = new LinkedHashMap<String, Object>(e);
            offer.put("canExchange", ((Number) u.get("points")).intValue() >= ((Number) e.get("pointNum")).intValue() ? 1 : 0);
            offers.add(offer);
        }
        r.put("pointExchangeList", offers);
        r.put("hasMoreRecord", false);
        return r;
    }

    private Map<String, Object> wantToSee(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Set<String> set = setOf(wantToSee, str(u, "id"));
        set.addAll(split(p.get("movieIds")));
        return ok();
    }

    private Map<String, Object> wantList(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        List<Object> movies = new ArrayList<Object>();
        for (String id : setOf(wantToSee, str(u, "id"))) {
            Map<String, Object> m = find("movies", "id", id);
            if (m != null) {
                movies.add(m);
            }
        }
        return ok("movieList", movies);
    }

    private Map<String, Object> wantDelete(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        setOf(wantToSee, str(u, "id")).removeAll(split(p.get("movieIds") != null ? p.get("movieIds") : p.get("movieId")));
        return ok();
    }

    private Map<String, Object> favourCinema(Map<String, String> p, boolean add) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Set<String> set = setOf(favourCinemas, str(u, "id"));
        if (add) {
            set.add(p.get("cinemaId"));
        } else {
            set.remove(p.get("cinemaId"));
        }
        return ok("offen_cinema_ids", join(set));
    }

    // articles and the rest

    private Map<String, Object> articles(Map<String, String> p) {
        String tag = p.get("articleTagId");
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> a : list("articles")) {
            if (tag == null || tag.length() == 0 || tag.equals(a.get("_tag"))) {
                r.add(a);
            }
        }
        Map<String, Object> res = ok("articleList", r);
        res.put("paginationInfo", map("currentPage", 1, "totalPage", 1));
        return res;
    }

    private Map<String, Object> collect(Map<String, String> p, boolean add) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Set<String> set = setOf(collections, str(u, "id"));
        for (String id : split(p.get("articleIds") != null ? p.get("articleIds") : p.get("articleId"))) {
            if (add) {
                set.add(id);
            } else {
                set.remove(id);
            }
        }
        return ok();
    }

    private Map<String, Object> collectedIds(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        return ok("articleList", new ArrayList<String>(setOf(collections, str(u, "id"))));
    }

    private Map<String, Object> collectedArticles(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        List<Object> r = new ArrayList<Object>();
        for (String id : setOf(collections, str(u, "id"))) {
            Map<String, Object> a = find("articles", "id", id);
            if (a != null) {
                r.add(a);
            }
        }
        Map<String, Object> res = ok("articleList", r);
        res.put("paginationInfo", map("currentPage", 1, "totalPage", 1));
        return res;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> version() {
        Map<String, Object> r = ok();
        r.putAll((Map<String, Object>) data.get("version"));
        r.put("serverSysTime", now());
        return r;
    }

    private Map<String, Object> headPhoto(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        u.put("headUrl", "/img/head-" + u.get("accountId") + "-" + (nextId++) + ".jpg");
        return ok("headUrl", u.get("headUrl"));
    }

    /** Result 1 with one notices element a notice; result 0 when there is none newer. */
    private String notices(Map<String, String> p) {
        long seen = 0;
        try {
            seen = Long.parseLong(p.get("pollCompareId"));
        } catch (Exception e) {
        }
        StringBuilder xml = new StringBuilder();
        for (Map<String, Object> n : list("notices")) {
            if (Long.parseLong(str(n, "noticeId")) > seen) {
                xml.append("<notices><notice>");
                for (String field : new String[] {"noticeId", "title", "message", "url", "expireTime"}) {
                    String value = str(n, field).startsWith("/") ? "http://" + host() + str(n, field) : str(n, field);
                    xml.append('<').append(field).append('>').append(value).append("</").append(field).append('>');
                }
                xml.append("</notice></notices>");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><result>" + (xml.length() > 0 ? 1 : 0)
                + "</result>" + xml + "</response>";
    }

    private Map<String, Object> saveFeedback(Map<String, String> p) {
        if (p.get("content") == null || p.get("content").trim().length() == 0) {
            return error(-600, "反馈内容不能为空");
        }
        feedback.add(new LinkedHashMap<String, Object>(p));
        return ok();
    }


    /** Today's showings in the cinemas within "distance" km of latitude/longitude. */
    private Map<String, Object> nearby(Map<String, String> p) {
        double lat, lon, km;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lon = Double.parseDouble(p.get("longitude"));
            km = p.get("distance") == null ? 3 : Double.parseDouble(p.get("distance"));
        } catch (Exception e) {
            return error(-800, "无法获取当前位置");
        }
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> c : list("cinemas")) {
            String[] coord = str(c, "coord").split(",");
            double d = kmBetween(lat, lon, Double.parseDouble(coord[1]), Double.parseDouble(coord[0]));
            if (d > km) {
                continue;
            }
            for (Map<String, Object> s : schedules(str(c, "id"), null)) {
                if (((Number) s.get("_day")).intValue() != 0) {
                    continue;
                }
                Map<String, Object> movie = find("movies", "id", str(s, "_movieId"));
                // Seats are on sale (buttonStatus 1) until the close time, 15 minutes before the show; then 0.
                long close = showMillis(find("schedules", "id", str(s, "id"))) - 15 * 60000L;
                List<Object> tickets = new ArrayList<Object>();
                tickets.add(map("type", 1, "id", s.get("id"), "name", "选座购票", "price", s.get("price"),
                        "listPrice", s.get("listPrice"), "desc", ""));
                items.add(map("cinemaId", c.get("id"), "cinemaName", c.get("name"), "cinemaCoord", c.get("coord"),
                        "distance", String.format(Locale.US, "%.1f", d), "grade", movie.get("grade"),
                        "movieId", movie.get("id"), "movieName", movie.get("name"), "showTime", s.get("showTime"),
                        "endTime", s.get("endTime"), "closeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                                new Date(close)),
                        "language", s.get("language"), "dimensional", s.get("dimensional"),
                        "price", s.get("price"), "listPrice", s.get("listPrice"), "isSeatOccupy", 1,
                        "buttonStatus", close > System.currentTimeMillis() ? 1 : 0,
                        "seat", true, "coupon", "1".equals(c.get("isCouponSupport")), "groupon", false,
                        "ticketList", tickets));
            }
        }
        Map<String, Object> r = ok("groupList", items);
        r.put("systemDate", now());
        return r;
    }

    private static double kmBetween(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The activities of the data as the discover page's banners. */
    private Map<String, Object> banners() {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> a : list("activities")) {
            r.add(map("name", a.get("name"), "url", a.get("url"), "picLargePath", a.get("picLargePath"), "shareId", a.get("shareId")));
        }
        return ok("bannerList", r);
    }

    private Map<String, Object> appPromote() {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> a : list("apps")) {
            r.add(map("url", a.get("downloadUrl"), "desc", a.get("desc"), "name", a.get("name"), "picUrl", a.get("picUrl")));
        }
        return ok("list", r);
    }

    // topics: the activities of the data, and the films they recommend

    /** The index of the activity an id names (ids count from 1; one that is no number names the first), or -1. */
    private int activityIndex(String id) {
        int i = 0;
        try {
            i = Integer.parseInt(id) - 1;
        } catch (Exception e) {
        }
        return i >= 0 && i < list("activities").size() ? i : -1;
    }

    private Map<String, Object> topic(Map<String, String> p) {
        int i = activityIndex(p.get("id"));
        if (i < 0) {
            return error(-700, "活动已结束");
        }
        Map<String, Object> a = list("activities").get(i);
        return ok("data", map("id", "" + (i + 1), "name", a.get("name"), "title", a.get("title"), "picUrl", a.get("picUrl"),
                "picAndroidUrl", a.get("picLargePath"), "url", a.get("url"), "description", a.get("shareDesc"),
                "activityStatus", "" + a.get("activityStatus"), "type", a.get("type")));
    }

    // shake: the chances an activity gives each user, and its prizes, each won on the draw its data names

    /**
     * The signed-in user's shake state in the activity asked for: its prizes and the chances left.
     * A draw uses one chance (a prize whose _draw is that draw's number is won and goes to the
     * user's coupons); with none left it is refused: no draw result, only the state. A weibo share
     * adds no chance here (notify_add_chance is not served), so isWeiboForwarded says it is done.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> shake(Map<String, String> p, boolean draw) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        int i = activityIndex(p.get("activityId"));
        if (i < 0) {
            return error(-700, "活动已结束");
        }
        Map<String, Object> a = list("activities").get(i);
        List<Map<String, Object>> prizes = a.get("_prizes") == null ? new ArrayList<Map<String, Object>>()
                : (List<Map<String, Object>>) a.get("_prizes");
        int chances = a.get("_shakeChances") == null ? 0 : ((Number) a.get("_shakeChances")).intValue();
        int used = u.get("_shakes" + (i + 1)) == null ? 0 : ((Number) u.get("_shakes" + (i + 1))).intValue();
        Map<String, Object> r = ok();
        if (draw && used < chances) {
            u.put("_shakes" + (i + 1), ++used);
            r.put("drawResult", map("status", "0", "msg", "很遗憾，没有摇中"));
            for (Map<String, Object> prize : prizes) {
                if (String.valueOf(used).equals(str(prize, "_draw"))) {
                    r.put("drawResult", map("status", "1", "msg", prize.get("name")));
                    list("coupons").add(map("couponId", prize.get("id"), "_user", u.get("id"), "code", "YY" + (nextId++),
                            "codeName", prize.get("name"), "codeAmount", prize.get("_amount"), "codeDesc", a.get("name") + "摇一摇奖品",
                            "status", COUPON_VALID, "statusName", "未使用", "invalidTime", date(7), "startTime", "", "type", 2));
                }
            }
        }
        r.put("authResult", map("prizes", prizes, "remainCount", chances - used, "drawStatus", str(a, "activityStatus"),
                "isAuthorized", used < chances ? "1" : "0", "isWeiboForwarded", "1", "authType", "1", "msg", ""));
        return r;
    }

    // circle warning: how much circle news the signed-in user has not read

    private Map<String, Object> circleWarning(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Object news = u.get("_circleNews");
        return map("retcode", 100, "retdesc", "", "isWarning", news == null ? 0 : news);
    }

    /** The signed-in user's id in the circle, which the login asks for once signed in (retcode 100). */
    private Map<String, Object> circleUser(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        return map("retcode", 100, "retdesc", "", "userId", u.get("circleUserId"));
    }

    /** Changes the fields sent (nickname, mobile, gender) and answers the user's fields as they now are. */
    private Map<String, Object> updateUser(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        if (p.get("nickName") != null) {
            u.put("nickName", p.get("nickName"));
        }
        if (p.get("mobile") != null) {
            u.put("mobile", p.get("mobile"));
        }
        if (p.get("gender") != null) {
            u.put("gender", Integer.parseInt(p.get("gender")));
        }
        Map<String, Object> r = ok("nickname", u.get("nickName"));
        r.put("mobile", u.get("mobile"));
        r.put("gender", u.get("gender") == null ? 0 : u.get("gender"));
        return r;
    }

    /** The user's points history, newest first: the points the data gives, then each exchange. */
    @SuppressWarnings("unchecked")
    private List<Object> pointHistory(Map<String, Object> u) {
        if (u.get("_pointHistory") == null) {
            List<Object> h = new ArrayList<Object>();
            h.add(map("id", "p" + u.get("accountId"), "num", "" + u.get("points"), "remark", "购票积分", "createTimeStr", date(-3)));
            u.put("_pointHistory", h);
        }
        return (List<Object>) u.get("_pointHistory");
    }

    /** Coupons for points: one the user's points cover is taken from them and added to the user's coupons. */
    private Map<String, Object> exchangePoints(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        Map<String, Object> item = find("pointExchanges", "id", p.get("id"));
        if (item == null) {
            return error(-900, "没有这个兑换项");
        }
        int points = ((Number) u.get("points")).intValue();
        int cost = ((Number) item.get("pointNum")).intValue();
        if (points < cost) {
            return error(-901, "积分不足");
        }
        u.put("points", points - cost);
        String name = item.get("name") + "元代金券";
        pointHistory(u).add(0, map("id", "p" + (nextId++), "num", "-" + cost, "remark", "兑换" + name, "createTimeStr", date(0)));
        list("coupons").add(map("couponId", item.get("id"), "_user", u.get("id"), "code", "PT" + (nextId++), "codeName", name,
                "codeAmount", item.get("name"), "codeDesc", "积分兑换", "status", COUPON_VALID, "statusName", "未使用",
                "invalidTime", date(((Number) item.get("validDay")).intValue()), "startTime", "", "type", 2));
        return ok();
    }

    /**
     * The pay string of a client pay method: Alipay's SDK takes an order string, WeChat's the
     * fields of its pay request (signed with an MD5 of them); other methods have none.
     */
    static String payString(String bankCode, String orderId) {
        if ("0072app".equals(bankCode)) {
            return "out_trade_no=" + orderId;
        }
        if ("WXapp".equals(bankCode)) {
            String fields = "partnerId=" + WX_PARTNER + "&prepayId=wx" + orderId + "&package=Sign=WXPay&nonceStr="
                    + StringUtils.md5(orderId + System.nanoTime()).substring(0, 16) + "&timeStamp=" + System.currentTimeMillis() / 1000;
            return fields + "&sign=" + StringUtils.md5(fields).toUpperCase(Locale.ROOT);
        }
        return "";
    }

    /** A showing's day and one of its times as the order pages read them, "yy.MM.dd HH:mm". */
    static String orderTime(Map<String, Object> s, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, ((Number) s.get("day")).intValue());
        return new SimpleDateFormat("yy.MM.dd", Locale.US).format(c.getTime()) + " " + s.get(time);
    }

    /** A user's reply notifications in the circle: on ("1") until the user turns them off. */
    private Map<String, Object> circlePush(Map<String, String> p, String update) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        if (update != null) {
            u.put("_pushReply", update);
        }
        return map("retcode", 100, "retdesc", "", "pushReply", u.get("_pushReply") == null ? "1" : u.get("_pushReply"));
    }

    // movie music: the songs of the album a movie names by its musicId

    private Map<String, Object> movieMusic(Map<String, String> p) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> song : list("songs")) {
            if (String.valueOf(song.get("_musicId")).equals(p.get("id"))) {
                r.add(song);
            }
        }
        return ok("object", r);
    }

    private Map<String, Object> topicFilms() {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> m : list("movies")) {
            if ("showing".equals(m.get("_status"))) {
                r.add(map("id", m.get("id"), "name", m.get("name"), "logo", m.get("logo")));
            }
        }
        return ok("list", r);
    }

    // group buys

    private List<Map<String, Object>> groupBuysIn(String city) {
        List<Map<String, Object>> r = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : list("groupBuys")) {
            if (city == null || city.length() == 0 || strings(g.get("_cities")).contains(city)) {
                r.add(g);
            }
        }
        return r;
    }

    /** The group buys that can be used at a cinema, as its detail offers them. */
    private List<Object> groupBuysAt(String cinemaId) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> g : list("groupBuys")) {
            if (strings(g.get("_cinemas")).contains(cinemaId)) {
                r.add(g);
            }
        }
        return r;
    }

    private Map<String, Object> groupBuys(Map<String, String> p) {
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> g : groupBuysIn(p.get("city"))) {
            List<String> cinemas = strings(g.get("_cinemas"));
            Map<String, Object> first = find("cinemas", "id", cinemas.isEmpty() ? null : cinemas.get(0));
            items.add(map("id", g.get("id"), "titleClient", g.get("titleClient"), "posterClient", g.get("posterClient"),
                    "logoClient", g.get("logoClient"), "price", g.get("price"), "listPrice", g.get("listPrice"),
                    "cinemaIdList", cinemas, "cinemaName", first == null ? "" : first.get("name")));
        }
        Map<String, Object> r = ok("groupbuyList", items);
        r.put("districtList", inCity("districts", p.get("city")));
        r.put("circleList", inCity("circles", p.get("city")));
        r.put("subwayList", inCity("subways", p.get("city")));
        r.put("hasMore", 0);
        return r;
    }

    private List<Object> cinemasOf(Map<String, Object> g) {
        List<Object> r = new ArrayList<Object>();
        for (String id : strings(g.get("_cinemas"))) {
            Map<String, Object> c = find("cinemas", "id", id);
            if (c != null) {
                r.add(c);
            }
        }
        return r;
    }

    private Map<String, Object> groupBuyCinemas(Map<String, String> p) {
        Set<Object> seen = new java.util.LinkedHashSet<Object>();
        for (Map<String, Object> g : groupBuysIn(p.get("city"))) {
            seen.addAll(cinemasOf(g));
        }
        return ok("cinemaList", new ArrayList<Object>(seen));
    }

    private Map<String, Object> groupBuy(Map<String, String> p) {
        Map<String, Object> g = find("groupBuys", "id", p.get("buyId"));
        if (g == null) {
            return error(-600, "团购不存在");
        }
        Map<String, Object> item = new LinkedHashMap<String, Object>(g);
        item.put("cinemaList", cinemasOf(g));
        Map<String, Object> r = ok("object", item);
        r.put("cinemaList", cinemasOf(g));
        return r;
    }

    /** A deal's shows at one of its cinemas: per day ("yyyyMMdd", as the screen's date tabs read it), each film with its show times. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> groupBuySchedule(Map<String, String> p) {
        Map<String, Object> g = find("groupBuys", "id", p.get("groupBuyId"));
        if (g == null || !strings(g.get("_cinemas")).contains(p.get("cinemaId"))) {
            return error(-600, "团购不存在");
        }
        List<Object> r = new ArrayList<Object>();
        for (Object d : byDay(schedules(p.get("cinemaId"), null))) {
            Map<String, Object> day = (Map<String, Object>) d;
            Map<String, List<Object>> times = new LinkedHashMap<String, List<Object>>();
            for (Object o : (List<Object>) day.get("ticketList")) {
                Map<String, Object> s = (Map<String, Object>) o;
                if (!times.containsKey(str(s, "_movieId"))) {
                    times.put(str(s, "_movieId"), new ArrayList<Object>());
                }
                times.get(str(s, "_movieId")).add(s.get("showTime"));
            }
            List<Object> films = new ArrayList<Object>();
            for (Map.Entry<String, List<Object>> f : times.entrySet()) {
                Map<String, Object> m = find("movies", "id", f.getKey());
                films.add(map("movieName", m.get("name"), "movieGrade", m.get("grade"), "noTypeList", f.getValue()));
            }
            r.add(map("showDate", day.get("showDate"), "movieList", films));
        }
        return ok("list", r);
    }

    // shares: what a group buy, an activity or the app's own page gives to share, by its shareId

    @SuppressWarnings("unchecked")
    private Map<String, Object> appShare() {
        Object o = data.get("appShare");
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
    }

    /**
     * The share text of the group buy, activity or app page that carries the shareId asked for:
     * one common content for every platform (Weibo gets its own text where the data has one), and
     * the platforms the share sheet offers. An unknown shareId is an ended activity.
     */
    private Map<String, Object> share(Map<String, String> p) {
        String id = p.get("shareId");
        List<Map<String, Object>> carriers = new ArrayList<Map<String, Object>>(list("groupBuys"));
        carriers.addAll(list("activities"));
        carriers.add(appShare());
        for (Map<String, Object> c : carriers) {
            if (id == null || !id.equals(str(c, "shareId"))) {
                continue;
            }
            Object url = c.containsKey("shareUrl") ? c.get("shareUrl") : c.get("url");
            Object pic = c.containsKey("logoClient") ? c.get("logoClient") : c.get("picSmallPath");
            Map<String, Object> r = ok("supportmask", map("wbsupport", 1, "wxsupport", 1, "wxtsupport", 1,
                    "yxsupport", 1, "yxtsupport", 1, "qqsupport", 0, "qqzonesupport", 0));
            r.put("commonObj", map("title", c.get("shareTitle"), "content", c.get("shareDesc"), "jumpurl", url, "imageurl", pic));
            if (c.containsKey("shareWeibo")) {
                r.put("wbObj", map("title", c.get("shareTitle"), "content", c.get("shareWeibo"), "jumpurl", url, "imageurl", pic));
            }
            return r;
        }
        return error(-700, "活动已结束");
    }

    // the customer service: a message sent is answered by the service

    /** Answers "1|message id|diagnosis flag" as the service does. */
    private String sendServiceMessage(Map<String, String> p) {
        if (p.get("message") == null || p.get("message").length() == 0) {
            return "-1";
        }
        String id = "" + (nextId++);
        feedback.add(map("msgId", "" + (nextId++), "message", "已收到您的反馈：" + p.get("message"), "createTime", now(),
                "isUser", false, "sendStatus", 2, "_account", p.get("accountId")));
        return "1|" + id + "|0";
    }

    /** The service's answers after msgId, or "0" when there are none. */
    private Object serviceReplies(Map<String, String> p) {
        List<Object> r = new ArrayList<Object>();
        boolean after = p.get("msgId") == null;
        for (Map<String, Object> m : feedback) {
            if (!m.containsKey("msgId")) {
                continue;
            }
            if (after) {
                r.add(m);
            } else if (m.get("msgId").equals(p.get("msgId"))) {
                after = true;
            }
        }
        if (r.isEmpty()) {
            return "0";
        }
        return ok("msgList", r);
    }

    private Map<String, Object> autoReplies() {
        Map<String, Object> r = ok("result", 1);
        r.put("ifOnline", 1);
        r.put("floatMessage", "客服在线时间 9:00-21:00");
        r.put("autoreply", Arrays.asList(
                map("id", 1, "question", "如何取票？", "reply", "凭取票短信中的取票码到影院取票机取票。"),
                map("id", 2, "question", "可以退票吗？", "reply", "已出票的订单不能退票，未支付的订单可以取消。")));
        return r;
    }

    // coupons for sale, their cinemas and schedules

    private Map<String, Object> loginBackground() {
        List<Map<String, Object>> start = list("startup");
        Map<String, Object> r = ok();
        if (!start.isEmpty()) {
            r.put("picLargePath", start.get(0).get("picLargePath"));
            r.put("picSmallPath", start.get(0).get("picSmallPath"));
        }
        return r;
    }

    /** The cinemas of a city where coupons can be used. */
    private Map<String, Object> couponCinemas(Map<String, String> p) {
        String city = p.get("couponCity") != null ? p.get("couponCity") : p.get("city");
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> c : cinemasIn(city)) {
            if ("1".equals(c.get("isCouponSupport"))) {
                r.add(c);
            }
        }
        Map<String, Object> res = ok("cinemaList", r);
        res.put("couponId", p.get("couponId"));
        res.put("groupBuyId", p.get("groupBuyId"));
        return res;
    }

    private Map<String, Object> couponRange(Map<String, String> p, Map<String, Object> schedules) {
        Map<String, Object> c = find("cinemas", "id", p.get("cinemaId"));
        if (c != null && !"1".equals(c.get("isCouponSupport"))) {
            return error(-501, "该影院不支持使用此券");
        }
        schedules.put("couponId", p.get("couponId"));
        schedules.put("groupBuyId", p.get("groupBuyId"));
        return schedules;
    }

    /** A coupon that can be bought: the coupon codes of the data with a price. */
    private Map<String, Object> saleInfo(Map<String, Object> code, Map<String, String> p) {
        return map("id", code.get("couponId"), "type", code.get("type"), "couponName", code.get("codeName"),
                "couponDesc", code.get("codeDesc"), "price", code.get("codeAmount"), "couponListPrice",
                code.get("codeAmount"), "validEndDate", code.get("invalidTime"), "validTimeStr", code.get("invalidTime"),
                "buyCountMinOnce", 1, "buyCountMaxOnce", 5, "isBuyCountLimit", true, "cinemaId", p.get("cinemaId"));
    }

    private Map<String, Object> couponForSale(Map<String, String> p, boolean wrapped) {
        Map<String, Object> code = find("couponCodes", "couponId", p.get("couponId"));
        if (code == null) {
            return error(-500, "没有这种券");
        }
        Map<String, Object> info = saleInfo(code, p);
        if (wrapped) {
            return ok("couponInfo", info);
        }
        Map<String, Object> r = ok();
        r.putAll(info);
        return r;
    }

    private Map<String, Object> checkCode(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        for (Object c : couponsOf(str(user, "id"), COUPON_VALID)) {
            if (String.valueOf(((Map<?, ?>) c).get("code")).equals(p.get("code"))) {
                return ok("codeVo", c);
            }
        }
        return error(-500, "券码不可用");
    }

    /** Buying coupons makes an order that stays unpaid until paid. */
    private Map<String, Object> buyCoupon(Map<String, String> p) {
        Map<String, Object> user = user(p);
        if (user == null) {
            return error(-300, "请先登录");
        }
        String id = p.get("couponId") != null ? p.get("couponId") : p.get("groupBuyId");
        Map<String, Object> code = find("couponCodes", "couponId", id);
        Map<String, Object> group = find("groupBuys", "id", id);
        if (code == null && group != null) {
            code = map("couponId", id, "codeName", group.get("titleClient"), "codeAmount", group.get("price"));
        }
        if (code == null) {
            return error(-500, "没有这种券");
        }
        int count = 1;
        try {
            count = Integer.parseInt(p.get("buyCount"));
        } catch (Exception e) {
        }
        // An order id sent back (the order paid again, by another method) names the order to pay; none makes one.
        Map<String, Object> sent = order(p, p.get("orderId"));
        String orderId = sent != null ? str(sent, "orderId") : "" + (nextId++);
        float price = Float.parseFloat(str(code, "codeAmount"));
        Map<String, Object> order = sent != null ? sent : map("orderId", orderId, "gorderId", orderId, "productType", group != null ? 4005 : 4002, "productId", id,
                "productName", code.get("codeName"), "buyCount", "" + count, "orderStatus", ORDER_UNPAID,
                "orderStatusName", "待支付", "statusDesc", "待支付", "payAmount", String.format(Locale.US, "%.2f", price * count),
                "fee", 0, "mobile", p.get("mobile"), "orderTime", now(), "cinemaId", p.get("cinemaId"),
                "_user", user.get("id"), "_seats", new ArrayList<String>(), "_expireDate", group != null ? group.get("useEndDate") : code.get("invalidTime"),
                "_made", System.currentTimeMillis());
        if (sent == null) {
            orders.add(0, order);
        }
        Map<String, Object> r = ok("orderId", orderId);
        r.put("bankCode", p.get("bankCode"));
        r.put("wybPayUrl", payString(p.get("bankCode"), str(order, "orderId")));
        return r;
    }

    private Map<String, Object> payConfirmInfo(Map<String, String> p) {
        Map<String, Object> o = order(p, p.get("order_id"));
        if (o == null) {
            return error(-200, "没有这个订单");
        }
        Map<String, Object> s = find("schedules", "id", str(o, "ticketId"));
        Map<String, Object> vo = map("orderId", o.get("orderId"), "ticketId", o.get("ticketId"), "movieName", o.get("movieName"),
                "cinemaName", o.get("cinemaName"), "hallName", o.get("hallName"), "displaySeatInfo", o.get("seatInfo"),
                "showTime", o.get("displayTime"), "buyCount", Integer.parseInt(str(o, "buyCount")), "gpayAmount", o.get("payAmount"),
                "fee", o.get("fee"), "mobile", o.get("mobile"), "productType", o.get("productType"), "productId", o.get("productId"),
                "displayGorderId", o.get("gorderId"), "canUseCode", true, "uniPrice", String.format(Locale.US, "%.2f",
                Float.parseFloat(str(o, "payAmount")) / Integer.parseInt(str(o, "buyCount"))), "language", s == null ? null : s.get("language"),
                "dimensional", s == null ? null : s.get("dimensional"), "productName", o.get("productName"), "expireDate", o.get("_expireDate"));
        Map<String, Object> r = ok("orderPayVo", vo);
        r.put("codeList", couponsOf(str(user(p), "id"), COUPON_VALID));
        return r;
    }

    /** Only a paid order can be refunded; orders here are never paid. */
    private Map<String, Object> refund(Map<String, String> p) {
        Map<String, Object> o = order(p, p.get("orderId"));
        if (o == null) {
            return error(-200, "没有这个订单");
        }
        if (ORDER_UNPAID.equals(o.get("orderStatus")) || ORDER_CLOSED.equals(o.get("orderStatus"))) {
            return error(-201, "订单未支付，不能退款");
        }
        return ok();
    }

    private Map<String, Object> userBinding(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return error(-300, "请先登录");
        }
        // An unbound user is answered as no success, which the shake screen reads as not verified.
        boolean bound = str(u, "bindMobile") != null && str(u, "bindMobile").length() > 0;
        Map<String, Object> r = bound ? ok() : error(-301, "请先验证手机");
        r.put("status", bound ? "1" : "0");
        return r;
    }

    /**
     * A phone's verification code: a wrong one is refused (no success, status 0); the right one
     * binds the phone to the signed-in user, so verify_is_band finds it bound.
     */
    private Map<String, Object> verifyCode(Map<String, String> p) {
        if (!str(data, "verifyCode").equals(p.get("verifyCode"))) {
            Map<String, Object> r = error(-302, "验证码错误");
            r.put("status", "0");
            return r;
        }
        Map<String, Object> u = user(p);
        if (u != null) {
            u.put("bindMobile", p.get("phone"));
        }
        return ok("status", "1");
    }

    /**
     * A comment's share: the picture the server serves for it (its film's poster) and the points
     * the share gives; a signed-in user's first share of a day gives 5, later ones and a share
     * signed out give none.
     */
    private Map<String, Object> shareComment(Map<String, String> p) {
        Map<String, Object> c = find("comments", "post_id", p.get("postId"));
        if (c == null) {
            return error(-200, "没有这条评论");
        }
        Map<String, Object> u = user(p);
        int score = u == null || date(0).equals(u.get("_sharedOn")) ? 0 : 5;
        if (score > 0) {
            u.put("_sharedOn", date(0));
            u.put("points", ((Number) u.get("points")).intValue() + score);
            pointHistory(u).add(map("id", "p" + (nextId++), "num", "" + score, "remark", "分享积分", "createTimeStr", date(0)));
        }
        Map<String, Object> r = ok("pic_url", pictureOf(c));
        r.put("score", score);
        return r;
    }

    /** A comment's picture to share to weibo, as url. */
    private Map<String, Object> postPicture(Map<String, String> p) {
        Map<String, Object> c = find("comments", "post_id", p.get("postId"));
        return c == null ? error(-200, "没有这条评论") : ok("url", pictureOf(c));
    }

    /** The picture served for a comment: its film's poster. */
    private Object pictureOf(Map<String, Object> comment) {
        return find("movies", "id", str(comment, "_movieId")).get("logo");
    }

    // ------------------------------------------------------------------ helpers

    /** The items of a list whose type is the one asked for (all of them when none is asked). */
    private static List<Object> ofType(List<Map<String, Object>> items, String type) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> m : items) {
            if (type == null || type.equals(str(m, "type"))) {
                r.add(m);
            }
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object o = data.get(key);
        if (o == null) {
            o = new ArrayList<Map<String, Object>>();
            data.put(key, o);
        }
        return (List<Map<String, Object>>) o;
    }

    private List<Object> inCity(String key, String city) {
        List<Object> r = new ArrayList<Object>();
        for (Map<String, Object> m : list(key)) {
            if (city == null || city.length() == 0 || city.equals(m.get("_city"))) {
                r.add(m);
            }
        }
        return r;
    }

    private Map<String, Object> find(String key, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> m : list(key)) {
            if (value.equals(String.valueOf(m.get(field)))) {
                return m;
            }
        }
        return null;
    }

    private static boolean matches(String keyword, Map<String, Object> m, String... fields) {
        if (keyword == null || keyword.trim().length() == 0) {
            return false;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (String f : fields) {
            Object v = m.get(f);
            if (v != null && v.toString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> setOf(Map<String, Set<String>> sets, String key) {
        Set<String> s = sets.get(key);
        if (s == null) {
            s = new java.util.LinkedHashSet<String>();
            sets.put(key, s);
        }
        return s;
    }

    private static List<String> split(String s) {
        List<String> r = new ArrayList<String>();
        if (s != null) {
            for (String x : s.split(",")) {
                if (x.trim().length() > 0) {
                    r.add(x.trim());
                }
            }
        }
        return r;
    }

    private static String join(Set<String> s) {
        StringBuilder b = new StringBuilder();
        if (s != null) {
            for (Iterator<String> it = s.iterator(); it.hasNext(); ) {
                b.append(it.next()).append(it.hasNext() ? "," : "");
            }
        }
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object o) {
        List<String> r = new ArrayList<String>();
        if (o instanceof List) {
            for (Object x : (List<Object>) o) {
                r.add(String.valueOf(x));
            }
        }
        return r;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok() {
        return map("retcode", 200, "retdesc", "");
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = ok();
        m.put(key, value);
        return m;
    }

    static Map<String, Object> error(int code, String desc) {
        return map("retcode", code, "retdesc", desc);
    }

    /** The date that is offset days from today, "yyyy-MM-dd". */
    static String date(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The show date that is offset days from today, "yyyyMMdd", as the schedule screens read it. */
    static String showDate(int offset) {
        return date(offset).replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static long showMillis(Map<String, Object> s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                    .parse(date(((Number) s.get("day")).intValue()) + " " + s.get("showTime")).getTime();
        } catch (java.text.ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
