package com.nd.old.mms.ui;

/**
 * Used for loading the details of a delivery report related to a message.
 */
public class DeliveryReportItem {
    String recipient;
    String status;
    
    /**
     * Stores both values as given; null is neither checked nor replaced.
     */
    public DeliveryReportItem (String recipient, String status) {
        this.recipient = recipient;
        this.status = status;
    }
}
