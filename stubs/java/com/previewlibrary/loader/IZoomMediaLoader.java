package com.previewlibrary.loader;

// Stand-in for ZoomPreviewPicture's IZoomMediaLoader (com.previewlibrary, not served): the image
// loader handed to ZoomMediaLoader. Nothing in the app calls its methods, so it has none.
public interface IZoomMediaLoader {
}
