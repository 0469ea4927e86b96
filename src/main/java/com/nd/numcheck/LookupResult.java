package com.nd.numcheck;

/**
 * What CheckPhoneNum.searchIndexRecord found: the record value (an index into a name file) and
 * the digits that matched (e.g. a country code).
 */
public class LookupResult {

	public int index;
	public int code;

	/**
	 * The owner is not kept; index and code start at 0.
	 */
	public LookupResult(CheckPhoneNum owner) {
	}
}
