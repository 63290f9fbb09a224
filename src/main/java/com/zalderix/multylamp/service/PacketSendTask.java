/*
 * Writes a fixed packet to one device address through the service's writeToDevice, then sleeps 1
 * ms, which spaces out tasks only when they run one after another on the same thread.
 */
package com.zalderix.multylamp.service;

class PacketSendTask implements Runnable {
    final BluetoothLEService service;
    final byte[] bytes;
    final String address;

    PacketSendTask(BluetoothLEService service,byte[] bytes, String address) {
        this.service = service;
        this.bytes = bytes;
        this.address = address;
    }

    public void run() {
        service.writeToDevice(this.bytes, this.address);
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
