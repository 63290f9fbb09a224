package com.zalderix.multylamp.service;

import com.c.a.util.RingBuffer;

/**
 * Same behaviour as DelayedByteWriter: run writes the single byte bytes[index] into buffer.
 */
class ByteWriteTask implements Runnable {
    final BluetoothLEService service;
    final RingBuffer buffer;
    final byte[] bytes;
    final int index;

    ByteWriteTask(BluetoothLEService b,RingBuffer buffer, byte[] bytes, int index) {
        this.service = b;
        this.buffer = buffer;
        this.bytes = bytes;
        this.index = index;
    }

    public void run() {
        this.buffer.write(this.bytes[this.index]);
    }
}
