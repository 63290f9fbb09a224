/*
 * Uses only RingBuffer's public methods. It writes and drains 2040 bytes so that both positions
 * have moved on, then writes an eleven-byte frame and reads back one byte and then the rest to
 * check their order.
 */
package com.c.a.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The sockets read lamp frames through this buffer: order, wrap-around and the full case. */
public class RingBufferTest {

    @Test
    public void keepsOrderAcrossTheWrapAndDropsBytesWhenFull() {
        RingBuffer buffer = new RingBuffer();
        for (int i = 0; i < 2040; i++) {
            assertTrue(buffer.write((byte) i));
        }
        assertEquals(2040, buffer.readAll().length);
        byte[] frame = {(byte) 0xFE, (byte) 0xEF, 3, (byte) 0xE4, 0, 0x1B, 1, 2, 3, 4, 5};
        for (byte b : frame) {
            buffer.write(b);
        }
        assertEquals(frame.length, buffer.size());
        assertEquals((byte) 0xFE, buffer.read());
        byte[] rest = buffer.readAll();
        assertArrayEquals(java.util.Arrays.copyOfRange(frame, 1, frame.length), rest);
        assertEquals(0, buffer.size());

        // The buffer holds 2047 bytes: every one of these writes succeeds, the next one returns
        // false, and the size stays 2047.
        for (int i = 0; i < 2047; i++) {
            assertTrue(buffer.write((byte) 1));
        }
        assertFalse(buffer.write((byte) 2));
        assertEquals(2047, buffer.size());
    }
}
