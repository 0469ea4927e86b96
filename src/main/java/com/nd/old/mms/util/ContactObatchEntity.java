/*
 * Describes one change to a contact's data for a batch edit: the operation code, the attribute
 * category and subtype, the raw contact and data row it applies to, and its payload as text fields
 * or as bytes.
 */
package com.nd.old.mms.util;

/**
 * 
 * 描述: 联系人实体，通讯录里增删属性数据时使用此函数
 *
 */
public class ContactObatchEntity {
	//联系人个属性操作（增删改）类型
	public static int INSERT = 1;
	/**
	 * These codes are plain static fields, not final, so they are not compile-time constants and
	 * cannot be used as switch case labels; operation codes run from 1 to 3.
	 */
	public static int DELETE = 2;
	public static int UPDATE = 3;
	
	//联系人属性类型
	public static int PHONE = 0;
	/**
	 * Category codes 0 to 6 carry the same values as the first seven category codes in
	 * AttributeEntity.
	 */
	public static int EMAIL = 1;
	public static int IM = 2;
	public static int ADDRESS = 3;
	public static int COMPANY = 4;
	public static int NICK = 5;
	public static int REMARK = 6;
	private int obtionType;
	private int attribute;
	private int attributeType;
	private String rawContactId;
	private String dataId;
	private String data1;
	private String data2;
	private String data4;
	private byte[] data3; 
	
	/**
	 * Text form: fills data1, data2 and data4 and leaves data3 null.
	 */
	public ContactObatchEntity(int obtionType,  int attribute, int attributeType, String rawContactId, String dataId, String data1, String data2, String data4) {
		this.obtionType = obtionType;
		this.attribute = attribute;
		this.attributeType = attributeType;
		this.rawContactId = rawContactId;
		this.dataId = dataId;
		this.data1 = data1;
		this.data2 = data2;
		this.data4 = data4;
	}
	
	/**
	 * Byte form: fills only data3 and leaves the text fields null. data3 and data4 have no
	 * setters, so the chosen constructor fixes them.
	 */
	public ContactObatchEntity(int obtionType,  int attribute, int attributeType, String rawContactId, String dataId, byte[] data3) {
		this.obtionType = obtionType;
		this.attribute = attribute;
		this.attributeType = attributeType;
		this.rawContactId = rawContactId;
		this.dataId = dataId;
		this.data3 = data3;
	}
	
	public int getObtionType() {
		return obtionType;
	}
	
	public void setObtionType(int obtionType) {
		this.obtionType = obtionType;
	}
	
	public int getAttribute() {
		return attribute;
	}
	
	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public int getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(int attributeType) {
		this.attributeType = attributeType;
	}

	public String getRawContactId() {
		return rawContactId;
	}

	public void setRawContactId(String rawContactId) {
		this.rawContactId = rawContactId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	public String getData2() {
		return data2;
	}

	public void setData2(String data2) {
		this.data2 = data2;
	}

	public byte[] getData3() {
		return data3;
	}

	public String getData4() {
		return data4;
	}

}
