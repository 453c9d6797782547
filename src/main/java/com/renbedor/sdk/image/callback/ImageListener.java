package com.renbedor.sdk.image.callback;

import java.io.File;

/** 图片加载回调（主线程），失败时 file 为 null */
public interface ImageListener {
    void onImageLoaded(String key, File file);
}
