package com.zalderix.multylamp.service;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

/**
 * Writes one frame to the lamp socket of an IP. A lamp that is not connected loses the frame.
 */
class ByteDispatchTask implements Runnable {
    final WifiService service;
    final String ip;
    final byte[] bytes;

    ByteDispatchTask(WifiService service, String ip, byte[] bytes) {
        this.service = service;
        this.ip = ip;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        Socket socket = service.sockets.get(ip);
        if (socket == null || !socket.isConnected() || socket.isClosed()) {
            Log.w("WifiService", "no connected socket for " + ip + ", frame dropped");
            return;
        }
        try {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            Log.e("WifiService", "write to " + ip + " failed", e);
        }
    }
}
