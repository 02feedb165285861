package com.vise.xsnow.http.mode;

/**
 * Stand-in for ViseHttp's (xsnow) DownProgress: bytes written so far of a download and its
 * length; complete once the whole body is in the file.
 */
public class DownProgress {
    private final long downloadSize;
    private final long totalSize;
    private final boolean downComplete;

    public DownProgress(long downloadSize, long totalSize, boolean downComplete) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.downComplete = downComplete;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public boolean isDownComplete() {
        return downComplete;
    }
}
