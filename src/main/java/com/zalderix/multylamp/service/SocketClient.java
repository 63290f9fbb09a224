package com.zalderix.multylamp.service;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the lamps on the phone's network: broadcasts the status query frame (FE EF 03 E4 00 1B)
 * over UDP to DISCOVERY_PORT on the subnet's broadcast address, and each lamp answers with its
 * MAC address as text. Every lamp that answers within LISTEN_MS is reported once, as
 * "ip" + "xxx" + "mac". The system property lamp.discovery.host replaces the broadcast address
 * with one host (for example 127.0.0.1 to reach a stand-in on this machine).
 */
public class SocketClient {
    public static final int DISCOVERY_PORT = 8080;
    static final int LISTEN_MS = 3000;
    static final byte[] PROBE = {(byte) 0xFE, (byte) 0xEF, 0x03, (byte) 0xE4, 0x00, 0x1B};

    /** Told about each lamp found. */
    public interface SocketCallback {
        void onConnectInfo(String info);
    }

    private final String phoneIp;
    private SocketCallback callback;

    public SocketClient(String phoneIp) {
        this.phoneIp = phoneIp;
    }

    public void setCallback(SocketCallback callback) {
        this.callback = callback;
    }

    /** Sends the probe and listens for answers on a thread of its own. */
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                discover();
            }
        }, "lamp-discovery").start();
    }

    /** The address the probe goes to: the setting, else the /24 broadcast address of phoneIp. */
    String target() {
        String host = System.getProperty("lamp.discovery.host");
        if (host != null && host.length() > 0) {
            return host;
        }
        return phoneIp.substring(0, phoneIp.lastIndexOf('.') + 1) + "255";
    }

    private void discover() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(LISTEN_MS);
            socket.send(new DatagramPacket(PROBE, PROBE.length, InetAddress.getByName(target()), DISCOVERY_PORT));
            Set<String> found = new HashSet<String>();
            byte[] buffer = new byte[64];
            long end = System.currentTimeMillis() + LISTEN_MS;
            while (System.currentTimeMillis() < end) {
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String ip = reply.getAddress().getHostAddress();
                String mac = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.US_ASCII).trim();
                if (mac.length() > 0 && found.add(ip) && callback != null) {
                    callback.onConnectInfo(ip + "xxx" + mac);
                }
            }
        } catch (Exception e) {
            Log.e("SocketClient", "lamp discovery failed", e);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
