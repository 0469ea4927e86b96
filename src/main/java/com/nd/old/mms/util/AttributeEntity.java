/*
 * Holds one contact attribute read from the address book: its broad category, its subtype within
 * that category, its value, the data row id and an optional label. The category codes are indexes
 * into ATTRIBUTE_TYPE_STRING.
 */
package com.nd.old.mms.util;

import android.content.Context;

/**
 * 
 * 描述: 存放联系人数据实体，从通讯录获取到的数据放在该实体中
 *
 */
public class AttributeEntity {

	//通讯录值类型
	public static final int PHONE = 0;
	public static final int EMAIL = 1;
	public static final int IM = 2;
	public static final int ADDRESS = 3;
	public static final int COMPANY = 4;
	public static final int NICK = 5;
	public static final int REMARK = 6;
	public static final int GROUP = 7;
	public static final int BIRTHDAY = 8;
	public static final int NAME = 9;
	
	/**
	 * Indexed by the category codes above, so PHONE (0) maps to "phone" and NAME (9) to "name";
	 * the order must stay in step with those codes.
	 */
	public static String[] ATTRIBUTE_TYPE_STRING = {"phone", "email", "im", "address", "company", "nick", "remark", "group", "birthday", "name"};
	//用于判断属性类型
	public static int[] TYPE_INT = {0,1,2,3,4,5,6,7,8,9};
	
	String label;
	String name;
	String dataId;
	int type;
	int attributeType;
	long id;
	Context context;

	/**
	 * Leaves every field at its default, null or 0, and does not keep the given Context.
	 */
	public AttributeEntity(Context context){

	}

	/**
	 * 构造此联系人属性
     */
	public AttributeEntity(Context context,  int attributeType,
                           int type, String name, String dataId, String label){
		this.context = context;
		this.dataId = dataId;
		this.attributeType = attributeType;
		this.type = type;
		this.name = name;
		this.label = label;
	}

	/**
	 * 构造此联系人属性
     */
	public AttributeEntity(Context context,  int attributeType,
                           int type, String name, String dataId){
		// Same as the six-argument form, but label stays null until setLable is called.
		this.context = context;
		this.dataId = dataId;
		this.attributeType = attributeType;
		this.type = type;
		this.name = name;
	}

	/** 
	 * 返回联系人属性的dataId，一条属性一个id 
	 * @return dataId  
	 */
		public String getDataId() {
		return dataId;
	}
	
	/**
	 * 返回联系人属性的类型，如电话属性是移动还是座机
	 * @return  type
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 返回联系人属性大分类的类型，如是属于电话属性还是邮箱属性
	 * @return  type
	 */
	public int getAttributeType(){
		return attributeType;
	}
	
	/**
	 * 返回联系人属性的值，如电话号码
	 * @return  name 
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 返回联系人属性的标签，如这个联系人额外的属性，默认为空
	 * @return  label 
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * 设置标签的值
	 * @param labelName　
	 */
	public void setLable(String labelName) {
		this.label = labelName;
	}

	/**
	 *设置属性类型
	 *@param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 *设置属性值
	 *@param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置属性id
	 *@param id
	 */
	public void setID(long id) {
		// id is separate from dataId and stays 0 unless set here.
		this.id = id;
	}

	/**
	 * 获取属性id
	 */
	public long getID() {
		return id;
	}
}
