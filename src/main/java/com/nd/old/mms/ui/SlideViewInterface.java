package com.nd.old.mms.ui;

/**
 * A view that shows one slide of an MMS.
 */
public interface SlideViewInterface extends ViewInterface {
}
