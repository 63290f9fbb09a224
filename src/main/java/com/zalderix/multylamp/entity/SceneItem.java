/*
 * Records how one lamp should look within a scene and stores it in the SceneItem table: the scene
 * (sceneId), the lamp (lampId, intName, mac), its mode and state, RGB, white and lightness values,
 * an on/off flag and an x/y position. Scene loads these rows through its sceneId finder, so
 * sceneId decides which scene an item belongs to.
 */
package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "SceneItem")
public class SceneItem extends EntityBase {

	
	@Column(column = "sceneId")
	private int sceneId;

	@Column(column = "lampId")
	private int lampId;

	@Column(column = "intName")
	private int intName;

	@Column(column = "mac")
	private String mac;

	@Column(column = "modeId")
	private int modeId;

	@Column(column = "state")
	private int state;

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
	
	/**
	 * Defaults to true, so an item built in code counts as on until setOn(false) is called; rows
	 * read from the database replace it with the stored value.
	 */
	@Column(column = "isOn")
	private boolean isOn = true;
	
	@Column(column = "x")
	private int x;
	
	@Column(column = "y")
	private int y;

	public int getB() {
		return b;
	}

	public int getG() {
		return g;
	}

	public int getIntName() {
		return intName;
	}

	public int getLampId() {
		return lampId;
	}

	public int getLightness() {
		return lightness;
	}

	public String getMac() {
		return mac;
	}

	public int getModeId() {
		return modeId;
	}

	public int getR() {
		return r;
	}

	public int getSceneId() {
		return sceneId;
	}

	public int getState() {
		return state;
	}

	public int getWhite() {
		return white;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setG(int g) {
		this.g = g;
	}

	public void setIntName(int intName) {
		this.intName = intName;
	}

	public void setLampId(int lampId) {
		this.lampId = lampId;
	}

	public void setLightness(int lightness) {
		this.lightness = lightness;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void setOn(boolean isOn) {
		this.isOn = isOn;
	}

	public void setR(int r) {
		this.r = r;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	
	
}
