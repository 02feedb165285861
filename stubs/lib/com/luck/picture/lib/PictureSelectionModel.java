package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (library not served): collects the
 * options of one pick and starts the system's picker (ACTION_GET_CONTENT) or camera
 * (ACTION_IMAGE_CAPTURE) for a result. The options are kept until the result is read by
 * {@link PictureSelector#obtainMultipleResult}. Crop and the aspect ratio are accepted and not
 * applied; compression keeps the original file as the compressed path.
 */
public class PictureSelectionModel {

    /**
     * Options of the pick in progress, read back when its result arrives.
     */
    static PictureSelectionModel pending;

    private final PictureSelector selector;
    final boolean camera;
    final int mimeType;
    int maxSelectNum = 9;
    boolean compress;
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    final List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    /**
     * Images already chosen: the result holds them first, then the newly picked ones.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        selection.clear();
        if (selectionMedia != null) {
            selection.addAll(selectionMedia);
        }
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Intent intent;
        if (camera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(PictureMimeType.intentType(mimeType));
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum - selection.size() > 1);
        }
        pending = this;
        activity.startActivityForResult(intent, requestCode);
    }
}
