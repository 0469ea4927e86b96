/*
 * Immutable holder for one call-log row (duration, start time, call type, row id and new flag),
 * built by ContactsCallRecordUtils from a cursor and read by CalllogsAdapter.
 */
package com.nd.old.calllog;

public class CallLogRecordEntity {
	// 通话时间
	private long duration;
	// 起始时间
	private long time;
	// 通话方式
	private int type;
	private int id;
	private int logNew;

	public CallLogRecordEntity(long duration, long time, int type, int id,
			int logNew) {
		super();
		this.duration = duration;
		this.time = time;
		this.type = type;
		this.id = id;
		this.logNew = logNew;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @return the time
	 */
	public long getTime() {
		return time;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * The id is the call-log _ID column, the key that deleteCallLog deletes by.
	 */
	public int getCallId() {
		return id;
	}

	public int getLogNewFlag() {
		return logNew;
	}

}
