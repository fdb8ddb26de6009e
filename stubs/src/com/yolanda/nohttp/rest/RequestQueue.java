// Stand-in for NoHttp (not served by any registry): runs requests on a small shared worker pool, callbacks on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestQueue {
    private static final ExecutorService EXECUTOR = newExecutor("NoHttp-request");

    // Requests added through this queue that have not ended yet.
    private final List<Call<?>> calls = new ArrayList<Call<?>>();

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Call<T> call = new Call<T>(what, request, listener);
        synchronized (calls) {
            calls.add(call);
            call.future = EXECUTOR.submit(call);
        }
    }

    /** Drops the requests not yet started; those in flight deliver no further callbacks. */
    public void cancelAll() {
        synchronized (calls) {
            for (Call<?> call : calls) {
                call.canceled.set(true);
                call.future.cancel(false);
            }
            calls.clear();
        }
    }

    /** A pool of up to 3 daemon threads, which end when idle. */
    public static ExecutorService newExecutor(final String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private class Call<T> implements Runnable {
        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean canceled = new AtomicBoolean();
        Future<?> future;

        Call(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            post(new Runnable() {
                public void run() {
                    listener.onStart(what);
                }
            });
            long start = System.currentTimeMillis();
            String url = null;
            int code = -1;
            try {
                url = request.url();
                HttpURLConnection connection = request.send(main, canceled);
                try {
                    code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    byte[] body = readAll(in);
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    final Response<T> response = new Response<T>(request.parseResponse(body, charset(connection.getContentType())));
                    post(new Runnable() {
                        public void run() {
                            listener.onSucceed(what, response);
                        }
                    });
                } finally {
                    connection.disconnect();
                }
            } catch (final Exception e) {
                final String failedUrl = url;
                final int responseCode = code;
                final long millis = System.currentTimeMillis() - start;
                post(new Runnable() {
                    public void run() {
                        // The tag is always null in this stub, whose Request has no tag, unlike
                        // NoHttp, which passes the tag set on the request.
                        listener.onFailed(what, failedUrl, null, e, responseCode, millis);
                    }
                });
            } finally {
                post(new Runnable() {
                    public void run() {
                        listener.onFinish(what);
                    }
                });
                synchronized (calls) {
                    calls.remove(this);
                }
            }
        }

        private void post(final Runnable callback) {
            main.post(new Runnable() {
                public void run() {
                    if (!canceled.get()) {
                        callback.run();
                    }
                }
            });
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}
