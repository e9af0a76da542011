/*
 * File and parsing helpers: a lenient integer parser, plus recursive directory clearing and sizing
 * that treat a null or unlistable directory as empty.
 */
package com.xm.trader.v3.util;

import java.io.File;

public class Utils {

    /**
     * 解析整数, 不是整数时返回 0
     */
    public static int parseInt(String s) {
        try {
            // Surrounding whitespace is ignored, so " 42 " gives 42, while null, an empty string
            // or "4.2" give 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 删除目录下的所有内容, 保留目录本身
     */
    public static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a directory that
                // is not empty.
                clearDir(f);
            }
            f.delete();
        }
    }

    /**
     * 目录下文件的总字节数; recursive 为 false 时只算这一层
     */
    public static long getDirSize(File dir, boolean recursive) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File f : files) {
            if (f.isDirectory()) {
                if (recursive) {
                    // A directory entry adds no size itself; with recursive false, a child
                    // directory's contents are skipped entirely.
                    size += getDirSize(f, true);
                }
            } else {
                size += f.length();
            }
        }
        return size;
    }
}
