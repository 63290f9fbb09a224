/*
 * Keeps a TCP connection on port 8080 to each IP passed to addSocket and turns the bytes received
 * into lamp state updates and broadcasts. onCreate loads groups and lamps from the database, hands
 * the phone's own Wi-Fi address to a SocketClient whose callback is this service, registers the
 * action receiver and starts helper tasks. Per IP, a connector thread connects, reconnects and
 * copies received bytes into that IP's RingBuffer, then notifies the IP's lock object, on which a
 * reader thread waits before parsing whole packets. onDestroy clears the shared running flag,
 * closes the sockets and wakes the readers.
 */
package com.zalderix.multylamp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zalderix.multylamp.config.AppConfig;
import com.c.a.util.BluetoothUtils;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.RingBuffer;
import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.core.DatabaseManager;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.InnerGroup;
import com.zalderix.multylamp.entity.Lamp;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiService extends Service implements SocketClient.SocketCallback {
    /**
     * Static and written by every connector thread, so it only reflects the latest connect attempt
     * or result across all IPs; it is set false at the start of each attempt.
     */
    public static boolean connected;

    /**
     * Per-IP receive buffer and monitor, both created once by addSocket: the connector fills the
     * buffer and notifies the monitor, and the reader waits on it and parses.
     */
    private Map<String, RingBuffer> readBuffers = new HashMap<>();
    private Map<String, Object> locks = new HashMap<>();
    /**
     * Loop condition for every reader and connector thread; a thread sees it turn false only after
     * waking from a wait or a blocked socket call.
     */
    boolean running = true;
    /**
     * Latest Socket per IP, stored by the connector before it connects so onDestroy can close one
     * that is still connecting; removed after the connect timeout.
     */
    Map<String, Socket> sockets = new HashMap<>();
    /**
     * Filled only for the Multi product; lamps are found by this MAC plus lampId, so packets from
     * an IP with no entry pass a null MAC on.
     */
    Map<String, String> macByIp = new HashMap<>();//实现通过ip得到mac识别码

    /**
     * One worker thread, so ByteDispatchTask runs from sendBytes happen one at a time in
     * submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    private com.d.a.DbManager dbManager;

    /**
     * Builds dotted text from the low byte upwards, the byte order WifiInfo.getIpAddress uses; for
     * example 0x0101A8C0 gives 192.168.1.1.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 获取本机wifi ip并以此初始化连接
     **/
    final void initWifiIp() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        System.out.println("init ip() --- wifi ip:" + ip);
        connectSocket(ip);
    }

    /**
     * Copies the first count bytes of a read chunk into the IP's RingBuffer and drops bytes for an
     * IP addSocket never registered; synchronized on the service, so two connector threads never
     * run it at once.
     */
    private synchronized void feedBytes(String ip, int count, byte[] readBuffer) {
        RingBuffer buffer = readBuffers.get(ip);
        if (buffer == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            buffer.write(readBuffer[i]);
        }
    }

    /**
     * Reads one packet laid out as FE EF count cmd lampId data checksum, where count covers the
     * bytes after itself, so data holds count-3 bytes. The caller must hold lock's monitor,
     * because the method waits on lock until the whole packet has arrived; SocketReader calls it
     * only that way.
     */
    private void parsePacket(String ip, RingBuffer buffer, Object lock) {
        String result;
        BluetoothUtils.logError("start read message");
        // A wrong header byte is still consumed, so the reader's next pass starts one byte further
        // on and the stream resynchronises at the next FE EF; the byte casts make both sides
        // signed, so FE compares as -2.
        int head = (byte) (buffer.read() & 0xFF);
        if (head != (byte) 0xFE) {
            result = "包头1错误！！";
        } else {
            head = (byte) (buffer.read() & 0xFF);
            if (head != (byte) 0xEF) {
                result = "包头2错误！！";
            } else {
                // Fewer than 3 bytes cannot hold cmd, lampId and checksum, so the packet is
                // abandoned with its three leading bytes already consumed.
                int count = buffer.read() & 0xFF;
                if (count < 3) {
                    BluetoothUtils.logError("包长度错误！！ count = " + count);
                    return;
                }
                // Blocks until the rest of the packet is buffered; each notify after the connector
                // feeds bytes wakes this wait to check the size again.
                while (buffer.size() < count) {
                    Log.e("BlueToothTool", "no more data,waiting");
                    try {
                        lock.wait();
                        BluetoothUtils.logError("continue read message");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                int cmd = buffer.read() & 0xFF;
                int lampId = buffer.read() & 0xFF;

                byte[] data = new byte[count - 3];
                int sum = 0;
                for (int i = 0; i < data.length; i++) {
                    data[i] = buffer.read();
                    sum += data[i];
                }

                // The checksum is the low byte of cmd + lampId + all data bytes, inverted; data
                // bytes are added signed, which leaves the low byte the same. Example: A6 01 with
                // data 11 sums to 0xB8, so the checksum is 0x47 and the whole frame is FE EF 04 A6
                // 01 11 47.
                int checksum = buffer.read() & 0xFF;
                int calc = (cmd + lampId + sum) & 0xFF;
                calc ^= 0xFF;
                Intent intent = new Intent();
                if (checksum != calc) {
                    result = "校验错误！！ 应该为：" + Integer.toHexString(calc);
                } else {
                    String debugData = "";

                    // The switch only picks the action and updates LampManager; every packet that
                    // passes the checksum is broadcast afterwards with the sender's MAC and data.
                    // 0xc7 and 0xc1 share the lightness action but update lamps through different
                    // LampManager calls.
                    switch (cmd) {
                        case 0x20://获取版本更新信息
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_UPDATE_INFO");
                            intent.putExtra("ip", ip);
                            break;
                        //接收到灯具状态信息
                        case 0xe4:
                            Log.i("", "GET_SYSTEM_STATE");
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE");
                            String wifiName = PreferenceUtils.getStringPref(this, "wifiName");
                            LampManager.handleLampStatus(wifiName, ip, macByIp.get(ip), lampId, data);
                            break;
                        case 0xa6://获取开关状态
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_SWITCH_STATE");
                            Lamp lamp = LampManager.findLamp(lampId, macByIp.get(ip));
                            if (lamp != null && data.length > 0) {
                                // 0x11 means on, the same value NotificationReceiver sends to
                                // switch a lamp on; any other first byte counts as off.
                                lamp.setOn((data[0] & 0xFF) == 0x11);
                                Log.i("WifiService", "ip:" + ip + " isOn:" + lamp.isOn());
                            }
                            break;

                        case 0xc7:
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_LIGHTNESS");
                            LampManager.setDualColorLightness(macByIp.get(ip),lampId,data);
                            break;
                        case 0xc1://获取亮度
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_LIGHTNESS");
                            LampManager.updateLightness(macByIp.get(ip), lampId, data);
                            break;
                        case 0xc2://获取色温
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_COLOR_TEM");
                            break;
                        case 0xc3://获取调节模式
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_MODE");
                            Lamp mlamp = LampManager.findLamp(lampId, macByIp.get(ip));
                            if (mlamp != null && data.length > 0) {
                                mlamp.setModeId(data[0] & 0xFF);
                            }
                            break;
                        case 0xc4://获取模式速度
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_MODE_SPEED");
                            break;
                        case 0xe6://获取定时信息
                            intent.setAction("com.zalderix.multylamp.service.ACTION_GET_TIMER_INFO");
                            LampManager.updateTimers(macByIp.get(ip), lampId, data);
                            break;
                        case 0x90:
                            intent.setAction("com.zalderix.multylamp.service.ACTION_LAMP_TYPE");
                            Lamp lam = LampManager.findLamp(lampId, macByIp.get(ip));
                            if (lam != null && data.length > 0) {
                                lam.setType(data[0] & 0xFF);
                            }

                            break;

                        case 0x2f://接收到灯具发送的Heart Check数据包
                            Lamp lm = LampManager.findLamp(lampId, macByIp.get(ip));
                            if (lm != null) {
                                // The heartbeat time is the phone's receive time, not a value from
                                // the packet; data[0], when present, is stored as a signed byte
                                // for the RSSI.
                                lm.setHeartCheckTime(System.currentTimeMillis());
                                if (data.length > 0) {
                                    lm.setRSSI(data[0]);
                                }
                                Log.i("", "获取到心跳检测包，lamp最新时间" + lm.getHeartCheckTime() / 1000);
                                for (int i = 0; i < LampManager.lamps.size(); i++) {
                                    Log.e("", "allLamp中的lamp最新时间:" + LampManager.lamps.get(i).getHeartCheckTime() / 1000);
                                }
                            } else {
                                Log.e("", "严重错误，获取到心跳包却没有找到对应灯具");
                            }
                            break;
                    }
                    intent.putExtra("mac", macByIp.get(ip));
                    intent.putExtra("data", data);
                    sendBroadcast(intent);

                    for (int i = 0; i < data.length; i++) {
                        debugData += " " + Integer.toHexString(data[i] & 0xFF);
                    }
                    result = ip + "解析数据：0x " + Integer.toHexString(count) + " " + Integer.toHexString(cmd) + " " + Integer.toHexString(lampId) + " "
                            + debugData + " " + Integer.toHexString(checksum);
                }
            }
        }
        BluetoothUtils.logError(result);
    }

    /**
     * Actions handled by wifiReceiver, which onCreate registers with this filter and onDestroy
     * unregisters.
     */
    private static IntentFilter createActionFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalderix.multylamp.service.ACTION_DATA_SEND");
        intentFilter.addAction("com.zalderix.multylamp.service.ACTION_GROUP_SAVE");
        intentFilter.addAction("com.zalderix.multylamp.service.IP_INIT");
        intentFilter.addAction("com.zalderix.lamp.services.ACTION_GATT_CONNECT");
        return intentFilter;
    }


    public void startDataLoop(Context context) {
        new Thread(new WifiStartTask(this, context)).start();
    }

    @Override
    public void onConnectInfo(String info) {
        // info is expected as ip, the literal text xxx, then mac; text without that separator
        // fails on infos[1].
        String[] infos = info.split("xxx");
        String ip = infos[0];
        String mac = infos[1];

        //连接上灯具后，发送获取灯具信息的数据包
        DataService.getInstance().send(this, ip, 0xE4, 0x00);
        DataService.getInstance().send(this, ip, 0xE6, 0x00);

        // Only the Multi product keeps its own socket per lamp, and the sockets check stops a
        // second connector starting once one has stored its socket; the single-lamp and test
        // products instead pass ip and mac on in a broadcast. The E4 and E6 queries above go out
        // for every product.
        if(AppConfig.productEntity == ConfigEntity.Product_Entity.Multi) {
            macByIp.put(ip, mac);
            if (sockets.get(ip) == null) {
                addSocket(ip);
            }
        }else if (AppConfig.productEntity == ConfigEntity.Product_Entity.SingleLamp
                || AppConfig.productEntity == ConfigEntity.Product_Entity.Test) {
            Intent intent = new Intent("wifiServiceGetLampUDPInfo");
            intent.putExtra("ip",ip);
            intent.putExtra("mac",mac);
            sendBroadcast(intent);
        }
    }

    public void sendBytes(byte[] bytes, String ip) {
        executor.execute(new ByteDispatchTask(this,ip,bytes));
    }

    /**
     * Asks every lamp socket for its status (E4) and its timers (E6).
     */
    void queryAll(Context context) {
        // Loops over a copy of the IP set, so connector threads putting or removing sockets
        // meanwhile do not change what this loop visits.
        for (String ip : new java.util.ArrayList<String>(sockets.keySet())) {
            DataService.getInstance().send(context, ip, 0xE4, 0x00);
            DataService.getInstance().send(context, ip, 0xE6, 0x00);
        }
    }

    public void scheduleWakeup(Context context) {
        // new Handler() binds to the calling thread's Looper, so when called from onCreate the
        // task runs on the main thread 2 s later.
        new Handler().postDelayed(new WifiWakeupTask(this,context), 2000);
    }

    /**
     * The buffer, lock and reader thread are made only on the first call for an IP, but each call
     * starts one more connector thread for it.
     */
    public void addSocket(String ip) {
        Log.i(WifiService.class.getName(), "addNewSocket ip:" + ip);
        Object lock = new Object();
        if (!locks.containsKey(ip)) {
            readBuffers.put(ip, new RingBuffer());
            locks.put(ip, lock);
            new Thread(new SocketReader(ip, lock)).start();
        }
        new Thread(new SocketConnector(ip)).start();
    }

    public void connectSocket(String ip) {
        SocketClient client = new SocketClient(ip);
        client.setCallback(WifiService.this);
        client.connect();
    }


    /**
     * Parses packets for one IP, holding the lock while it checks the buffer so that its own wait
     * and the waits inside parsePacket are allowed; it sleeps on the lock while fewer than 3 bytes
     * are buffered.
     */
    private class SocketReader implements Runnable {

        private String ip;
        private Object lock;

        public SocketReader(String ip, Object lock) {
            this.lock = lock;
            this.ip = ip;
        }

        public void run() {
            RingBuffer readBuffer = readBuffers.get(ip);
            while (running) {
                synchronized (lock) {

                    try {
                        System.out.println("buffer.size:" + readBuffer.size());
                        // at least 3 bytes are needed to parse a packet
                        if (readBuffer.size() >= 3) {
                            parsePacket(ip, readBuffer, lock);
                        } else {
                            lock.wait();
                        }

                    } catch (Exception e) {
                        // An exception from parsing is swallowed and the thread waits for the next
                        // notify instead of ending.
                        try {
                            Log.e("BlueToothTool", "no more data,waiting");
                            lock.wait();
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
            Log.i("", "APUReader thread is closed");
        }
    }

    /**
     * Connects with a 3 s timeout and pauses 1 s after each failure. failCnt is reset by each good
     * connection, so the 9th failure in a row broadcasts a timeout, drops the IP from macByIp and
     * sockets, and ends the thread.
     */
    private class SocketConnector implements Runnable {

        private String ip;
        /**
         * Receive chunk of at most 30 bytes, reused for every read; feedBytes copies only the
         * count bytes the read filled.
         */
        private byte[] readBuffer = new byte[30];

        public SocketConnector(String ip) {
            this.ip = ip;
        }

        public void run() {
            int failCnt = 0;

            while (running) {
                // Each attempt, the first included, starts by broadcasting a disconnect and
                // clearing the shared connected flag.
                sendBroadcast(new Intent("com.zalderix.multylamp.service.ACTION_GATT_DISCONNECTED"));
                connected = false;
                Log.i("", "begin create Socket-ip:" + ip);
                Socket socket = null;
                try {
                    // The class lock is shared by every connector, so only one socket in the
                    // service is being created and connected at a time; an unreachable IP can hold
                    // the others back up to the 3 s timeout per attempt.
                    synchronized (SocketConnector.class) {
                        Log.i("", "lock start");
                        socket = new Socket();
                        sockets.put(ip, socket);
                        Log.i("", "lock end");
                        socket.connect(new InetSocketAddress(ip, 8080), 3000);
                    }
                } catch (Exception e) {
                    List<Lamp> lampsByIp = LampManager.getLampsByIp(ip);
                    for(int i = 0; i < lampsByIp.size(); i ++){
                        lampsByIp.get(i).setConnected(false);
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    // failCnt is 0 on the first failure and 8 on the ninth in a row, which
                    // broadcasts the timeout and ends the thread; failures two to eight log a
                    // retry message, and each failure that does not end the thread is followed by
                    // the 1 s pause.
                    if (failCnt == 8) {
                        BluetoothUtils.logError("ip:" + ip + " Couldn't connect socket after " + failCnt + " times, continuing to retry silently");
                        Intent intentTimeOut = new Intent("com.zalderix.multylamp.service.ACTION_GATT_CONNECT_TIME_OUT");
                        sendBroadcast(intentTimeOut);
                        macByIp.remove(ip);
                        sockets.remove(ip);
                        break;
                    }
                    if (failCnt > 0 && failCnt < 8) {
                        BluetoothUtils.logError("ip:" + ip + " Couldn't connect socket; retrying after timeout.");
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                    failCnt++;
                    continue;
                }
                Log.i("", "socket connect successful--ip:" + ip);
                // A good connection resets the failure count, broadcasts the connection and asks
                // the lamp for its status at once.
                connected = true;
                failCnt = 0;
                WifiService.this.sendBroadcast(new Intent("com.zalderix.multylamp.service.ACTION_GATT_CONNECTED"));//send connect broadcast

                //request system state
                DataService.getInstance().send(WifiService.this, ip, 0xE4, 0x00);

                try {
                    InputStream inStream = socket.getInputStream();
                    while (running) {
                        // read blocks until bytes arrive; a count of -1 at end of stream, or 0, is
                        // turned into an exception so the outer loop marks the lamps disconnected
                        // and reconnects.
                        int count = inStream.read(readBuffer);
                        BluetoothUtils.logError(ip + "收到数据：" + BluetoothUtils.bytesToHex(readBuffer));
                        if (count > 0) {
                            feedBytes(ip, count, readBuffer);
                            Object lock = locks.get(ip);
                            synchronized (lock) {
                                lock.notify();
                            }
                        } else {
                            BluetoothUtils.logError("count error !!! count = " + count + " now restart socket");
                            throw new RuntimeException("socket error");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read failures, including the one caused when onDestroy closes the socket,
                    // end up here; the outer loop then tries again unless running is false.
                    List<Lamp> lampsByIp = LampManager.getLampsByIp(ip);
                    for(int i = 0; i < lampsByIp.size(); i ++){
                        lampsByIp.get(i).setConnected(false);
                    }
                }
            }
            Log.i("", "APUReceiver thread is closed");
        }
    }


    /**
     * Lets a component in the same process that binds to the service reach the instance directly.
     */
    public class LocalBinder extends Binder {
        public WifiService getService() {
            return WifiService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private final IBinder binder = new LocalBinder();
    private final BroadcastReceiver wifiReceiver = new WifiStateReceiver(WifiService.this);

    @Override
    public void onCreate() {
        super.onCreate();
        dbManager = DatabaseManager.getInstance().getDatabase(this);

        try {
            List<InnerGroup> groups = dbManager.findAll(Selector.from(InnerGroup.class));
            // Stored groups replace LampManager.innerGroups only when at least one exists; a
            // database error leaves the current groups in place.
            if (groups != null && groups.size() > 0) {
                LampManager.innerGroups = groups; //从数据库中获取到灯具组
                Log.i("", "get from db , groups.size:" + groups.size());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Lamps already loaded (by the start screen) are kept, as the screens hold those objects.
        if (LampManager.lamps.isEmpty()) LampManager.loadLampsFromDb(this); //从数据库中获取到灯具列表

        // WifiInitTask and WifiWakeupTask are each posted to run 2 s later on the main thread's
        // Looper, while WifiStartTask starts at once on a new thread.
        initWifiIp();
        WifiInitTask task = new WifiInitTask(this);
        new Handler().postDelayed(task, 2000);

        registerReceiver(wifiReceiver, createActionFilter());

        scheduleWakeup(this);

        startDataLoop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i("", "wifi service is destroyed");
        running = false;
        connected = false;

        unregisterReceiver(wifiReceiver);

        Socket socketItem;
        // Closing each socket makes a connector blocked in connect or read throw, so it reaches
        // its running check and ends.
        for (Iterator iterator = sockets.values().iterator(); iterator.hasNext(); ) {
            socketItem = (Socket) iterator.next();
            if (socketItem != null) {
                System.out.println("socket is preparing close");
                try {
                    socketItem.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("socket is closed");
            }
        }

        Log.i("WifiService", "locks.size:" + locks.size());
        // One notify per lock wakes the reader waiting on it so it can see that running is false.
        for (Iterator iterator = locks.values().iterator(); iterator.hasNext(); ) {
            Object lock = iterator.next();
            synchronized (lock) {
                lock.notify();
            }
        }
        Log.i("WifiService", "iterator over");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("", "WifiService onUnbind");
        return super.onUnbind(intent);
    }
}
