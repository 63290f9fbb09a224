/*
 * Describes one controllable lamp, both as a row in the Lamp table and as a Serializable object:
 * identity (mac, intName, lampId, ip), colour and brightness values, on/off and mode state,
 * grouping, and alarm, wake and timer settings. Values are set and read only through plain
 * accessors, and no method derives or checks anything. Creating the table also adds a unique index
 * on intName, so intName acts as a second key for lamps.
 */
package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * The index is added only when the table is first created. After that, inserting a second Lamp row
 * with an intName already present fails with a constraint error.
 */
@Table(name = "Lamp", 
		execAfterTableCreated = "CREATE UNIQUE INDEX index_name"
                + " ON Lamp(intName ASC)")
public class Lamp extends EntityBase implements Serializable{
	
	@Transient
	public static final int STATE_RGB = 0;
	
	@Transient
	public static final int STATE_WHITE = 1;
	
	@Transient
	public static final int STATE_MODE = 2;
	

	@Column(column = "mac")
	private String mac;

	/**
	 * The unique index declared on the table covers this column, so two saved lamps cannot share a
	 * value.
	 */
	@Column(column = "intName")
	private int intName;

	@Column(column = "type")
	private int type;

	@Column(column = "name")
	private String name; // 名称

	@Column(column = "r")
	private int r;

	@Column(column = "g")
	private int g;

	@Column(column = "b")
	private int b;

	@Column(column = "white")
	private int white;

	@Column(column = "lightness")
	private int lightness;
	
	@Column(column = "lightness_d")
	private int lightness_d;

	@Column(column = "state")
	private int state;

	@Column(column = "modeId")
	private int modeId;

	@Column(column = "ip")
	private String ip;

	@Column(column = "roomId")
	private int roomId;

	@Column(column = "hasMusic")
	private boolean hasMusic;

	@Column(column = "productType")
	private int productType;

	@Column(column = "isOn")
	private boolean isOn;

	@Column(column = "lampId")
	private int lampId;
	
	@Column(column = "heartCheckTime")
	private long heartCheckTime;
	
	@Column(column = "groupId")
	private int groupId;

	@Column(column = "isAlarmOn")
	private boolean isAlarmOn;

	@Column(column = "alarmTime")
	private String alarmTime;

	@Column(column = "isNatureWakeOn")
	private boolean isNatureWakeOn;

	@Column(column = "natureWakeTime")
	private String natureWakeTime;

	/**
	 * The field name isTimerOnONOn differs from its column isTimerONOn. xUtils uses the
	 * annotation's column name, so renaming the field keeps the stored data, while changing the
	 * column string points the field at a different column.
	 */
	@Column(column = "isTimerONOn")
	private boolean isTimerOnONOn;

	@Column(column = "TimerONTime")
	private String timerONTime;

	/**
	 * The field name and column name differ here in the same way as for the ON timer: the column
	 * is isTimerOFFOn.
	 */
	@Column(column = "isTimerOFFOn")
	private boolean isTimerOnOFFOn;

	@Column(column = "TimerOFFTime")
	private String timerOFFTime;

	@Column(column = "outerGroupId")
	private int outerGroupId;

	@Column(column = "wifiName")
	private String wifiName;
	
	@Column(column = "connected")
	private boolean connected;
	
	/**
	 * 延时关灯时间
	 */
	@Column(column = "DelayOFFTime")
	private long DelayOFFTime;
	
	@Transient
	private int RSSI;
	
	@Column(column = "outerGroupName")
	private String outerGroupName;
	
	public String getAlarmTime() {
		return alarmTime;
	}

	public int getB() {
		return b;
	}


	public long getDelayOFFTime() {
		return DelayOFFTime;
	}

	public int getG() {
		return g;
	}

	public int getGroupId() {
		return groupId;
	}

	public long getHeartCheckTime() {
		return heartCheckTime;
	}

	public int getIntName() {
		return intName;
	}

	public String getIp() {
		return ip;
	}

