/*
 * Collects gallery options through chained setters: mode, max and min counts and whether to copy
 * picks into private storage. listener() must come last, because it opens the PictureSelector
 * gallery at once with those values. The gallery loads thumbnails through GlideImageEngine and
 * offers no camera tile. When the user confirms, each LocalMedia goes through toEntity, which may
 * copy the file and read its size. The listener then gets all entities that succeeded, possibly an
 * empty list. Cancelling calls nothing.
 */
package com.zaltabex.lib_pictureselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zaltabex.lib_pictureselect.config.PhotoConfig;
import com.zaltabex.lib_pictureselect.entity.SelectMediaEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：PhotoSelectorBuilder.builder(activity).mode(...).maxCount(n).minCount(n)
 * .isCopyToPrivate(true).listener(list -> ...)；listener() 打开相册，选完回调选中的图片
 */
public class PhotoSelectorBuilder {
    private final Activity activity;
    /**
     * Defaults are one photo, no minimum and no copy, so builder(a).listener(l) picks a single
     * image in place.
     */
    private PhotoConfig.Mode mode = PhotoConfig.Mode.PHOTO;
    private int maxCount = 1;
    private int minCount = 0;
    private boolean isCopyToPrivate = false;

    private PhotoSelectorBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PhotoSelectorBuilder builder(Activity activity) {
        return new PhotoSelectorBuilder(activity);
    }

    public PhotoSelectorBuilder mode(PhotoConfig.Mode mode) {
        this.mode = mode;
        return this;
    }

    public PhotoSelectorBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelectorBuilder minCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    //true：选中的图片先拷贝到应用私有目录，回调拷贝后的路径
    public PhotoSelectorBuilder isCopyToPrivate(boolean isCopyToPrivate) {
        this.isCopyToPrivate = isCopyToPrivate;
        return this;
    }

    //设置回调并打开相册
    public void listener(OnPhotoSelectListener listener) {
        // Reads the fields at this moment; setters called after listener() do not change the
        // gallery already opened.
        PictureSelector.create(activity)
                .openGallery(mode.getChooseMode())
                .setImageEngine(new GlideImageEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(maxCount)
                .setMinSelectNum(minCount)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Built fresh for each result so one listener call never sees another
                        // call's entries.
                        List<SelectMediaEntity> list = new ArrayList<>();
                        for (LocalMedia media : result) {
                            SelectMediaEntity entity = toEntity(media);
                            // toEntity gives null only when the copy failed, so those picks are
                            // dropped and the list can be shorter than the selection.
                            if (entity != null) {
                                list.add(entity);
                            }
                        }
                        // Runs even if every pick was dropped, giving an empty list.
                        listener.onSelect(list);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    //宽高为 0 时从文件读出；拷贝失败的图片不返回
    private SelectMediaEntity toEntity(LocalMedia media) {
        // The real path is used as is unless copying is on, in which case the copied file's path
        // replaces it.
        String path = media.getRealPath();
        if (isCopyToPrivate) {
            path = copyToPrivate(media);
            if (path == null) return null;
        }
        int width = media.getWidth();
        int height = media.getHeight();
        // When the selector reports no size, only the image header is decoded to fill width and
        // height; if decoding fails, BitmapFactory leaves both at -1 and that value is returned.
        if (width <= 0 || height <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        return new SelectMediaEntity(path, width, height);
    }

    private String copyToPrivate(LocalMedia media) {
        // The directory is created if absent; mkdirs returning false for an existing directory is
        // fine here.
        File dir = new File(activity.getFilesDir(), "select_media");
        dir.mkdirs();
        // Falls back to the last segment of the real path when the media has no file name.
        String name = TextUtils.isEmpty(media.getFileName()) ? new File(media.getRealPath()).getName() : media.getFileName();
        // The millisecond time prefix keeps two picks with the same name apart, for example
        // 12345_a.jpg and 12346_a.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = PictureMimeType.isContent(media.getPath())
                ? activity.getContentResolver().openInputStream(Uri.parse(media.getPath()))
                : new FileInputStream(media.getRealPath());
             OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB chunks until read returns -1; both streams are closed by
            // try-with-resources, also on failure.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e("PhotoSelectorBuilder", "图片拷贝失败：" + e);
            // null tells toEntity to drop this pick.
            return null;
        }
        return target.getAbsolutePath();
    }

    public interface OnPhotoSelectListener {
        void onSelect(List<SelectMediaEntity> selectMediaList);
    }

    //相册列表和预览用 Glide 加载图片
    private static class GlideImageEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Loads at the view's own size with no crop.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // Caps decoding at the size the selector asks for.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            // Grid cells are loaded at a fixed 200 by 200 and cropped to fill, which keeps list
            // memory small.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            // The selector pauses and resumes loading while its list is moving.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }
}
