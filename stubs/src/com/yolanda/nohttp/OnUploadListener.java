// Stand-in for NoHttp (not served by any registry): upload progress of a BasicBinary, called on the main thread.
package com.yolanda.nohttp;

public interface OnUploadListener {
    void onStart(int what);

    void onCancel(int what);

    void onProgress(int what, int progress);

    void onFinish(int what);

    void onError(int what, Exception exception);
}
