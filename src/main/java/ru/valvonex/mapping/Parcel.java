/*
 * One growable array with a write end (mSize) and a separate read cursor (mPosition). Writes
 * append at mSize, and reads consume from mPosition without moving mSize. Longs and floats go
 * through writeInt, so every multi-byte value shares one byte order.
 */
package ru.valvonex.mapping;

import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte buffer the models are written to and read back from, in the same order (big-endian). A
 * string is its UTF-8 length, -1 for null, then its bytes.
 */
public final class Parcel {
    /**
     * Can be longer than mSize after growth; only the first mSize bytes hold data.
     */
    private byte[] mData;
    private int mSize;
    private int mPosition;

    public Parcel() {
        mData = new byte[256];
    }

    public Parcel(byte[] data) {
        mData = data;
        // The given array is used as it is, with its whole length counted as written and the read
        // cursor at 0.
        mSize = data.length;
    }

    public byte[] marshall() {
        // Copies out only the written bytes, so spare capacity is not included.
        return Arrays.copyOf(mData, mSize);
    }

    public void writeByte(byte value) {
        ensure(1);
        mData[mSize++] = value;
    }

    public void writeInt(int value) {
        ensure(4);
        // Most significant byte first: 0x01020304 is written as 01 02 03 04.
        for (int shift = 24; shift >= 0; shift -= 8) {
            mData[mSize++] = (byte) (value >>> shift);
        }
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    public void writeString(String value) {
        if (value == null) {
            // -1 marks null, while an empty string writes length 0 and no bytes, so the two stay
            // distinct.
            writeInt(-1);
        } else {
            final byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeInt(bytes.length);
            ensure(bytes.length);
            System.arraycopy(bytes, 0, mData, mSize, bytes.length);
            mSize += bytes.length;
        }
    }

    public byte readByte() {
        check(1);
        return mData[mPosition++];
    }

    public int readInt() {
        check(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // Masking with 0xFF stops a negative byte from sign-extending over the bits already
            // collected.
            value = (value << 8) | (mData[mPosition++] & 0xFF);
        }
        return value;
    }

    public long readLong() {
        final long high = readInt();
        // The low half is masked to 32 bits; otherwise a negative low int would set all the high
        // bits. High 1 and low -1 give 0x1FFFFFFFF.
        return (high << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public String readString() {
        final int length = readInt();
        // Any negative length reads as null, not just -1.
        if (length < 0) {
            return null;
        }
        check(length);
        final String value = new String(mData, mPosition, length, StandardCharsets.UTF_8);
        mPosition += length;
        return value;
    }

    private void ensure(int count) {
        if (mSize + count > mData.length) {
            // Doubles the capacity, or grows exactly to fit when one write needs more than double.
            mData = Arrays.copyOf(mData, Math.max(mData.length * 2, mSize + count));
        }
    }

    private void check(int count) {
        // Comparing count with the bytes left, rather than mPosition + count with mSize, cannot
        // overflow for a huge length.
        if (count > mSize - mPosition) {
            throw new BufferUnderflowException();
        }
    }
}
