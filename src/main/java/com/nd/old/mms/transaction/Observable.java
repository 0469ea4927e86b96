package com.nd.old.mms.transaction;

/**
 * Something Observers watch; an Observer's update receives it.
 */
public class Observable {
}
