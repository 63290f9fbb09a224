/*
 * Stand-in for the lamps (devices this project cannot have): plain Java, no dependency.
 * It holds the state of one or more lamps behind one address and answers the app as a lamp
 * would: the UDP discovery probe on port 8080 with its MAC address, the command frames
 * (FE EF LEN T1 T2 payload CHK) on TCP port 8080 from that state, which each command changes,
 * and the firmware image upload on TCP port 8082 with "Success". The same frame dialogue runs over
 * any pair of streams (converse), which the Bluetooth LE tests put behind a simulated GATT link.
 *
 * Run it on this machine with: java -cp target/classes standin.LampStandIn [host] [type[:productType]...]
 * (for example 127.0.0.1 148:1 145); it prints each frame it receives and each lamp's state after it.
 * A lamp's product type (0 unless given) is reported in its status; type 1 takes its timers as the
 * clock time, the others as seconds from now.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * start() runs three daemon threads over this object's shared state: the discovery thread answers
 * only a datagram equal to the probe bytes, the accept thread gives each TCP connection its own
 * thread running converse, which drops frames whose sum fails and passes the rest to the
 * synchronized handle, and the firmware thread compares the uploaded byte count with the length a
 * 0x21 frame stored earlier. stop() clears running and closes the sockets, so the blocked loops
 * end on their IOException.
 */
public class LampStandIn {
    public static final int PORT = 8080;
    public static final int FIRMWARE_PORT = 8082;

    /** One lamp's state. Times are absolute (ms since the epoch); 0 means not set. */
    public static class Lamp {
        public final int id;
        public int type;
        public int productType;
        public boolean on = true;
        public int lightness = 100;
        public int lightnessD = 100;
        public int r = 255, g = 255, b = 255;
        public int white;
        public int mode = 1;
        public int speed;
        public int state;
        public long timerOn, timerOff, alarm, wake, delayOff;

        Lamp(int id, int type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return "lamp " + id + " type " + type + (on ? " on" : " off") + " lightness " + lightness
                    + " lightness_d " + lightnessD + " rgb " + r + "," + g + "," + b + " white " + white
                    + " mode " + mode + " state " + state;
        }
    }

    public final String host;
    public final String mac;
    public final List<Lamp> lamps = new ArrayList<Lamp>();
    /** Firmware the lamp reports (0x20): boot slot, colour type, product type and version. */
    public int bootSlot = 0, colourType = 148, productType = 1;
    public String firmwareVersion = "V1.0.6.0";
    /** What the lamp was told to join (F1 01) and what it got on 8082. */
    public volatile String joinedSsid, joinedPassword;
    public volatile byte[] firmwareImage;
    public final List<String> received = new ArrayList<String>();

    private volatile int expectedFirmwareLength;
    private volatile boolean running;
    private DatagramSocket discovery;
    private ServerSocket server;
    private ServerSocket firmwareServer;
    private final List<Socket> clients = new ArrayList<Socket>();

