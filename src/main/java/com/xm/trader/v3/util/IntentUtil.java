/*
 * Starts the system camera, gallery picker and crop screens for a profile photo and handles the
 * gallery result. Each launcher passes its own request code to startActivityForResult, so the
 * calling Activity dispatches on these codes in onActivityResult. A picked image is copied by
 * getPhotoFromStorageResult into the temp directory and handed to the listener, which can then
 * pass that file to cropPhoto. Files given to other apps are shared as FileProvider content URIs
 * under one fixed authority, with read and write grants.
 */
package com.xm.trader.v3.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像: 拍照 / 相册选图 / 裁剪. 结果在 Activity.onActivityResult 中按请求码处理
 */
public class IntentUtil {

    /** 相册 */
    public static final int REQUEST_PICK_PHOTO = 20000;
    /** 拍照 */
    public static final int REQUEST_TAKE_PHOTO = 20001;
    /** 裁剪 */
    public static final int REQUEST_CROP_PHOTO = 20002;

    /**
     * FileProvider authority that cropPhoto uses to turn temp-directory files into content URIs.
     */
    private static final String AUTHORITY = "cn.xm.trader.v3.fileprovider";
    /** 相册选中的图片复制到 temp 目录下的这个文件, 裁剪程序通过 FileProvider 读取 */
    private static final String PICKED_PHOTO = "pick_photo.jpg";

    public interface OnPickPhotoListener {
        void onPickPhoto(File file);
    }

    /**
     * 拍照, 照片写入 uri (FileProvider)
     */
    public static void takePhotoByCamera(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo into the caller's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册选图
     */
    public static void pickPhotoFromStorage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI set by the constructor, so the intent ends up as ACTION_PICK
        // with only the image MIME type.
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 相册返回: 把选中的图片复制到 temp 目录后交给 listener
     */
    public static void getPhotoFromStorageResult(Activity activity, Intent data, OnPickPhotoListener listener) {
        // The copy always goes to the same file name, so each pick overwrites the previous one.
        File file = new File(SdCardUtils.getTempFileDir(activity), PICKED_PHOTO);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Closing inside the try lets a write error on close land in the catch; the finally
            // repeats the close only to cover the exception path, and OperateDiskFile.close
            // ignores errors.
            out.close();
            in.close();
        } catch (IOException e) {
            LogUtils.e("IntentUtil", "pick photo: " + e);
            // On any I/O failure the listener is not called, so the caller gets no callback at
            // all.
            return;
        } finally {
            OperateDiskFile.close(out);
            OperateDiskFile.close(in);
        }
        // Reached only after a full copy and a successful close.
        listener.onPickPhoto(file);
    }

    /**
     * 裁剪 src (temp 目录内), 结果写到 outPath (temp 目录内)
     */
    public static void cropPhoto(Activity activity, File src, String outPath) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, which is why src and outPath are expected to lie in the temp
        // directory.
        Uri srcUri = FileProvider.getUriForFile(activity, AUTHORITY, src);
        Uri outUri = FileProvider.getUriForFile(activity, AUTHORITY, new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 300x300 output asks for a square crop; return-data false makes the
        // cropper write the image to EXTRA_OUTPUT instead of returning a bitmap in the result.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // 输出 uri 放进 ClipData, 写权限才会授予裁剪程序
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        // The read grant covers srcUri, which is the intent's data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }
}
