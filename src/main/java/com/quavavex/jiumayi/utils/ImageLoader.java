package com.quavavex.jiumayi.utils;

import com.bumptech.glide.Glide;
import com.quavavex.jiumayi.common.App;

/**
 * @description 图片加载缓存管理
 */
public class ImageLoader {

    /**
     * 清除Glide的内存缓存（须在主线程）和磁盘缓存（在后台线程）
     */
    public static void clearCache() {
        // This uses the application context, so the background thread holds no activity.
        final App app = App.getInstance();
        Glide.get(app).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }.start();
    }
}
