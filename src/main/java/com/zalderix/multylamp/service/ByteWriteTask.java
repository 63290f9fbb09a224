/*
 * Writes exactly one byte, bytes[index], into the given RingBuffer each time it runs; the array
 * and index are fixed at construction, so a whole array takes one task per index.
 */
package com.zalderix.multylamp.service;

import com.c.a.util.RingBuffer;

class ByteWriteTask implements Runnable {
    final BluetoothLEService service;
    final RingBuffer buffer;
    final byte[] bytes;
    final int index;

    ByteWriteTask(BluetoothLEService bluetoothLEService, RingBuffer ringBuffer, byte[] bytes, int index) {
        this.service = bluetoothLEService;
        this.buffer = ringBuffer;
        this.bytes = bytes;
        this.index = index;
    }

    public void run() {
        this.buffer.write(this.bytes[this.index]);
    }
}
