/*
 * Fixed 2048-byte circular FIFO of bytes: write appends at writeIndex, read and readAll consume
 * from readIndex, and both indexes wrap modulo 2048. One slot is always left unused so that equal
 * indexes mean empty, which caps the content at 2047 bytes.
 */
package com.c.a.util;

public class RingBuffer {

    private int readIndex = 0;
    private int writeIndex = 0;

    private byte[] buffer = new byte[2048];

    private Boolean isEmpty() {
        return readIndex == writeIndex;
    }

    private Boolean isFull() {
        // With readIndex 0 and writeIndex 2047, advancing would hit readIndex, so the buffer is
        // full at 2047 bytes.
        return (writeIndex + 1) % 2048 == readIndex;
    }

    public byte read() {
        if (isEmpty()) {
            throw new IllegalArgumentException("Alex: get from empty buffer !!!!!!!!!!");
        } else {
            byte myByte = buffer[readIndex];
            readIndex = (readIndex + 1) % 2048;
            return myByte;
        }
    }

    /**
     * A full buffer drops the new byte and returns false instead of overwriting unread data.
     */
    public Boolean write(byte myByte) {
        if (isFull()) {
            return false;
        } else {
            buffer[writeIndex] = myByte;
            writeIndex = (writeIndex + 1) % 2048;
            return true;
        }
    }

    public byte[] readAll() {
        if (isEmpty()) {
            return new byte[0];
        } else {
            int readableBytes = 0;
            if (readIndex < writeIndex) {
                readableBytes = writeIndex - readIndex;
            } else {
                // Wrapped case: readIndex 2000 and writeIndex 10 give 48 + 10 = 58 bytes.
                readableBytes = 2048 - readIndex + writeIndex;
            }

            byte[] bytes = new byte[readableBytes];
            if (readIndex < writeIndex) {
                for (int i = readIndex; i < writeIndex; i++) {
                    bytes[i - readIndex] = buffer[i];
                }
            } else {
                for (int i = readIndex; i < 2048; i++) {
                    bytes[i - readIndex] = buffer[i];
                }
                for (int i = 0; i < writeIndex; i++) {
                    bytes[i + 2048 - readIndex] = buffer[i];
                }
            }
            // Draining is done by catching readIndex up to writeIndex.
            readIndex = writeIndex;
            return bytes;
        }
    }

    public int size() {
        int size = 0;
        if (writeIndex >= readIndex) {
            size = writeIndex - readIndex;
        } else {
            size = writeIndex + (2048 - readIndex);
        }
        return size;
    }
}
