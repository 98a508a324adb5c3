package com.zalvorix.qixiu.uitls;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Image loader handed to the preview library; the app calls none of its methods.
 */
public class TestImageLoader implements IZoomMediaLoader {
}
