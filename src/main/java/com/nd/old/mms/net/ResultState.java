package com.nd.old.mms.net;

/**
 * What a web-service call gave: the code (0 = answered, -1 = the server could not be reached)
 * and the text of the answer.
 */
public class ResultState {
	/**
	 * WebServicesHandler only gives 0 or -1; other codes mean nothing here.
	 */
	private final int code;
	private final String message;

	public ResultState(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