	public int getLampId() {
		return lampId;
	}

	public int getLightness() {
		return lightness;
	}

	public int getLightness_d() {
		return lightness_d;
	}

	public String getMac() {
		return mac;
	}


	

	public int getModeId() {
		return modeId;
	}

	public String getName() {
		return name;
	}

	public String getNatureWakeTime() {
		return natureWakeTime;
	}

	public int getOuterGroupId() {
		return outerGroupId;
	}

	public String getOuterGroupName() {
		return outerGroupName;
	}

	public int getProductType() {
		return productType;
	}

	public int getR() {
		return r;
	}

	public int getRSSI() {
		return RSSI;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getState() {
		return state;
	}

	public String getTimerOFFTime() {
		return timerOFFTime;
	}

	public String getTimerONTime() {
		return timerONTime;
	}

	public int getType() {
		return type;
	}

	public int getWhite() {
		return white;
	}

	public String getWifiName() {
		return wifiName;
	}

	public boolean isAlarmOn() {
		return isAlarmOn;
	}

	public boolean isConnected() {
		return connected;
	}
	
	public boolean isHasMusic() {
		return hasMusic;
	}

	public boolean isNatureWakeOn() {
		return isNatureWakeOn;
	}

	public boolean isOn() {
		return isOn;
	}

	public boolean isTimerOnOFFOn() {
		return isTimerOnOFFOn;
	}

	public boolean isTimerOnONOn() {
		return isTimerOnONOn;
	}



	/**
	 * setAlarmOn and setIsAlarmOn both write the same isAlarmOn field, so either can be used and
	 * the last call wins.
	 */
	public void setAlarmOn(boolean isAlarmOn) {
		this.isAlarmOn = isAlarmOn;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	/**
	 * The field name starts with a capital D while the parameter does not, so the assignment needs
	 * no this. prefix to reach the field.
	 */
	public void setDelayOFFTime(long delayOFFTime) {
		DelayOFFTime = delayOFFTime;
	}

	public void setG(int g) {
		this.g = g;
	}



	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setHasMusic(boolean hasMusic) {
		this.hasMusic = hasMusic;
	}

	public void setHeartCheckTime(long heartCheckTime) {
		this.heartCheckTime = heartCheckTime;
	}

	public void setIntName(int intName) {
		this.intName = intName;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setIsAlarmOn(boolean isAlarmOn) {
		this.isAlarmOn = isAlarmOn;
	}

	public void setLampId(int lampId) {
		this.lampId = lampId;
	}

	public void setLightness(int lightness) {
		this.lightness = lightness;
	}

	public void setLightness_d(int lightness_d) {
		this.lightness_d = lightness_d;
	}



	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNatureWakeOn(boolean isNatureWakeOn) {
		this.isNatureWakeOn = isNatureWakeOn;
	}

	public void setNatureWakeTime(String natureWakeTime) {
		this.natureWakeTime = natureWakeTime;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	public void setOuterGroupId(int outerGroupId) {
		this.outerGroupId = outerGroupId;
	}

	public void setOuterGroupName(String outerGroupName) {
		this.outerGroupName = outerGroupName;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setR(int r) {
		this.r = r;
	}

	/**
	 * As in setDelayOFFTime, the parameter rSSI differs from the field RSSI only in case, so the
	 * unqualified assignment targets the field.
	 */
	public void setRSSI(int rSSI) {
		RSSI = rSSI;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTimerOFFTime(String timerOFFTime) {
		this.timerOFFTime = timerOFFTime;
	}

	public void setTimerONTime(String timerONTime) {
		this.timerONTime = timerONTime;
	}

	public void setTimerOnOFFOn(boolean isTimerOnOFFOn) {
		this.isTimerOnOFFOn = isTimerOnOFFOn;
	}

	public void setTimerOnONOn(boolean isTimerOnONOn) {
		this.isTimerOnONOn = isTimerOnONOn;
	}
	public void setType(int type) {
		this.type = type;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}
	
	
}
