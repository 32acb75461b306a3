package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.json.JsonSerializer;
import com.common.net.HttpEngine;
import com.common.net.HttpRequestData;
import com.common.net.NetworkTimeoutException;
import com.common.net.ServerErrorException;
import com.netease.movie.context.AppContext;
import com.netease.movie.parser.GeoCodeParser;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.GeoCodeResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.RequestCallback;

/**
 * A request goes out over HTTP to a local server, its parser reads the body and the callback gets
 * the result on the main thread; server errors and unreadable bodies come back as error responses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPipelineTest {

    private LocalServer server;
    private volatile String lastMethod;
    private volatile String lastQuery;
    private volatile String lastBody;
    private volatile String lastCookie;

    public static class EchoResponse extends NetworkResponse {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    static class EchoParser extends ResponseParser {
        @Override
        protected NetworkResponse parser(String content) {
            return JsonSerializer.getInstance().deserialize(content, EchoResponse.class);
        }

        @Override
        protected Parser createParser() {
            return null;
        }
    }

    static class EchoRequest extends HttpRequestTask {
        private final String url;
        private final byte[] post;

        EchoRequest(String url, byte[] post) {
            this.url = url;
            this.post = post;
        }

        @Override
        protected HttpRequestData createSendData() {
            HttpRequestData data = new HttpRequestData();
            data.setUrl(url);
            if (post != null) {
                data.setGet(false);
                data.setData(post);
            }
            return data;
        }

        @Override
        protected Parser createParser() {
            return new EchoParser();
        }
    }

    static class Callback implements RequestCallback {
        volatile NetworkResponse response;
        volatile boolean onMainThread;

        public void onRequestComplete(NetworkResponse networkResponse) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            response = networkResponse;
        }
    }

    @Before
    public void setUp() throws IOException {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        server = new LocalServer();
        server.server.createContext("/echo", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                lastMethod = exchange.getRequestMethod();
                lastQuery = exchange.getRequestURI().getQuery();
                lastBody = LocalServer.body(exchange);
                LocalServer.send(exchange, 200, "{\"retcode\":200,\"retdesc\":\"ok\",\"name\":\"星光影城\",\"extra\":1}");
            }
        });
        server.server.createContext("/session", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
                exchange.getResponseHeaders().add("Set-Cookie", "OTHER=1");
                exchange.getResponseHeaders().add("Set-Cookie", "LDHUI_SESS=abc123; Path=/");
                LocalServer.send(exchange, 200, "{\"retcode\":200}");
            }
        });
        server.answerPlain("/broken", 500, "{\"retcode\":500,\"retdesc\":\"busy\"}");
        server.answer("/garbled", 200, "<html>not json</html>");
        server.server.createContext("/slow", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
                LocalServer.send(exchange, 200, "{}");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static NetworkResponse run(HttpRequestTask request, Callback callback) throws InterruptedException {
        request.StartRequest(callback);
        long end = System.currentTimeMillis() + 20000;
        while (callback.response == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer reached the callback", callback.response);
        assertTrue("the callback ran off the main thread", callback.onMainThread);
        return callback.response;
    }

    @Test
    public void getRequestIsParsedAndDeliveredOnTheMainThread() throws Exception {
        Callback callback = new Callback();
        NetworkResponse response = run(new EchoRequest(server.base() + "/echo?city=110000", null), callback);

        assertTrue(response.isSuccess());
        assertEquals("星光影城", ((EchoResponse) response).getName());
        assertEquals("GET", lastMethod);
        assertEquals("city=110000", lastQuery);
    }

    @Test
    public void postRequestSendsItsBody() throws Exception {
        NetworkResponse response = run(new EchoRequest(server.base() + "/echo", "seat=3_5&id=9".getBytes("utf-8")), new Callback());

        assertTrue(response.isSuccess());
        assertEquals("POST", lastMethod);
        assertEquals("seat=3_5&id=9", lastBody);
    }

    @Test
    public void serverErrorComesBackAsErrorResponse() throws Exception {
        NetworkResponse response = run(new EchoRequest(server.base() + "/broken", null), new Callback());

        assertFalse(response.isSuccess());
        assertEquals(NetworkResponse.ERR_CODE_SERVER, response.getRetcode());
        assertTrue(((ServerErrorException) response.getException()).getDetail().contains("busy"));
    }

    @Test
    public void unreadableBodyComesBackAsParseError() throws Exception {
        NetworkResponse response = run(new EchoRequest(server.base() + "/garbled", null), new Callback());

        assertEquals(NetworkResponse.ERR_CODE_JSON_PARSE, response.getRetcode());
    }

    @Test
    public void geocodingReplyIsReadByTheGeocodeParser() throws Exception {
        server.answer("/geocode", 200, "{\"results\":[{\"formatted_address\":\" 北京市东城区东长安街 \"}],\"status\":\"OK\"}");
        NetworkResponse response = run(new EchoRequest(server.base() + "/geocode", null) {
            @Override
            protected Parser createParser() {
                return new GeoCodeParser();
            }
        }, new Callback());

        assertTrue(response instanceof GeoCodeResponse);
        assertEquals("北京市东城区东长安街", ((GeoCodeResponse) response).fullAddress);
    }

    @Test
    public void sessionCookieIsKeptAndSentBack() throws Exception {
        HttpRequestData data = new HttpRequestData();
        data.setUrl(server.base() + "/session");
        HttpEngine.create().executeHttpRequest(data).close();
        assertEquals("LDHUI_SESS=abc123; Path=/", data.getCookie());

        HttpEngine.create().executeHttpRequest(data).close();
        assertEquals("LDHUI_SESS=abc123; Path=/", lastCookie);
    }

    @Test
    public void cancelledRequestReportsCancel() throws Exception {
        Callback callback = new Callback();
        EchoRequest request = new EchoRequest(server.base() + "/slow", null);
        request.StartRequest(callback);
        request.breakHttpTask();
        long end = System.currentTimeMillis() + 10000;
        while (callback.response == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(callback.response);
        assertEquals(NetworkResponse.ERR_CODE_USER_CANCEL, callback.response.getRetcode());
        assertTrue(callback.response.isCancelled());
    }

    @Test
    public void readPastTheTimeoutIsATimeout() throws Exception {
        HttpEngine engine = HttpEngine.create();
        engine.setTimoutMs(500);
        HttpRequestData data = new HttpRequestData();
        data.setUrl(server.base() + "/slow");
        try {
            engine.executeHttpRequest(data);
            fail("a read longer than the timeout returned");
        } catch (NetworkTimeoutException expected) {
        }
    }
}
