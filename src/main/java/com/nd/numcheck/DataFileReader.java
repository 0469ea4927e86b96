package com.nd.numcheck;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Random access to one of CheckPhoneNum's data files. The whole stream is read into memory when
 * the reader is made, so seek may go to any absolute offset, also backwards. Reads past the end
 * return -1 and leave the buffer as it was. readInt is little-endian, like the person.dat records.
 */
public class DataFileReader {

	private final byte[] data;
	private int position;

	public DataFileReader(CheckPhoneNum owner, InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			// Stops at end of stream (-1) and also on a read that returns 0 bytes.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws; the caller's stream is always consumed
			// and closed.
			in.close();
		}
		data = out.toByteArray();
	}

	public int read(byte[] b) {
		return read(b, 0, b.length);
	}

	public int read(byte[] b, int off, int len) {
		if (position >= data.length) {
			return -1;
		}
		int n = Math.min(len, data.length - position);
		System.arraycopy(data, position, b, off, n);
		position += n;
		return n;
	}

	public byte readByte() {
		// Past the end each byte reads as -1 (0xFF), so readInt there returns -1.
		return position < data.length ? data[position++] : -1;
	}

	public int readInt() {
		// Operands are evaluated left to right, so the first byte is the lowest: bytes 01 02 00 00
		// give 0x0201 = 513.
		return (readByte() & 0xff) | (readByte() & 0xff) << 8 | (readByte() & 0xff) << 16
				| (readByte() & 0xff) << 24;
	}

	public void seek(long offset) {
		// Clamped to [0, length]; seeking past the end makes the next read return -1.
		position = (int) Math.min(Math.max(offset, 0), data.length);
	}

	public void close() {
	}
}
