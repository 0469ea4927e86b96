/*
 * Drops the first five characters of a 16-character number, leaving the last 11; any other length
 * is returned unchanged.
 */
package com.nd.old.mms.util;

public class PhoneNumUtils {

	
    /**
     * <p>Description: 去掉IP 拨号号码前缀</p>
     * @param number
     * @return
     */
    public static String getNoIpPhoneNum(String number) {
        String realNum = number;
        if (number.length() == 16) {
            realNum = number.substring(5, number.length());
        }
        return realNum;
    }
}
