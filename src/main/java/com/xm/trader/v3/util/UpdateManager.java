/*
 * Drives an in-app upgrade: showNoticeDialog offers the update, showDownloadDialog shows a
 * progress dialog and starts a worker thread running downloadApk, and the main-looper handler
 * takes progress, finish and failure messages to update or dismiss the dialog and then start the
 * installer or show a toast. The worker thread and the dialog's cancel button share the volatile
 * cancelUpdate flag. apkFile is set on the worker thread before the finish message, and installApk
 * reads it afterwards on the main thread.
 */
package com.xm.trader.v3.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.xm.trader.v3.global.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级: 提示对话框, 下载 APK 到外部缓存 temp 目录, 下载完成后调起安装
 */
public class UpdateManager {

    /**
     * Message codes for mHandler; DOWNLOADING carries the percentage in arg1.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAILED = 3;

    private Context mContext;
    private String apkUrl;
    private String versionCode;
    private ProgressDialog mDownloadDialog;
    private File apkFile;
    /**
     * Set on the main thread by the cancel button and read by the download loop on the worker
     * thread; volatile makes the change visible across them. Once set it stays true for this
     * instance.
     */
    private volatile boolean cancelUpdate = false;

    /**
     * Bound to the main looper, so the dialog and toast calls in handleMessage run on the UI
     * thread although the messages come from the download thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    // mDownloadDialog is created in showDownloadDialog before the thread starts,
                    // so it exists when messages arrive.
                    mDownloadDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    // installApk runs only after a download that ended without cancel or error.
                    installApk();
                    break;
                case DOWNLOAD_FAILED:
                    mDownloadDialog.dismiss();
                    MyToast.showToast(mContext, "下载失败");
                    break;
            }
        }
    };

    public UpdateManager(Context context, String apkUrl, String versionCode) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.versionCode = versionCode;
    }

    /**
     * 当前安装的版本号
     */
    public static int getVersionCode() {
        try {
            // versionCode of the installed package, or 0 if the package lookup fails.
            return App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 提示有新版本; "不再提示" 记下本版本, MainActivity 对同一版本不再提示
     */
    public void showNoticeDialog(String msg) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Flag 0 keeps a cancel button on the progress dialog.
                        showDownloadDialog(0);
                    }
                })
                .setNegativeButton("以后再说", null)
                .setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores true### followed by the offered version, e.g. true###25 for
                        // version 25, under the key isUpdateThisVersion.
                        CommonUtils.putString(mContext, "isUpdateThisVersion", true + "###" + versionCode);
                    }
                })
                .show();
    }

    /**
     * 下载进度对话框
     *
     * @param flag 1 = 强制更新, 不能取消
     */
    public void showDownloadDialog(int flag) {
        mDownloadDialog = new ProgressDialog(mContext);
        mDownloadDialog.setTitle("正在更新");
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setMax(100);
        // Back and outside touches do not close the dialog; only the handler or the optional
        // cancel button dismisses it.
        mDownloadDialog.setCancelable(false);
        if (flag != 1) {
            mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelUpdate = true;
                }
            });
        }
        mDownloadDialog.show();
        // The download runs on its own thread because Android forbids network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        // 外部缓存 temp 目录, FileProvider (res/xml/file_paths) 只开放这里
        apkFile = new File(SdCardUtils.getTempFileDir(mContext), "update_" + versionCode + ".apk");
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.connect();
            // getContentLength gives -1 when the size is unknown; then no progress messages are
            // sent.
            int length = conn.getContentLength();
            is = conn.getInputStream();
            fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[4096];
            int count = 0;
            int n;
            // cancelUpdate is checked before each read, so after a cancel at most the block in
            // hand is still written.
            while (!cancelUpdate && (n = is.read(buf)) != -1) {
                fos.write(buf, 0, n);
                count += n;
                if (length > 0) {
                    // Long arithmetic keeps count*100 from overflowing int past about 21 MB:
                    // 5,000,000 of 10,000,000 bytes gives 500,000,000 / 10,000,000 = 50.
                    mHandler.obtainMessage(DOWNLOADING, (int) (count * 100L / length), 0).sendToTarget();
                }
            }
            fos.close();
            is.close();
            conn.disconnect();
            // A cancelled download sends no message; its dialog was already dismissed by the
            // cancel button.
            if (!cancelUpdate) {
                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
            }
        } catch (IOException e) {
            LogUtils.e(this, "download apk: " + e);
            // Any I/O error, a malformed URL included since MalformedURLException is an
            // IOException, dismisses the dialog and shows the failure toast.
            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
        } finally {
            // The finally repeats the closes to cover the exception path; OperateDiskFile.close
            // ignores errors from closing.
            OperateDiskFile.close(fos);
            OperateDiskFile.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    private void installApk() {
        // Uses the same FileProvider authority as IntentUtil; the content URI with a read grant
        // lets the package installer open the APK, and NEW_TASK is required because mContext may
        // not be an Activity.
        Uri uri = FileProvider.getUriForFile(mContext, "cn.xm.trader.v3.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
