/*
 * Keeps BLE GATT links to several lamps at once, keyed by device address, and turns their byte
 * streams into parsed frames and broadcasts. connect() creates, per address, a GATT client with
 * its own GattCallback plus a read lock, read and write RingBuffers and a ReadLoop thread; service
 * discovery then finds the write and notify characteristics. Notifications are appended to the
 * read buffer and wake the ReadLoop, which parses frames in readPacket and updates LampManager.
 * Writes of at most 18 bytes go out one at a time under a writable flag shared by all addresses;
 * onCharacteristicWrite sets it again and sendNextPacket drains buffered bytes.
 */
package com.zalderix.multylamp.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.c.a.util.BluetoothUtils;
import com.c.a.util.FileUtils;
import com.c.a.util.RingBuffer;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.activity.BLEDeviceListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BluetoothLEService extends Service
{
	private static final String TAG = "BluetoothLEService";
	/**
	 * One BluetoothGatt per address; connect() closes an existing client before replacing the
	 * entry, and the disconnect callback closes the client but leaves it in the map.
	 */
	private Map<String, BluetoothGatt> gatts = new HashMap<String, BluetoothGatt>();
	
	/**
	 * Per-address state: STATE_CONNECTING from connect(), STATE_CONNECTED only once discovery
	 * finds two matching characteristics in one service, STATE_DISCONNECTED from the disconnect
	 * callback.
	 */
	Map<String, Integer> connectionStates = new HashMap<String, Integer>();
	/**
	 * Largest number of bytes sent in one characteristic write; longer data goes through the write
	 * buffer and leaves in chunks of this size.
	 */
	private final int packetSize = 18;

	public static final UUID dataCharacteristicUuid = BluetoothUtils.writeCharUuid;

	/**
	 * Filled by onServicesDiscovered; writeToDevice can only send to an address that has an entry
	 * here.
	 */
	public Map<String, BluetoothGattCharacteristic> writeCharacteristics = new HashMap<String, BluetoothGattCharacteristic>();

	/**
	 * Single-thread executors run their tasks in submission order: reconnect attempts on
	 * callbackExecutor, byte-by-byte buffering on writeExecutor, and PacketSendTask from writeData
	 * on sendExecutor.
	 */
	ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
	ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
	ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
	
	boolean active = true;
	
	private GattCallback gattCallback;

	/**
	 * Only one characteristic write may be outstanding across all devices: writeToDevice clears
	 * this before a write, and onCharacteristicWrite or a completed discovery sets it again.
	 */
	private boolean writable = true;
	
	/**
	 * These four maps are filled together, once per address, in connect(); the lock is shared by
	 * onCharacteristicChanged, which notifies after filling the read buffer, and ReadLoop and
	 * readPacket, which wait on it.
	 */
	private Map<String, Thread> readThreads = new HashMap<String, Thread>();
	private Map<String,RingBuffer> readBuffers = new HashMap<String, RingBuffer>();
	private Map<String,RingBuffer> writeBuffers= new HashMap<String,RingBuffer>();
	private Map<String, Object> readLocks = new HashMap<String, Object>();

	/**
	 * Addresses waiting to connect; the head is treated as the one in progress, and each
	 * successful discovery drops it and connects the next.
	 */
	List<String> pendingAddresses = new ArrayList<>();

	/**
	 * Per-address consumer thread: while holding the address's lock it parses a frame whenever at
	 * least three bytes (two header bytes plus length) are buffered, and otherwise waits for
	 * onCharacteristicChanged to notify. readPacket runs inside this lock, which is what lets it
	 * call wait() while the rest of a frame arrives.
	 */
	private class ReadLoop implements Runnable
	{
		private String address;


		public ReadLoop(String address, Object readLock)
		{
			this.address = address;
		}

		@Override
		public void run()
		{
			while(reading){
				Object readLock = readLocks.get(address);
				synchronized(readLock)
				{
					try
					{
						RingBuffer buffer = readBuffers.get(address);
						if(buffer == null)
						{
							readLock.wait();
						}
						System.out.println("buffer.size:" + buffer.size());
						if(buffer.size() >= 3)
						{
							readPacket(address);
						}
						else
						{
							readLock.wait();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						try
						{
							Log.e("BlueToothTool", "no more data,waiting");
							readLock.wait();
						}
						catch(InterruptedException e1)
						{
							e1.printStackTrace();
						}
					}

				}
			}
		}

	}


	/**
	 * Appends bytes one at a time; when the RingBuffer reports it is full, that byte is dropped
	 * with a log and the remaining bytes are still attempted, so a frame can lose bytes in the
	 * middle.
	 */
	private void fillBuffer(RingBuffer buffer, byte[] source)
	{
		for(int i = 0; i < source.length; i++)
		{
			boolean result = buffer.write(source[i]);
			if(!result)
			{
				Log.e("eee", "buffer is out of memory!!!!");
			}
		}
	}

	private final BroadcastReceiver receiver = new BluetoothActionReceiver(this);
	


	/**
	 * For the write characteristic the extra is the value read as a string from offset 0; for any
	 * other it is the raw bytes as text, a newline, then each byte as two hex digits and a space,
	 * e.g. {0x41,0x42} gives "AB\n41 42 ". Null or empty data still sends the broadcast, with no
	 * extra.
	 */
	private void broadcastCharacteristic(final String action, final BluetoothGattCharacteristic characteristic)
	{
		final Intent intent = new Intent(action);
		String result;

		{
			if (dataCharacteristicUuid.equals(characteristic.getUuid()))
			{
				result = characteristic.getStringValue(0);
				intent.putExtra(EXTRA_DATA, result);
			}
			else
			{
				final byte[] data = characteristic.getValue();

				if (data != null && data.length > 0)
				{
					// Raw text followed by the bytes in hex
					final StringBuilder stringBuilder = new StringBuilder(data.length);
					for (byte byteChar : data)
					{
						stringBuilder.append(String.format("%02X ", byteChar));
					}
					result = new String(data) + "\n" + stringBuilder
							.toString();
					intent.putExtra(EXTRA_DATA, result);
				}
			}
		}

		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder
	{
		public BluetoothLEService getService()
		{
			return BluetoothLEService.this;
		}
	}

	//底层真正的写操作，分批写入的任务最终也会调用这个方法来向底层发送数据
	void writeToDevice(byte[] data,String address){
		// An address without a write buffer, which only connect() creates, is silently ignored.
		RingBuffer writeBuffer = writeBuffers.get(address);

		if(writeBuffer== null){
			return;
		}

		// While another write is in flight, the data is queued byte by byte on writeExecutor into
		// the write buffer, to be sent later by sendNextPacket from onCharacteristicWrite.
		if(!writable){
			Log.i("","处于不可发送状态，写入数据被存到缓存buffer："+BluetoothUtils.bytesToHex(data));
			for(int i=0;i<data.length;i++){
				writeExecutor.execute(new ByteWriteTask(this,writeBuffer,data,i));
			}
			return;
		}

		// Data longer than one packet is also queued, then sendNextPacket starts draining: e.g. 25
		// buffered bytes go out as 18 now and 7 after the next write callback.
		if(data.length>packetSize){
			Log.i("","数据长度过大，写入数据被存到缓存buffer："+BluetoothUtils.bytesToHex(data));
			for(int i=0;i<data.length;i++){
				writeExecutor.execute(new ByteWriteTask(this,writeBuffer,data,i));
			}
			sendNextPacket();
			return;
		}

		BluetoothGattCharacteristic writeCharacteristic = writeCharacteristics.get(address);
		BluetoothGatt mBluetoothGatt = gatts.get(address);

		if(writeCharacteristic != null && mBluetoothGatt != null)
		{
			// Cleared before the write is issued so that any writeToDevice call made before
			// onCharacteristicWrite buffers its data instead of writing.
			writable =false;
			writeCharacteristic.setValue(data);
			mBluetoothGatt.writeCharacteristic(writeCharacteristic);
			BluetoothUtils.logError(address+"发送数据："+BluetoothUtils.bytesToHex(data));
			FileUtils.writeToSdAsync(address+"发送数据："+BluetoothUtils.bytesToHex(data));
		}
		else
		{
			BluetoothUtils.logError(address+"发送数据错误！mBluetoothGatt==null 或者 mNotifyCharacteristic==null");
		}
	}

	/**
	 * Actions handled by BluetoothActionReceiver, which onCreate registers and onDestroy
	 * unregisters.
	 */
	private static IntentFilter createIntentFilter()
	{
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DataService.ACTION_DATA_SEND);
		intentFilter.addAction(BluetoothLEService.ACTION_GATT_CONNECT);
		intentFilter.addAction(BluetoothLEService.ACTION_CHANGE_BLE);
		return intentFilter;
	}


	private void broadcastAction(final String action)
	{
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	// Sends at most one packet from the first device that has buffered data
	private void sendNextPacket()
	{
		// Addresses come in HashMap order, so among several devices with buffered data none has a
		// fixed priority; connect() creates a write buffer for every address it puts in gatts.
		for(String address:gatts.keySet()){
			RingBuffer buffer = writeBuffers.get(address);
			if(buffer.size()>0){
				if(buffer.size()<= packetSize){
					writeToDevice(buffer.readAll(),address);
				}else{
					byte[] temp = new byte[packetSize];
					for(int i=0;i<temp.length;i++){
						try {
							temp[i] = buffer.read();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					writeToDevice(temp,address);
				}
				return;
			}
		}
	}

	/**
	 * Parses one frame: FE EF, a length byte counting type1, type2, payload and checksum, then
	 * those fields, with checksum = ((type1 + type2 + payload sum) ^ 0xFF) & 0xFF. E.g. FE EF 03
	 * E4 00 1B: length 3 gives an empty payload and 0xE4 ^ 0xFF = 0x1B. A wrong header byte is
	 * consumed and dropped, so the next call rescans from the following byte. Must run while
	 * holding readLock, as ReadLoop does.
	 */
	private void readPacket(String address){
		RingBuffer buffer = readBuffers.get(address);
		Object readLock = readLocks.get(address);
		BluetoothUtils.logError("start read message");
		String debugResult = "";
		byte header1 = (byte)(buffer.read() & 0xFF);
		if(header1 != (byte) 0xFE)
		{
			debugResult = "包头1错误！！";
		}
		else
		{
			byte header2 = (byte)(buffer.read() & 0xFF);
			if(header2 != (byte) 0xEF)
			{
				debugResult = "包头2错误！！";
			}
			else
			{
				int length = buffer.read()&0xFF;
				Log.i("", "length:" + length);
				// A length under 3 cannot hold type1, type2 and checksum, so the three bytes read
				// so far are dropped.
				if(length < 3)
				{
					BluetoothUtils.logError("数据长度错误！！");
					return;
				}
				// Blocks the read thread until onCharacteristicChanged has delivered the whole
				// frame body, releasing readLock while it waits.
				while(buffer.size() < length)
				{
					try
					{
						Log.e("BlueToothTool", "no more data,waiting");
						readLock.wait();
						BluetoothUtils.logError("continue read message");
					}
					catch(InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				Log.i("", "buffer.size is enough");

				int type1 = buffer.read() & 0xFF;
				Log.i("", "type1:" + type1);
				int type2 = buffer.read() & 0xFF;
				Log.i("", "type2:" + type2);
				byte[] buf = new byte[length - 3];
				int sum = 0;
				for(int i = 0; i < buf.length; i++)
				{
					buf[i] = buffer.read();
					// Adds signed bytes, which differs from an unsigned sum only by multiples of
					// 256, so the masked checksum matches the one DataService builds.
					sum += buf[i];
				}

				Log.i("", "buf:" + sum);
				int checksum = buffer.read() & 0xFF;
				Log.i("", "checksum:" + checksum);
				int expectedChecksum = ((type1 + type2 + sum) ^ 0xff) & 0xff;
				Log.i("", "checksum_should:" + expectedChecksum);
				// On mismatch the consumed bytes are discarded and nothing is broadcast.
				if(checksum != expectedChecksum)
				{
					debugResult = "校验错误！！ 应该为：" + Integer.toHexString(expectedChecksum);
				}
				else
				{
					Intent intent = new Intent();
					
					/*数据转发区域*/
					switch(type1)
					{
					case 0xC1:
						intent.setAction(BluetoothLEService.ACTION_GET_LIGHTNESS);
						LampManager.updateLightness(address,type2, buf);
						break;
					case 0xC3:
						intent.setAction(BluetoothLEService.ACTION_GET_MODE);
						break;
					case 0xC4:
						intent.setAction(BluetoothLEService.ACTION_GET_MODE_SPEED);
						break;
					// The type from the first payload byte is applied to every lamp in
					// LampManager.lamps, whatever the address.
					case 0x90: //type1
						intent.setAction(BluetoothLEService.ACTION_LAMP_TYPE);
						List<Lamp> lampList = LampManager.lamps;
						if(buf.length > 0){
							for(int i=0;i<lampList.size();i++){
								lampList.get(i).setType(buf[0]&0xFF);
							}
						}
						break;
					case 0xA6:  //type1
						intent.setAction(BluetoothLEService.ACTION_GET_SWITCH_STATE);
						Lamp lamp = LampManager.findLamp(type2, address);
						if(buf.length > 0){
							lamp.setOn((buf[0]&0xFF) == 0x11);
						}
						break;
					case 0xC2:
						intent.setAction(BluetoothLEService.ACTION_GET_COLOR_TEM);
						break;
					case 0xC7:
						intent.setAction(BluetoothLEService.ACTION_GET_LIGHTNESS);
						LampManager.setDualColorLightness(address, type2, buf);
						break;
					case 0xE4:
					{
						Log.i("", "GET_SYSTEM_STATE");
						intent.setAction(BluetoothLEService.ACTION_GET_SYSTEM_STATE);
						LampManager.handleLampStatus("WifiNameNoUse",address,address,type2,buf);
						break;
					}
					}
					Log.i("", "afterSwitch");
					intent.putExtra("data", buf);
					sendBroadcast(intent);
					debugResult = "解析数据：0x " + Integer.toHexString(type1) + " " + Integer.toHexString(type2);
					for(int i = 0; i < buf.length; i++)
					{
						debugResult += " " + Integer.toHexString(buf[i] & 0x000000FF);
					}
					debugResult += " " + Integer.toHexString(checksum);
				}
			}
		}
		BluetoothUtils.logError(debugResult);
	}

	public void setWriteCharacteristic(String address, BluetoothGattCharacteristic characteristic)
	{
		this.writeCharacteristics.put(address, characteristic);
	}

	/**
	 * The CCCD descriptor is written only for the notify characteristic; for any other one only
	 * the local notification flag changes.
	 */
	public void enableNotification(String address, BluetoothGattCharacteristic characteristic, boolean enabled)
	{
		BluetoothGatt mBluetoothGatt = gatts.get(address);
		// closeAll sets bluetoothAdapter to null, so after it this returns without doing anything.
		if(bluetoothAdapter == null || mBluetoothGatt == null)
		{
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		
		if (BluetoothUtils.notifyCharUuid.equals(characteristic.getUuid()))
		{
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothUtils.clientConfigUuid));
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Returns at once; each PacketSendTask runs on sendExecutor, one at a time in call order.
	 */
	public void writeData(byte[] data,String address)
	{
		sendExecutor.execute(new PacketSendTask(this, data,address));
	}

	/**
	 * One callback per connect() call, bound to the address it was made for, so events are routed
	 * by that address rather than by the gatt argument.
	 */
	class GattCallback extends BluetoothGattCallback
	{
		final BluetoothLEService service = BluetoothLEService.this;
		String address = "";
		public GattCallback(String address)
		{
			this.address = address;
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
										 BluetoothGattCharacteristic characteristic)
		{
			BluetoothLEService.this.broadcastCharacteristic(
					BluetoothLEService.ACTION_DATA_AVAILABLE, characteristic);
			if(characteristic.getValue() != null)
			{
				byte[] bytes = characteristic.getValue();
				System.out.println("收到数据："+BluetoothUtils.bytesToHex(bytes));
				FileUtils.writeToSdAsync("收到数据："+BluetoothUtils.bytesToHex(bytes));
				// Bytes are appended before the notify so the woken ReadLoop sees them; notify()
				// wakes the single thread waiting on this address's lock.
				RingBuffer buffer = readBuffers.get(this.address);
				Object readLock = readLocks.get(this.address);
				BluetoothLEService.this.fillBuffer(buffer, characteristic.getValue());
				synchronized(readLock)
				{
					readLock.notify();
				}

			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status)
		{
			System.out.println("--------write success----- status:" + status);
			// Setting the flag first lets the writeToDevice call inside sendNextPacket write
			// directly instead of buffering the chunk again.
			writable = true;
			sendNextPacket();
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if(newState == BluetoothProfile.STATE_CONNECTED)
			{
				Log.i(TAG, "Connected to GATT server.");
				// Attempts to discover services after successful connection.
				Log.i(TAG, "Attempting to start service");
				gatts.get(address).discoverServices();
			}
			else if(newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				connectionStates.put(address,BluetoothProfile.STATE_DISCONNECTED);
				Log.i(TAG, "Disconnected from GATT server.");
				broadcastAction(ACTION_GATT_DISCONNECTED);
				// The client is closed but kept in gatts, and ConnectionRetryTask is queued on
				// callbackExecutor with this callback.
				gatts.get(address).close();
				callbackExecutor.execute(new ConnectionRetryTask(this));
			}

		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
		{
			System.out.println("rssi = " + rssi);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) //当发现BLE服务时
		{
			if(status == BluetoothGatt.GATT_SUCCESS)
			{
				broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
				List<BluetoothGattService> gattServices = getServices(address);
				BluetoothUtils.logError("gattServices.length:" + gattServices.size());

				/*在所有可连接的服务中寻找特定的Characteristic*/
				for(BluetoothGattService gattService:gattServices)
				{
					String serviceUuid = gattService.getUuid().toString();
					BluetoothUtils.logError("gattServices.uuid:" + gattService.getUuid().toString());

					List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
					BluetoothUtils.logError("gattCharacteristics.size:" + gattCharacteristics.size());

					// Counts matches within one service only, so the address is marked connected
					// only when a single service yields two matches.
					int cnt = 0;
					for(BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics)
					{
						String uuid = gattCharacteristic.getUuid().toString();
						BluetoothUtils.logError("gattCharacteristic.getUuid():" + uuid);
						if (uuid.equalsIgnoreCase(BluetoothUtils.writeCharUuid.toString()))
						{
							BluetoothUtils.logError("找到固定UUID的发送服务");
							setWriteCharacteristic(address,gattCharacteristic);
							cnt++;
						}
						else if (uuid.equalsIgnoreCase(BluetoothUtils.notifyCharUuid.toString()))
						{
							BluetoothUtils.logError("找到固定UUID的接收服务");
							enableNotification(address,gattCharacteristic,true);
							cnt++;
						}
					}
					// Both the write and the notify characteristic were found
					if(cnt >= 2)
					{
						connectionStates.put(address,BluetoothProfile.STATE_CONNECTED);
						broadcastAction(ACTION_GATT_CONNECTED);
						// Resets the shared write flag and sends the frame FE EF 03 E4 00 1B; the
						// reply is handled in readPacket's 0xE4 case.
						writable =true;
						DataService.getInstance().send(BluetoothLEService.this, address, 0xE4, 0);
					}
				}

				// Continue with the next queued address, once per discovery
				if(pendingAddresses.size()>0){
					pendingAddresses.remove(0);
				}
				if(pendingAddresses.size()>0){
					connect(pendingAddresses.get(0));
				}
			}
			else
			{
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}
	}

	/**
	 * Returns false when the adapter is missing or six GATT devices are already connected, and
	 * true without doing anything when this address is already connected. Otherwise any previous
	 * client is closed and a new one made with autoConnect false, so true only means the attempt
	 * started. Buffers, lock and read thread are made on the first connect for an address and
	 * reused afterwards.
	 */
	public boolean connect(final String address)
	{
		if(bluetoothAdapter == null || address == null)
		{
			Log.e("", "error! mBluetoothAdapter == null");
			return false;
		}
		Log.i("", "begin connect--address:"+address);

		List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
		if (connectedDevices != null) {
			if(connectedDevices.size()>=6){
				Log.e("", "connected device is too much! ignore this connection");
				return false;
			}
			for(int i=0;i<connectedDevices.size();i++){
				Log.i("", "connected device:"+connectedDevices.get(i).getName()+"  "+connectedDevices.get(i).getAddress());
				if(connectedDevices.get(i).getAddress().equals(address)){
					return true;
				}
			}
		}

        BluetoothGatt gatt = gatts.get(address);
		if(gatt!=null){
			gatt.disconnect();
			gatt.close();
		}
		BluetoothDevice device= bluetoothAdapter.getRemoteDevice(address);
		if(device == null)
		{

			Log.e("device of null", "device of null");
			return false;
		}

		gattCallback = new GattCallback(address);
		Log.i("", "begin create mBluetoothGatt for connection.");
		BluetoothGatt mBluetoothGatt = device.connectGatt(this, false, gattCallback);
        gatts.put(address,mBluetoothGatt);
		connectionStates.put(address,BluetoothProfile.STATE_CONNECTING);
		
		if(readLocks.get(address) == null){
			Object lock = new Object();
			Thread readThread = new Thread(new ReadLoop(address,lock));
			readThreads.put(address,readThread);
			readLocks.put(address,lock);
			RingBuffer readBuffer = new RingBuffer();
			readBuffers.put(address,readBuffer);
			RingBuffer writeBuffer = new RingBuffer();
			writeBuffers.put(address,writeBuffer);
			// Started once its lock and buffers are in place, which it reads at once.
			readThread.start();
		}

		return true;
	}

	/**
	 * After this, connect, disconnect and enableNotification return early until initialize() sets
	 * the adapter again.
	 */
	public void closeAll()
	{
		active = false;

		for(String address:gatts.keySet()) {
			BluetoothGatt gatt = gatts.get(address);
			if(gatt == null) {
				return;
			}

			gatt.disconnect();
			gatt.close();
		}
		bluetoothAdapter = null;
		Log.i("", "mBluetoothGatt closed");
	}

	/**
	 * Only requests the disconnect; the client is closed later in onConnectionStateChange.
	 */
	public void disconnect(String address)
	{
        BluetoothGatt gatt = gatts.get(address);
		if(bluetoothAdapter == null || gatt == null)
		{
			return;
		}
		gatt.disconnect();
	}
	
	private  BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;

	
	/**
	 * Null when no client exists for the address; otherwise the services from the client's last
	 * discovery.
	 */
	public List<BluetoothGattService> getServices(String address)
	{
        BluetoothGatt gatt = gatts.get(address);
		if(gatt == null)
			return null;
		return gatt.getServices();
	}

	
	public static final String ACTION_GATT_CONNECT = "com.zalderix.lamp.services.ACTION_GATT_CONNECT";
	public static final String ACTION_GATT_CONNECTED = "com.zalderix.multylamp.service.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.zalderix.multylamp.service.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.zalderix.multylamp.service.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.zalderix.multylamp.service.ACTION_DATA_AVAILABLE";
	public static final String ACTION_CHANGE_BLE = "com.zalderix.lamp.services.ACTION_CHANGE_BLE";
	public static final String EXTRA_DATA = "com.zalderix.multylamp.service.EXTRA_DATA";
	
	public static final String ACTION_GET_LIGHTNESS = "com.zalderix.multylamp.service.ACTION_GET_LIGHTNESS";
	public static final String ACTION_GET_MODE = "com.zalderix.multylamp.service.ACTION_GET_MODE";
	public static final String ACTION_GET_MODE_SPEED = "com.zalderix.multylamp.service.ACTION_GET_MODE_SPEED";
	public static final String ACTION_LAMP_TYPE = "com.zalderix.multylamp.service.ACTION_LAMP_TYPE";
	public static final String ACTION_GET_SYSTEM_STATE = "com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE";
	public static final String ACTION_GET_COLOR_TEM = "com.zalderix.multylamp.service.ACTION_GET_COLOR_TEM";
	public static final String ACTION_GET_SWITCH_STATE = "com.zalderix.multylamp.service.ACTION_GET_SWITCH_STATE";

	private boolean reading = true;

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
	  
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i("", "Service onCreate");
		initialize();
		registerReceiver(receiver, createIntentFilter());
		
	}

	/**
	 * The manager is fetched once and kept, the adapter on every call; each failure shows a toast
	 * and returns false.
	 */
	public boolean initialize() {
        if (bluetoothManager == null){
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Toast.makeText(this, "bluetooth初始化失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "不能获得bluetoothAdapter", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

	@Override
	public void onDestroy()
	{
		// The receiver is unregistered before the connections are closed.
		unregisterReceiver(receiver);
		this.closeAll();
		if(BLEDeviceListActivity.bleEnabledByApp)
			if(bluetoothAdapter != null) {
				bluetoothAdapter.disable();
				BLEDeviceListActivity.bleEnabledByApp = false;
			}
		super.onDestroy();
		Log.i(BluetoothLEService.class.getSimpleName(), "service is destroyed");
		callbackExecutor.shutdown();
	}
}
