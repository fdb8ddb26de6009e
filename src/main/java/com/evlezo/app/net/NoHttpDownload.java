/*
 * Wraps a NoHttp download queue so that callers can start file downloads and receive progress
 * through their own listener. Each instance creates its own queue in the constructor. downloadFile
 * adds one request to that queue and passes every NoHttp callback, unchanged, to the caller's
 * listener. cancelDown stops only what is queued on that same instance.
 */
package com.evlezo.app.net;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public class NoHttpDownload {

    private DownloadQueue queueDownload;

    public NoHttpDownload() {
        queueDownload = NoHttp.newDownloadQueue();
    }

    public interface DownloadFileListener {
        /**
         * 开始下载了
         */
        void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders,
                     long allCount);

        /***
         *   progress 进度
         * @param what
         * @param progress 百分比
         * @param fileCount
         */
        void onProgress(int what, int progress, long fileCount);

        /**
         * 下载结束
         *
         * @param what
         * @param filePath
         */
        void onFinish(int what, String filePath);

        /**
         * 错误回调
         *
         * @param what
         * @param e
         */
        void onDownloadError(int what, Exception e);

        /**
         * 取消下载
         *
         * @param what
         */
        void onCancel(int what);
    }

    /**
     * 下载文件
     *
     * @param fileURL
     */
    public void downloadFile(String fileURL, String fileName, String fielDir, final DownloadFileListener downloadFileListener) {
        // The true and false flags ask NoHttp for a range (resumable) download and to keep, rather
        // than delete, a file already stored under fileName in fielDir.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(fileURL, fielDir, fileName, true, false);
        // Every request is queued with what set to 0, so when several downloads share this queue,
        // the callbacks cannot be matched to their requests by what.
        queueDownload.add(0, downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                // A null downloadFileListener is not rejected when the request is queued; it
                // throws NullPointerException only when the first callback arrives.
                downloadFileListener.onDownloadError(what, exception);
            }
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                downloadFileListener.onStart(what,isResume,rangeSize,responseHeaders,allCount);
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                downloadFileListener.onProgress(what, progress, fileCount);
            }

            @Override
            public void onFinish(int what, String filePath) {
                downloadFileListener.onFinish(what, filePath);
            }

            @Override
            public void onCancel(int what) {
                downloadFileListener.onCancel(what);
            }
        });
    }

    /**
     * 取消所有下载
     */
    public void cancelDown(){
        // Cancels only the requests in this instance's queue; other NoHttpDownload objects keep
        // downloading.
        queueDownload.cancelAll();
    }


}
