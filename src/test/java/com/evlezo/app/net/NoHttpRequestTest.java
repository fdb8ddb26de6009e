/*
 * Exercises NoHttpRequest against the test backend. Logins go through postFileOrStringRequest with
 * a callback that stores either the response body or the failure in two fields, and the test
 * thread polls until one of them is set. The upload test points the https proxy port at a local
 * relay that holds the request body after 64 KB, so two large uploads stay in flight while their
 * progress dialogs are counted. It then cancels them and releases the relay. A third upload, of a
 * file that was never created, checks that the failure reaches the callback and closes its own
 * dialog.
 */
package com.evlezo.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.LoginVO;
import com.evlezo.app.utils.JsonUtils;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class NoHttpRequestTest extends AppTestBase {
    /**
     * Set by the callback on success, as failure is on refusal. JUnit makes a new instance for
     * each test, so both start null.
     */
    private String body;
    private BaseBean failure;

    /** A callback that keeps the answer's body or failure. */
    private NoHttpRequest.HttpResultWithTag answer(NoHttpRequest request, Activity screen) {
        // Creating the inner class needs the request instance. The screen may be null, which is
        // how login calls it.
        return request.new HttpResultWithTag(screen) {
            @Override
            public void responseSuccess(int requestTag, String responseResult) {
                body = responseResult;
            }

            @Override
            public void responseFail(int requestTag, BaseBean baseBean) {
                failure = baseBean;
            }
        };
    }

    private void login(String user, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", user);
        params.put("password", password);
        params.put("format", "json");
        NoHttpRequest request = new NoHttpRequest();
        // The request tag is handed back to the callback methods, which ignore it here.
        request.postFileOrStringRequest(4, HttpDefaultUrl.getLoginUrl(), params, null, answer(request, null), RequestMethod.POST);
        // Polls until the callback has recorded one of the two outcomes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return body != null || failure != null;
            }
        });
    }

    @Test
    public void loginIsAnsweredWithAppKeyAndSellerIdOverTls() {
        System.setProperty("http.proxyPort", "1"); // nothing answers plain http: the credentials go over https only
        login("admin", "admin123");
        // The body is parsed as the login value object. A successful admin login must carry seller
        // id 1 and a non-empty app key.
        LoginVO vo = JsonUtils.getJsonObject(body, LoginVO.class);
        assertEquals("1", vo.getInfo().getSeller_id());
        assertTrue(vo.getInfo().getApp_key().length() > 0);
    }

    /**
     * A latch with count one. Copy threads that pass their byte limit block on it until the test
     * counts it down once, which releases all of them at the same time.
     */
    private final CountDownLatch passOn = new CountDownLatch(1);

    /** Sends https through a relay that holds the app's bytes after the first 64 KB until passOn opens. */
    private void stallUploads() throws IOException {
        // The receive buffer is set before bind so that accepted sockets inherit it. The small
        // buffer limits how much the app can push before its writes block.
        final ServerSocket relay = new ServerSocket();
        relay.setReceiveBufferSize(65536);
        // Port 0 lets the system pick a free loopback port, which is read back below for the proxy
        // property.
        relay.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        final int stub = backend.server().tlsPort();
        daemon(() -> {
            // Accepts connections forever on a daemon thread. Each app connection gets its own
            // socket to the backend's TLS port and two pump threads.
            while (true) {
                Socket app = relay.accept();
                Socket server = new Socket(InetAddress.getLoopbackAddress(), stub);
                // Bytes from the server to the app are never held, so handshakes and responses
                // still flow. Only the app-to-server direction stalls, after 65536 bytes.
                daemon(() -> copy(server, app, Long.MAX_VALUE));
                daemon(() -> copy(app, server, 65536));
            }
        });
        // The proxy port is set only after the socket is bound, so no https request can be sent
        // before the relay exists.
        System.setProperty("https.proxyPort", String.valueOf(relay.getLocalPort()));
    }

    /**
     * Copies until end of stream or an exception. Once the running total passes held, each further
     * chunk waits on passOn before it is written. Example: with held 65536 and full 8192-byte
     * reads, eight reads reach exactly 65536 and pass; the ninth brings n to 73728 and blocks.
     */
    private void copy(Socket from, Socket to, long held) throws Exception {
        InputStream in = from.getInputStream();
        OutputStream out = to.getOutputStream();
        byte[] b = new byte[8192];
        long n = 0;
        // read returns -1 at end of stream, which ends the loop.
        for (int r; (r = in.read(b)) > 0; ) {
            if ((n += r) > held) {
                passOn.await();
            }
            out.write(b, 0, r);
        }
    }

    private interface Work {
        void run() throws Exception;
    }

    /**
     * Any exception ends the thread quietly. The daemon flag keeps these threads from holding the
     * JVM open after the tests.
     */
    private static void daemon(Work work) {
        Thread t = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                // the relay's sockets close with the test
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Filters every dialog Robolectric has recorded as shown, keeping the ProgressDialogs whose
     * current showing state matches the argument. Closed dialogs stay in that record, which is how
     * the test counts dismissed ones.
     */
    private static List<Dialog> uploadDialogs(boolean showing) {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing() == showing) {
                found.add(d);
            }
        }
        return found;
    }

    private void upload(NoHttpRequest request, Activity screen, String path) {
        // Every upload uses the same callback, so its outcome lands in body or failure.
        request.uploadImageFile(screen, path, "1", answer(request, screen), 19, true);
    }

    @Test
    public void eachUploadClosesItsOwnProgressWhenCanceledOrWhenItFails() throws Exception {
        loggedIn();
        Activity screen = Robolectric.setupActivity(Activity.class);
        NoHttpRequest request = new NoHttpRequest();
        stallUploads();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (RandomAccessFile photo = new RandomAccessFile(new File(screen.getCacheDir(), name), "rw")) {
                // 16 << 20 is 16777216 bytes, far beyond the 65536 bytes the relay lets through,
                // so each upload stays in flight.
                photo.setLength(16 << 20); // more than the socket buffers hold
            }
            upload(request, screen, new File(screen.getCacheDir(), name).getPath());
        }
        // Both progress dialogs must be up before the cancel, so the cancel reaches two running
        // uploads.
        waitFor(() -> uploadDialogs(true).size() == 2);
        request.cancelRequest();
        // The relay is released only after the cancel, so the cancel is issued while both uploads
        // are held mid-body.
        passOn.countDown();
        waitFor(() -> uploadDialogs(true).isEmpty());
        // Both dialogs are still in the shown record but no longer showing, one for each canceled
        // upload.
        assertEquals(2, uploadDialogs(false).size());

        // A photo gone before its upload fails while writing: its progress closes and the caller hears of it.
        upload(request, screen, new File(screen.getCacheDir(), "gone.jpg").getPath());
        // gone.jpg was never created in the cache directory.
        waitFor(() -> failure != null);
        assertEquals("图片上传失败", failure.getMsg());
        // Three closed dialogs now: the two from the canceled uploads plus this one.
        assertEquals(3, uploadDialogs(false).size());
        assertTrue(uploadDialogs(true).isEmpty());
    }

    @Test
    public void unknownAccountAndWrongPasswordReachResponseFail() {
        login("nobody", "admin123");
        // Error 2 marks the unknown account and error 3 the wrong password. failure is cleared
        // between the two calls because login polls until either field is set.
        assertEquals("2", failure.getError());
        failure = null;
        login("admin", "wrong");
        assertEquals("3", failure.getError());
    }
}
