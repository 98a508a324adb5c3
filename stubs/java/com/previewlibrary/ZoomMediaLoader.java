package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

// Stand-in for ZoomPreviewPicture's ZoomMediaLoader (com.previewlibrary, not served): the
// singleton that keeps the image loader the app hands it.
public class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }
}
