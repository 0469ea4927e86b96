/*
 * Base for retry policies: subclasses supply a retry limit and a waiting interval, and can read
 * the retried count stored at construction in mRetriedTimes.
 */
package com.nd.old.mms.transaction;

public abstract class AbstractRetryScheme {
    public static final int OUTGOING = 1;
    public static final int INCOMING = 2;

    protected int mRetriedTimes;

    public AbstractRetryScheme(int mRetryTimes) {
        this.mRetriedTimes = mRetryTimes;
    }

    public abstract int getRetryLimit();

    public abstract long getWaitingInterval();

}
