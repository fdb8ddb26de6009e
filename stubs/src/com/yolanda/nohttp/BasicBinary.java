// Stand-in for NoHttp (not served by any registry): binary content of a multipart/form-data part, with upload progress.
package com.yolanda.nohttp;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicBinary {
    private int what;
    private OnUploadListener uploadListener;

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public abstract String getFileName();

    public abstract long getLength();

    protected abstract InputStream openStream() throws IOException;

    /**
     * Copies the content to out on the calling (worker) thread. The upload listener hears, on the
     * main thread: onStart, onProgress in percent when it changes, then onFinish, or onError when
     * writing fails; once canceled, only onCancel.
     */
    public void writeTo(OutputStream out, Handler main, final AtomicBoolean canceled) throws IOException {
        final OnUploadListener listener = uploadListener;
        final int what = this.what;
        post(main, canceled, listener == null ? null : new Runnable() {
            public void run() {
                listener.onStart(what);
            }
        });
        long total = getLength();
        long written = 0;
        int lastPercent = -1;
        InputStream in = null;
        try {
            in = openStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (canceled.get()) {
                    throw new IOException("Upload canceled");
                }
                out.write(buffer, 0, n);
                written += n;
                final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    post(main, canceled, listener == null ? null : new Runnable() {
                        public void run() {
                            listener.onProgress(what, percent);
                        }
                    });
                }
            }
            post(main, canceled, listener == null ? null : new Runnable() {
                public void run() {
                    listener.onFinish(what);
                }
            });
        } catch (final IOException e) {
            if (listener != null && canceled.get()) {
                main.post(new Runnable() {
                    public void run() {
                        listener.onCancel(what);
                    }
                });
            } else {
                post(main, canceled, listener == null ? null : new Runnable() {
                    public void run() {
                        listener.onError(what, e);
                    }
                });
            }
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private static void post(Handler main, final AtomicBoolean canceled, final Runnable callback) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            public void run() {
                if (!canceled.get()) {
                    callback.run();
                }
            }
        });
    }
}
