// Stand-in for NoHttp (not served by any registry): runs downloads on a small worker pool, callbacks on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadQueue {
    private static final ExecutorService EXECUTOR = RequestQueue.newExecutor("NoHttp-download");

    private final List<Task> tasks = new ArrayList<Task>();

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        Task task = new Task(what, request, listener);
        synchronized (tasks) {
            tasks.add(task);
            task.future = EXECUTOR.submit(task);
        }
    }

    /** Drops the downloads not yet started; one in flight stops and reports only onCancel. */
    public void cancelAll() {
        synchronized (tasks) {
            for (Task task : tasks) {
                task.canceled.set(true);
                task.future.cancel(false);
            }
            tasks.clear();
        }
    }

    private class Task implements Runnable {
        final int what;
        final DownloadRequest request;
        final DownloadListener listener;
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean canceled = new AtomicBoolean();
        Future<?> future;

        Task(int what, DownloadRequest request, DownloadListener listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                download();
            } catch (final Exception e) {
                post(new Runnable() {
                    public void run() {
                        listener.onDownloadError(what, e);
                    }
                });
            } finally {
                synchronized (tasks) {
                    tasks.remove(this);
                }
            }
        }

        private void download() throws IOException {
            File folder = new File(request.fileFolder);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder " + folder);
            }
            final File target = new File(folder, request.fileName);
            File partial = new File(folder, request.fileName + ".nohttp");
            if (request.isDeleteOld) {
                target.delete();
                partial.delete();
            }
            if (target.exists()) {
                final long length = target.length();
                post(new Runnable() {
                    public void run() {
                        listener.onStart(what, false, length, new Headers(), length);
                    }
                });
                finish(target);
                return;
            }
            long range = request.isRange && partial.exists() ? partial.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                if (range > 0) {
                    connection.setRequestProperty("Range", "bytes=" + range + "-");
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
                final boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
                final long rangeSize = resume ? range : 0;
                long length = connection.getContentLengthLong();
                final long allCount = length < 0 ? 0 : rangeSize + length;
                post(new Runnable() {
                    public void run() {
                        // The listener gets an empty Headers here, as in the existing-file case
                        // above, unlike NoHttp, which passes the response's headers.
                        listener.onStart(what, resume, rangeSize, new Headers(), allCount);
                    }
                });
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(partial, resume);
                try {
                    byte[] buffer = new byte[8192];
                    long count = rangeSize;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (canceled.get()) {
                            main.post(new Runnable() {
                                public void run() {
                                    listener.onCancel(what);
                                }
                            });
                            return;
                        }
                        out.write(buffer, 0, n);
                        count += n;
                        final int percent = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long fileCount = count;
                            post(new Runnable() {
                                public void run() {
                                    listener.onProgress(what, percent, fileCount);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot rename " + partial + " to " + target);
            }
            finish(target);
        }

        private void finish(File target) {
            final String path = target.getAbsolutePath();
            post(new Runnable() {
                public void run() {
                    listener.onFinish(what, path);
                }
            });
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
}
