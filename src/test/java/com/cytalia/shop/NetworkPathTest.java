/*
 * Runs real ApiService calls against a loopback HttpServer that is created for each test, records
 * each request body and answers with whatever `status` and `reply` hold at that moment. `call`
 * subscribes through SchedulerTransformer with a RetrofitCallBack. That callback stores either the
 * emitted value or an "error: " string, and the test then waits until one of them is set. The
 * fixture points shop.baseUrl at the local server and restores it afterwards. The last two tests
 * go through login and the cached service, so they reach the base class's server instead.
 */
package com.cytalia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqAddressListParams;
import com.dev.commonlib.bean.req.login.ReqLoginParams;
import com.dev.commonlib.bean.req.login.ReqRegisterParams;
import com.dev.commonlib.bean.req.product.ReqProductListParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.net.ApiService;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** The network path every job takes: ParamsUtils, the converter, RetrofitCallBack. */
public class NetworkPathTest extends AppTestBase {

    private HttpServer peer;
    /**
     * Holds only the most recent request body, so each assertion on it must come right after the
     * call it checks.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Both fields are volatile because the test thread changes them between calls while the
     * server's handler thread reads them.
     */
    private volatile int status = 200;
    private volatile String reply = "{\"code\":30100,\"info\":\"账号未注册\",\"data\":\"\"}";

    @Before
    public void startPeer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the base URL is built.
        peer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        peer.createContext("/", exchange -> {
            // The "\\A" delimiter makes next() return the whole stream as one token, so the full
            // JSON body is captured.
            body.set(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The Content-Length is the UTF-8 byte count rather than the character count, because
            // the Chinese text in a reply takes several bytes per character.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        peer.start();
        // the app's service keeps the stand-in's address; getInstanceDownload reads it on every call
        RetrofitManager.getApiService();
        System.setProperty("shop.baseUrl", "http://127.0.0.1:" + peer.getAddress().getPort());
    }

    @After
    public void stopPeer() {
        // Puts the base URL back to the base class's server so that later tests do not send
        // requests to a stopped port.
        System.setProperty("shop.baseUrl", server.baseUrl());
        peer.stop(0);
    }

    /**
     * Each call creates a new ApiService, so its requests follow the shop.baseUrl value in force
     * at that moment.
     */
    private ApiService api() {
        return RetrofitManager.getInstanceDownload(null).create(ApiService.class);
    }

    /**
     * The result holds either the emitted T or an "error: …" String, and tests tell the two
     * outcomes apart by type.
     */
    private <T> AtomicReference<Object> call(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<T>() {
            @Override
            public void onNext(T t) {
                result.set(t);
            }

            @Override
            public void onError(String msg) {
                // The parent handler runs first, and failedCallReachesOnErrorString relies on the
                // toast it shows matching msg.
                super.onError(msg);
                result.set("error: " + msg);
            }
        });
        waitFor(() -> result.get() != null);
        return result;
    }

    @Test
    public void bodyIsTheParamsObjectAndEveryCodeReachesOnNext() {
        ReqRegisterParams register = new ReqRegisterParams();
        register.setMobile("13800000009");
        Object result = call(api().login(ParamsUtils.baseParams(register))).get();
        // null fields are left out, and the object itself is the body
        assertEquals("{\"mobile\":\"13800000009\"}", body.get());
        // The cast holds because a body whose code is not 200, such as 30100 here, still arrives
        // at onNext as a WrapBean rather than going to onError.
        WrapBean<?> wrap = (WrapBean<?>) result;
        assertEquals(30100, wrap.getCode());
        assertEquals("账号未注册", wrap.getInfo());

        reply = "{\"code\":200,\"info\":\"\",\"data\":[],\"count\":0}";
        // baseParamsIncludeNull keeps the unset commodity ids as an explicit null, unlike the
        // baseParams call above, which drops unset fields.
        call(api().productList(ParamsUtils.baseParamsIncludeNull(new ReqProductListParams("c1", "u1"))));
        assertEquals("{\"ite_commodity_ids\":null,\"ite_category_id\":\"c1\",\"mem_user_id\":\"u1\"}", body.get());
    }

    @Test
    public void failedCallReachesOnErrorString() {
        // HTTP 500 with a body that is not JSON sends the call to onError.
        status = 500;
        reply = "oops";
        Object result = call(api().login(ParamsUtils.baseParams(new ReqLoginParams()))).get();
        assertFalse(result instanceof WrapBean);
        String shown = ShadowToast.getTextOfLatestToast();
        assertNotNull(shown);
        assertEquals("error: " + shown, result);

        // With the server stopped, the next call cannot connect, and the result is still delivered
        // as a String through onError.
        peer.stop(0);
        Object refused = call(api().login(ParamsUtils.baseParams(new ReqLoginParams()))).get();
        assertEquals(String.class, refused.getClass());
    }

    @Test
    public void loginThroughTheAppService() {
        UserModel user = login();
        assertEquals(DEMO_MOBILE, user.getMobile());
    }

    @Test
    public void addressListAsksTheServersAddressList() {
        UserModel user = login();
        // The two-entry check can only pass if this request reached the base class's server,
        // because the local server's default reply carries an empty string as its data.
        Object result = call(RetrofitManager.getApiService().addressList(
                ParamsUtils.baseParams(new ReqAddressListParams(user.getId(), 1, 20)))).get();
        // The failure message shows the actual result, for example an "error: …" string.
        assertTrue(String.valueOf(result), result instanceof WrapBean);
        assertEquals(2, ((List<?>) ((WrapBean<?>) result).getData()).size());
    }
}
