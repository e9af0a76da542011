/*
 * Stream helpers for files: writeResponseBodyToDisk saves an OkHttp response body to a file,
 * readFileFromDisk loads a file as GB2312 text, and close quietly closes streams in the finally
 * blocks of these and other utilities. Failures are logged and reported through the return value
 * rather than thrown.
 */
package com.xm.trader.v3.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 下载内容写入磁盘和读取文件, 出错时只记录日志
 */
public class OperateDiskFile {

    public static boolean writeResponseBodyToDisk(File file, ResponseBody body) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Missing parent directories are created first; if that fails, opening the output
            // stream fails and the method returns false.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Returns true only after every byte has been copied and flushed; the finally block
            // still runs after this return.
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e("OperateDiskFile", "写入失败: " + e);
            return false;
        } finally {
            close(in);
            close(out);
            // The response body is closed on both outcomes, which releases its connection.
            body.close();
        }
    }

    /**
     * 以 GB2312 读取文件, 失败返回 null
     */
    public static String readFileFromDisk(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is gathered in memory before decoding, so multi-byte GB2312
            // characters are never split across buffer boundaries.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // An unsupported charset name raises UnsupportedEncodingException, an IOException, so
            // it also ends in null.
            return bytes.toString("GB2312");
        } catch (IOException e) {
            LogUtils.e("OperateDiskFile", "读取失败: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /** Closes c if there is one; a failure to close is ignored. */
    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
