package com.nd.old.mms.util;

/**
 * An id with its text (a group id and title, a contact id and number). Two entities are equal
 * when both key and value are.
 */
public class KeyValueEntity {

	private final long key;
	private final String value;

	public KeyValueEntity(long key, String value) {
		this.key = key;
		this.value = value;
	}

	public long getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof KeyValueEntity)) {
			return false;
		}
		KeyValueEntity other = (KeyValueEntity) o;
		// Two null values count as equal, so an entity with no text still equals its copy.
		return key == other.key && (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		// Both halves of the long key are folded in, as Long.hashCode does, so entities that are
		// equal hash alike.
		return 31 * (int) (key ^ (key >>> 32)) + (value == null ? 0 : value.hashCode());
	}
}
