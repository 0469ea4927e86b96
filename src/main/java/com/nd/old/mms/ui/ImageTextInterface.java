/*
 * Extends the view contract with named slots for an image and a text.
 */
package com.nd.old.mms.ui;

import android.graphics.Bitmap;

public interface ImageTextInterface extends ViewInterface {
    public void setImage(String name, Bitmap bitmap);
    public void setText(String name, String text);
}
