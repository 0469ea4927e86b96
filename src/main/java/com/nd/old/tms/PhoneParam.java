/*
 * Mutable holder for the phone type passed to ISimManager's createFromPdu and addAdtionSmsField.
 */
package com.nd.old.tms;

public class PhoneParam {
	public int phoneType;

	public PhoneParam(int phoneType) {
		this.phoneType = phoneType;
	}

	public void setPhoneType(int type) {
		this.phoneType = type;
	}
}
