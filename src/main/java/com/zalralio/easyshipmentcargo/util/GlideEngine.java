package com.zalralio.easyshipmentcargo.util;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine the photo album is created with. The album in use picks through the system
 * picker, which draws its own images, so the engine is asked for nothing.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The engine has no fields, so one instance, made on first use, serves every album.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
