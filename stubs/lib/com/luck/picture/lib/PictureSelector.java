package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, library not served). Instead of its own
 * album screens it uses the system's: the gallery through ACTION_GET_CONTENT, the camera through
 * ACTION_IMAGE_CAPTURE, and ACTION_VIEW for a preview. {@link #obtainMultipleResult} turns the
 * picker's answer into LocalMedia: file Uris keep their path, content Uris and camera thumbnails
 * are copied into the picker's cache folder. Crop is not done, and compression keeps the path.
 */
public class PictureSelector {

    private static final String TAG = "PictureSelector";

    /**
     * Application context of the last selector, used to copy picked images into the cache.
     */
    private static Context appContext;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity.get();
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * Shows the image at position of medias in the system's viewer.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        Activity context = getActivity();
        if (context == null || position < 0 || position >= medias.size()) {
            return;
        }
        LocalMedia media = medias.get(position);
        Uri uri = media.getSourceUri() != null ? media.getSourceUri() : Uri.fromFile(new File(media.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, PictureMimeType.intentType(PictureMimeType.ofImage()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "no viewer for " + uri, e);
        }
    }

    /**
     * The images of a picker result: those given to selectionMedia first, then the picked ones,
     * at most maxSelectNum in all.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel options = PictureSelectionModel.pending;
        List<LocalMedia> result = new ArrayList<>();
        if (options != null) {
            result.addAll(options.selection);
        }
        List<LocalMedia> picked = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addUri(picked, clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addUri(picked, data.getData());
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                addBitmap(picked, (Bitmap) data.getExtras().get("data"));
            }
        }
        int max = options == null ? Integer.MAX_VALUE : options.maxSelectNum;
        for (LocalMedia media : picked) {
            if (result.size() >= max) {
                break;
            }
            if (options != null && options.compress) {
                media.setCompressed(true);
                media.setCompressPath(media.getPath());
            }
            result.add(media);
        }
        return result;
    }

    private static void addUri(List<LocalMedia> picked, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            picked.add(new LocalMedia(uri.getPath()));
            return;
        }
        String type = appContext.getContentResolver().getType(uri);
        String extension = type != null && type.startsWith("image/") ? type.substring(6) : "jpg";
        File file = new File(PictureFileUtils.getCacheDir(appContext), UUID.randomUUID() + "." + extension);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + uri, e);
            return;
        }
        LocalMedia media = new LocalMedia(file.getAbsolutePath());
        media.setSourceUri(uri);
        picked.add(media);
    }

    private static void addBitmap(List<LocalMedia> picked, Bitmap bitmap) {
        File file = new File(PictureFileUtils.getCacheDir(appContext), UUID.randomUUID() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(TAG, "cannot save the photo", e);
            return;
        }
        picked.add(new LocalMedia(file.getAbsolutePath()));
    }
}
