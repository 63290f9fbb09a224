/*
 * Persists one colour entry for a scene (red, green, blue and lightness) in the DefaultSceneColor
 * table, and Scene gathers these rows through its defaultSceneColors finder.
 */
package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "DefaultSceneColor")
public class DefaultSceneColor extends EntityBase{

	@Column(column = "r")
	private int r;

	@Column(column = "g")
	private int g;

	@Column(column = "b")
	private int b;

	@Column(column = "lightness")
	private int lightness;

	@Column(column = "sceneId")
	private int sceneId;

	public int getB() {
		return b;
	}

	public int getG() {
		return g;
	}

	public int getLightness() {
		return lightness;
	}

	public int getR() {
		return r;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setG(int g) {
		this.g = g;
	}

	public void setLightness(int lightness) {
		this.lightness = lightness;
	}

	public void setR(int r) {
		this.r = r;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}


	
	
}
