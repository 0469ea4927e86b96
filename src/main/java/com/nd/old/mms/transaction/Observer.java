package com.nd.old.mms.transaction;

/**
 * A simple interface which can used with Observeable class.
 */
public interface Observer {
    /**
     * Receives the Observable that notified it, so one observer can watch several.
     */
    void update(Observable observalbe);
}
