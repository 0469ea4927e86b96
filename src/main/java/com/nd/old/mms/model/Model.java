package com.nd.old.mms.model;

/**
 * Base of the parts of an MMS as the screens show them: the slideshow, its slides and their
 * media.
 */
public abstract class Model {
}
