/*
 * Shared string constants: keys whose names start with KEY_, and exact group titles such as
 * "System Group: Family" that must be matched character for character.
 */
package com.nd.old.mms.util;

public class ConstsKey {

    public static final String KEY_DISPLAY_ONLY_PHONES ="display_only_phones";
    /** 是否自动调节屏幕亮度**/
    public static final String KEY_IS_AUTO_SCREEN_BRIGHTNESS ="is_auto_screen_brightness";
    /** 是否来自闪信
     **/
    public static final String KEY_IS_FROM_MESSAGE_POPUP ="is_from_message_popup";

    public static final String KEY_IS_SHOW_NUMBER_LOCATION ="is_show_number_location";
    /**
     * Unlike the other keys, this one ends in an underscore.
     */
    public static final String KEY_IS_FIRST_SHOW ="is_first_show_";

    public static final String KEY_SEND_CONTACT ="send_contact";
    public static final String KEY_INTELLIGENCE_AVATAR ="intelligence_avatar";
    public static final String KEY_DIAL_CONNECT_VIBRATE ="dial_connect_vibrate";
    public static final String KEY_DIAL_HOOK_VIBRATE ="dial_hook_vibrate";

    /**
     * These values contain spaces, capitals and a colon, so any comparison against them must use
     * the full text exactly.
     */
    public static final String CONTACT_SYSTEM_GROUP_FAMILY = "System Group: Family";
    public static final String CONTACT_SYSTEM_GROUP_FRIENDS = "System Group: Friends";
    public static final String CONTACT_SYSTEM_GROUP_COWORKERS = "System Group: Coworkers";
    public static final String CONTACT_SYSTEM_GROUP_MY_CONTACTS = "System Group: My Contacts";
    public static final String CONTACT_GMAIL_STARRED = "Starred in Android";
}
