package com.nd.old.mms.activity;

/**
 * The modes of the conversation list, as its rows read them: the list of strangers' messages
 * (numbers that are no contact), and the delete mode with a check box on each row.
 */
public class ConversationList {
    /**
     * Static, so one mode is shared by every list and its rows until it is set again.
     */
    public static boolean mStrangerSmsMode;
    public static boolean mDeleteMode;

    public static boolean isStrangerSmsMode() {
        return mStrangerSmsMode;
    }

    public static boolean isDeleteMode() {
        return mDeleteMode;
    }
}
