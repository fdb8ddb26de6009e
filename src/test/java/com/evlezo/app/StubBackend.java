package com.evlezo.app;

import com.evlezo.stubserver.StubServer;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Starts the backend stand-in in this JVM on a free port with fresh seed state, and sends every
 * HttpURLConnection to it through the JVM proxy properties (https ones trusting its certificate),
 * so the app's URLs stay unchanged.
 */
public final class StubBackend {
    private final StubServer server;

    private StubBackend(StubServer server) {
        this.server = server;
    }

    public static StubBackend start() {
        try {
            StubServer s = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
            System.setProperty("http.nonProxyHosts", "");
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(s.tlsPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(StubServer.tls().getSocketFactory());
            return new StubBackend(s);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The running server; its state (tables by name, e.g. server().find("goods", "goods_id", "1")) can be asserted. */
    public StubServer server() {
        return server;
    }

    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
