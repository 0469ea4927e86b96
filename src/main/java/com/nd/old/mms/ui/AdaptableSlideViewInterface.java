/*
 * Declares a slide view that takes separate pixel rectangles for its image, text and video areas
 * and reports its own size changes through a listener.
 */
package com.nd.old.mms.ui;

public interface AdaptableSlideViewInterface extends SlideViewInterface {
    void setImageRegion(int left, int top, int right, int bottom);
    void setTextRegion(int left, int top, int right, int bottom);
    void setVideoRegion(int left, int top, int right, int bottom);

    void setOnSizeChangedListener(OnSizeChangedListener l);
    interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }
}
