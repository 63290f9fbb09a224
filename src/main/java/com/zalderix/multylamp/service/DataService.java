/*
 * Builds command frames for the lamp protocol and hands them to the Bluetooth or WiFi service
 * chosen by AppConfig.protocol, through one shared instance. The layout matches the one
 * BluetoothLEService.readPacket parses.
 */
package com.zalderix.multylamp.service;

import android.content.Context;

import com.MyApplication;
import com.zalderix.multylamp.config.AppConfig;
import com.zalderix.multylamp.core.ConfigEntity;

import java.io.Serializable;

public class DataService implements Serializable
{

	private static final long serialVersionUID = 1L;
	private DataService()
	{
	}

	/**
	 * Frame is FE EF, length = values + 3, type1, type2, each value truncated to one byte, then
	 * ((type1 + type2 + sum) ^ 0xFF) cast to a byte. E.g. type1 0xC1, type2 2, value 50: (193 + 2
	 * + 50) ^ 0xFF = 0x0A, giving FE EF 04 C1 02 32 0A. The length byte wraps above 252 values.
	 */
	public synchronized void send(Context context, String address, int type1, int type2, int... value)
	{
		byte[] datas = new byte[value.length + 6];
		datas[0] = (byte) 0xFE; //包头
		datas[1] = (byte) 0xEF; //包头
		datas[2] = (byte) (value.length + 3); //数据长度
		datas[3] = (byte) type1; //类型码1
		datas[4] = (byte) type2; //类型码2
		int sum = 0;
		for(int i = 0; i < value.length; i++)
		{
			datas[i + 5] = (byte) (value[i]);
			sum += value[i];
		}
		datas[value.length + 5] = (byte) ((type1 + type2 + sum) ^ 0xff);//校验和
		if(AppConfig.protocol== ConfigEntity.Protocol.Bluetooth&&MyApplication.getInstance().getBluetoothService()!=null) {
			MyApplication.getInstance().getBluetoothService().writeData(datas,address);
		}else if(AppConfig.protocol== ConfigEntity.Protocol.WIFI&&MyApplication.getInstance().getWifiService()!=null){
			MyApplication.getInstance().getWifiService().sendBytes(datas,address);
		}
	}

	/**
	 * Sends an already-built frame unchanged; nothing is added. Like the other overload, it drops
	 * the frame while the protocol's service is not bound.
	 */
	public synchronized void send(Context context,byte[] datas,String address){
		if(AppConfig.protocol== ConfigEntity.Protocol.Bluetooth&&MyApplication.getInstance().getBluetoothService()!=null) {
			MyApplication.getInstance().getBluetoothService().writeData(datas,address);
		}else if(AppConfig.protocol== ConfigEntity.Protocol.WIFI&&MyApplication.getInstance().getWifiService()!=null){
			MyApplication.getInstance().getWifiService().sendBytes(datas,address);
		}
	}

	/**
	 * The instance is created on the first getInstance() call, and class initialization makes that
	 * thread-safe.
	 */
	private static class InstanceHolder
	{
		static final DataService INSTANCE = new DataService();
	}
 
	public static DataService getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Deserialization returns the shared instance instead of a new copy.
	 */
	private Object readResolve()
	{
		return getInstance();
	}
	
	public static final String[] groupNames = {"Group0","Group1","Group2","Group3","Group4","Group5"};
	public static final String ACTION_DATA_SEND = "com.zalderix.multylamp.service.ACTION_DATA_SEND";
}
