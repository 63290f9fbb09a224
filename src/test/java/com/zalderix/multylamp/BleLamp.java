package com.zalderix.multylamp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.c.a.util.BluetoothUtils;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.LampStandIn;

/**
 * A Bluetooth LE lamp on Robolectric's GATT shadows: it takes each connection the app opens to its
 * address, offers the lamp service with the write characteristic fff3 and the notify
 * characteristic fff4, acknowledges each write a moment later as a radio link does, and lets the
 * stand-in's lamps answer the frames through notifications of at most 20 bytes, once the app has
 * switched them on at fff4's CCCD.
 */
public class BleLamp {
    public final BluetoothDevice device;
    public final LampStandIn lamps;
    /** Every value the app wrote to fff3, in order. */
    public final List<byte[]> writes = new ArrayList<byte[]>();
    private final ScheduledExecutorService link = Executors.newSingleThreadScheduledExecutor();
    private final List<PipedOutputStream> toLamp = new ArrayList<PipedOutputStream>();

    public BleLamp(String address, String name, int... types) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        lamps = new LampStandIn("ble", address, types);
        Shadows.shadowOf(device).setGattConnectionInterceptor(this::answer);
    }

    /** The connection the app opened last. */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = Shadows.shadowOf(device).getBluetoothGatts();
        return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
    }

    /** The link drops, as when the lamp goes out of range. */
    public void drop() {
        Shadows.shadowOf(gatt()).notifyDisconnection(device.getAddress());
    }

    public void close() {
        link.shutdownNow();
        for (PipedOutputStream out : toLamp) {
            try {
                out.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void answer(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BluetoothUtils.writeCharUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BluetoothUtils.notifyCharUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BluetoothUtils.clientConfigUuid),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        Shadows.shadowOf(gatt).addDiscoverableService(service);
        Shadows.shadowOf(gatt).allowCharacteristicNotification(notify);
        final BluetoothGattCallback app = Shadows.shadowOf(gatt).getGattCallback();
        final PipedOutputStream frames = new PipedOutputStream();
        toLamp.add(frames);
        final PipedInputStream lampIn;
        try {
            lampIn = new PipedInputStream(frames, 4096);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        final OutputStream lampOut = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                // a lamp notifies only once the app has switched notifications on at fff4's CCCD
                if (!Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                        notify.getDescriptor(UUID.fromString(BluetoothUtils.clientConfigUuid)).getValue())) {
                    return;
                }
                for (int at = offset; at < offset + length; at += 20) {
                    notify.setValue(Arrays.copyOfRange(bytes, at, Math.min(at + 20, offset + length)));
                    app.onCharacteristicChanged(gatt, notify);
                }
            }
        };
        Thread lamp = new Thread(() -> {
            try {
                lamps.converse(lampIn, lampOut);
            } catch (IOException e) {
                // the link was closed
            }
        }, "ble-lamp");
        lamp.setDaemon(true);
        lamp.start();
        Shadows.shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                final byte[] value = c.getValue().clone();
                synchronized (writes) {
                    writes.add(value);
                }
                link.schedule(() -> {
                    try {
                        frames.write(value);
                        frames.flush();
                    } catch (IOException e) {
                        // the lamp is gone
                    }
                    app.onCharacteristicWrite(g, c, status);
                }, 30, TimeUnit.MILLISECONDS);
            }
        });
        // the lamp accepts once the app holds the connection
        new Handler(Looper.getMainLooper()).post(() -> Shadows.shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /** How many frames of this command the lamp got. */
    public int received(int command) {
        int count = 0;
        synchronized (lamps) {
            for (String frame : lamps.received) {
                if (frame.startsWith(String.format("%02X ", command))) {
                    count++;
                }
            }
        }
        return count;
    }
}
