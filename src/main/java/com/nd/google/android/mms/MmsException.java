package com.nd.google.android.mms;

/**
 * A message could not be loaded, stored or sent.
 */
public class MmsException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message, with no cause attached.
	 */
	public MmsException(String message) {
		super(message);
	}
}
