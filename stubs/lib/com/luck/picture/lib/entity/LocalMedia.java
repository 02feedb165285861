package com.luck.picture.lib.entity;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for PictureSelector 2.x's LocalMedia (library not served): one picked image, with the
 * local file path, the compressed path (set when compression was asked for) and, for images that
 * came from a content provider, the content Uri they were read from.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private boolean compressed;
    private transient Uri sourceUri;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }
}