    public LampStandIn(String host, String mac, int... types) {
        this.host = host;
        this.mac = mac;
        for (int i = 0; i < types.length; i++) {
            lamps.add(new Lamp(i + 1, types[i]));
        }
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int[] types = new int[Math.max(1, args.length - 1)];
        types[0] = 148;
        for (int i = 1; i < args.length; i++) {
            types[i - 1] = Integer.parseInt(args[i].split(":")[0]);
        }
        final LampStandIn standIn = new LampStandIn(host, "5CCF7F0A0B0C", types);
        for (int i = 1; i < args.length; i++) {
            if (args[i].contains(":")) {
                standIn.lamps.get(i - 1).productType = Integer.parseInt(args[i].split(":")[1]);
            }
        }
        standIn.start();
        System.out.println("lamp stand-in on " + host + " ports " + PORT + " (udp, tcp) and " + FIRMWARE_PORT);
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        running = true;
        InetAddress address = InetAddress.getByName(host);
        discovery = new DatagramSocket(null);
        discovery.setReuseAddress(true);
        discovery.bind(new InetSocketAddress(address, PORT));
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, PORT));
        firmwareServer = new ServerSocket();
        firmwareServer.setReuseAddress(true);
        firmwareServer.bind(new InetSocketAddress(address, FIRMWARE_PORT));
        thread("discovery", new Runnable() {
            public void run() {
                answerDiscovery();
            }
        });
        thread("lamp-server", new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
        thread("firmware-server", new Runnable() {
            public void run() {
                firmwareLoop();
            }
        });
    }

    public void stop() {
        running = false;
        closeQuietly(discovery);
        closeQuietly(server);
        closeQuietly(firmwareServer);
        dropConnections();
    }

    /** Closes the app's open connections, as a lamp that loses power would. */
    public void dropConnections() {
        synchronized (clients) {
            for (Socket socket : clients) {
                closeQuietly(socket);
            }
            clients.clear();
        }
    }

    public synchronized Lamp lamp(int id) {
        for (Lamp lamp : lamps) {
            if (lamp.id == id) {
                return lamp;
            }
        }
        return null;
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[64];
        byte[] probe = {(byte) 0xFE, (byte) 0xEF, 0x03, (byte) 0xE4, 0x00, 0x1B};
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                discovery.receive(packet);
                if (Arrays.equals(probe, Arrays.copyOf(packet.getData(), packet.getLength()))) {
                    byte[] reply = mac.getBytes(StandardCharsets.US_ASCII);
                    discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = server.accept();
                synchronized (clients) {
                    // a connection accepted while stop() closes the server is dropped too
                    if (!running) {
                        closeQuietly(socket);
                        return;
                    }
                    clients.add(socket);
                }
                thread("lamp-connection", new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            converse(socket.getInputStream(), socket.getOutputStream());
        } catch (IOException e) {
            // the app or stop() closed the connection
        } finally {
            closeQuietly(socket);
        }
    }

    /**
     * Reads command frames from in and answers each on out until in ends, as the lamp does on its
     * TCP connection; the Bluetooth tests run it behind a simulated GATT link.
     */
    public void converse(InputStream in, OutputStream out) throws IOException {
        while (true) {
            int head = in.read();
            if (head < 0) {
                return;
            }
            if (head != 0xFE || in.read() != 0xEF) {
                continue;
            }
            int length = in.read();
            byte[] body = readFully(in, length);
            int t1 = body[0] & 0xFF, t2 = body[1] & 0xFF;
            byte[] payload = Arrays.copyOfRange(body, 2, body.length - 1);
            int sum = t1 + t2;
            for (byte b : payload) {
                sum += b & 0xFF;
            }
            if (((sum ^ 0xFF) & 0xFF) != (body[body.length - 1] & 0xFF)) {
                continue;
            }
            handle(t1, t2, payload, out);
        }
    }

    private synchronized void handle(int t1, int t2, byte[] p, OutputStream out) throws IOException {
        String frame = String.format("%02X %02X%s", t1, t2, hex(p));
        received.add(frame);
        System.out.println("lamp stand-in got " + frame);
        List<Lamp> targets = new ArrayList<Lamp>();
        for (Lamp lamp : lamps) {
            if (t2 == 0 || lamp.id == t2) {
                targets.add(lamp);
            }
        }
        long now = System.currentTimeMillis();
        switch (t1) {
            case 0xE4:
                for (Lamp l : targets) {
                    send(out, 0xE4, l.id, l.on ? 0x11 : 0x12, l.lightness, l.r, l.g, l.b, l.mode, l.type, l.productType,
                            l.lightnessD, l.speed, l.white, l.state);
                }
                break;
            case 0xE6:
                for (Lamp l : targets) {
                    int[] data = new int[16];
                    put(data, 0, l.timerOn, now);
                    put(data, 4, l.timerOff, now);
                    put(data, 8, l.alarm, now);
                    put(data, 12, l.wake, now);
                    send(out, 0xE6, l.id, data);
                }
                break;
            case 0x20:
                byte[] version = firmwareVersion.getBytes(StandardCharsets.US_ASCII);
                byte[] hardware = "H1".getBytes(StandardCharsets.US_ASCII);
                int[] info = new int[7 + version.length + hardware.length];
                info[0] = bootSlot;
                info[1] = colourType;
                info[2] = productType >> 8;
                info[3] = productType & 0xFF;
                info[4] = 1;
                info[5] = version.length;
                for (int i = 0; i < version.length; i++) {
                    info[6 + i] = version[i];
                }
                info[6 + version.length] = hardware.length;
                for (int i = 0; i < hardware.length; i++) {
                    info[7 + version.length + i] = hardware[i];
                }
                send(out, 0x20, 0, info);
                break;
            case 0x21:
                expectedFirmwareLength = ((p[0] & 0xFF) << 24) | ((p[1] & 0xFF) << 16) | ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
                break;
            case 0xF1:
                int ssidLength = p[0] & 0xFF;
                joinedSsid = new String(p, 1, ssidLength, StandardCharsets.UTF_8);
                joinedPassword = new String(p, 2 + ssidLength, p[1 + ssidLength] & 0xFF, StandardCharsets.UTF_8);
                break;
            default:
                for (Lamp l : targets) {
                    command(l, t1, p, now, out);
                }
        }
        if (t1 != 0xE4 && t1 != 0xE6) {
            for (Lamp lamp : lamps) {
                System.out.println("  " + lamp);
            }
        }
    }

    private void command(Lamp l, int t1, byte[] p, long now, OutputStream out) throws IOException {
        switch (t1) {
            case 0xA1:
                l.on = true;
                if (p.length >= 3) {
                    l.r = p[0] & 0xFF;
                    l.g = p[1] & 0xFF;
                    l.b = p[2] & 0xFF;
                    l.state = 0;
                } else if (p.length == 2) {
                    l.white = p[1] & 0xFF;
                    l.state = 1;
                }
                break;
            case 0xA2:
                l.lightness = p[0] & 0xFF;
                send(out, 0xC1, l.id, l.lightness);
                break;
            case 0xA3:
                l.on = (p[0] & 0xFF) == 0x11;
                send(out, 0xA6, l.id, l.on ? 0x11 : 0x12);
                break;
            case 0xA4:
                l.speed = p[0] & 0xFF;
                break;
            case 0xA5:
                l.on = true;
                l.mode = p[0] & 0xFF;
                l.state = 2;
                send(out, 0xC3, l.id, l.mode);
                break;
            case 0xA7:
                l.lightnessD = p[0] & 0xFF;
                send(out, 0xC7, l.id, l.lightnessD);
                break;
            case 0xB1: l.timerOn = at(l, p, now); break;
            case 0xB2: l.timerOn = 0; break;
            case 0xB3: l.timerOff = at(l, p, now); break;
            case 0xB4: l.timerOff = 0; break;
            case 0xB7: l.delayOff = at(l, p, now); break;
            case 0xB8: l.delayOff = 0; break;
            case 0xB9: l.wake = at(l, p, now); break;
            case 0xBA: l.wake = 0; break;
            case 0xD3: l.alarm = at(l, p, now); break;
            case 0xD4: l.alarm = 0; break;
            default:
                break;
        }
    }

    /**
     * A timer frame's time as an absolute time: for product type 1 the clock time (hour, minute,
     * second) next to come, for the others a 3-byte big-endian count of seconds from now.
     */
    private static long at(Lamp l, byte[] p, long now) {
        if (l.productType == 1) {
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(now);
            next.set(Calendar.HOUR_OF_DAY, p[0] & 0xFF);
            next.set(Calendar.MINUTE, p[1] & 0xFF);
            next.set(Calendar.SECOND, p[2] & 0xFF);
            next.set(Calendar.MILLISECOND, 0);
            if (next.getTimeInMillis() <= now) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            return next.getTimeInMillis();
        }
        int seconds = ((p[0] & 0xFF) << 16) | ((p[1] & 0xFF) << 8) | (p[2] & 0xFF);
        return now + seconds * 1000L;
    }

    /** A timer as flag (2 set, 1 not) and the seconds left, rounded up, in 3 bytes. */
    private static void put(int[] data, int at, long time, long now) {
        data[at] = time > now ? 2 : 1;
        long seconds = time > now ? (time - now + 999) / 1000 : 0;
        data[at + 1] = (int) (seconds >> 16) & 0xFF;
        data[at + 2] = (int) (seconds >> 8) & 0xFF;
        data[at + 3] = (int) seconds & 0xFF;
    }

    private static void send(OutputStream out, int t1, int t2, int... payload) throws IOException {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xEF;
        frame[2] = (byte) (payload.length + 3);
        frame[3] = (byte) t1;
        frame[4] = (byte) t2;
        int sum = t1 + t2;
        for (int i = 0; i < payload.length; i++) {
            frame[5 + i] = (byte) payload[i];
            sum += payload[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) (sum ^ 0xFF);
        out.write(frame);
        out.flush();
    }

    private void firmwareLoop() {
        while (running) {
            try {
                Socket socket = firmwareServer.accept();
                socket.setSoTimeout(3000);
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[1024];
                try {
                    while (expectedFirmwareLength == 0 || image.size() < expectedFirmwareLength) {
                        int n = in.read(buffer);
                        if (n < 0) {
                            break;
                        }
                        image.write(buffer, 0, n);
                    }
                } catch (SocketTimeoutException e) {
                    // the app stopped sending
                }
                firmwareImage = image.toByteArray();
                socket.getOutputStream().write((image.size() == expectedFirmwareLength ? "Success" : "Failure")
                        .getBytes(StandardCharsets.US_ASCII));
                socket.getOutputStream().flush();
                Thread.sleep(1500);
                socket.close();
            } catch (IOException e) {
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new IOException("connection closed");
            }
            read += n;
        }
        return data;
    }

    private static String hex(byte[] p) {
        StringBuilder s = new StringBuilder();
        for (byte b : p) {
            s.append(String.format(" %02X", b & 0xFF));
        }
        return s.toString();
    }

    private static void thread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
