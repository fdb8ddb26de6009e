// Stand-in for NoHttp (not served by any registry): response headers, passed to DownloadListener.onStart; the app only names the type.
package com.yolanda.nohttp;

public class Headers {
}
