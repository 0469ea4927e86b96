package com.nd.old.mms.ui;

/**
 * UI 必须实现的抽象 接口 
 *
 */
public interface ViewInterface {
	
	/**
	 * 设置view的visibility
	 * @param visibility 是否显示view
	 */
	public void setVisibility(boolean visibility);
	
	/**
	 * 获取view的高度
	 * @return 返回该view的大致高度
	 */
	public int getHeight();
	
	/**
	 * 获取宽度，同getHeight
	 */
	public int getWidth();
	
	/**
	 * 重置UI中的内容
	 */
	public void reset();
}
