package com.evlezo.app;

import com.evlezo.stubserver.StubServer;

import java.io.IOException;

/**
 * Starts the backend stand-in in this JVM on a free port with fresh seed state, and sends every
 * HttpURLConnection to it through the JVM proxy properties, so the app's URLs stay unchanged.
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
            return new StubBackend(s);
        } catch (IOException e) {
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
    }
}
