// Stand-in for NoHttp (not served by any registry): what to download and where to save it.
package com.yolanda.nohttp.download;

public class DownloadRequest {
    final String url;
    final String fileFolder;
    final String fileName;
    // Resume from a partial "<fileName>.nohttp" file left by an earlier try.
    final boolean isRange;
    // Delete an existing file (and partial file) first; otherwise an existing file counts as done.
    final boolean isDeleteOld;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }
}
