/*
 * Describes a scene in the Scene table, with its name, room, image paths, display order and
 * default lightness. It also gathers the per-lamp SceneItem rows and DefaultSceneColor rows that
 * belong to it. Both lists are linked by sceneId, so a scene's items and colours are whichever
 * rows carry its sceneId.
 */
package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Scene")
public class Scene {
	


	@Column(column = "name")
	private String name;

	@Id
	private int sceneId;
	
	@Column(column = "defaultLightness")
	private int defaultLightness;

	@Column(column = "roomId")
	private int roomId;
	
	@Column(column = "stringPath")
	private String stringPath;
	
	@Column(column = "stringBitPicPath")
	private String stringBitPicPath;
	
	@Column(column = "myOrder")
	private int myOrder;
	
	@Column(column = "isAddFromControlSide")
	private boolean isAddFromControlSide;

	/**
	 * xUtils fills this list with SceneItem rows whose sceneId column equals this scene's sceneId.
	 * The field starts as an empty list, so code that has not loaded it sees no items rather than
	 * null.
	 */
	@Finder(valueColumn = "sceneId", targetColumn = "sceneId")  
	public List<SceneItem> items = new ArrayList<SceneItem>();
	
	@Finder(valueColumn = "sceneId", targetColumn = "sceneId")  
	public List<DefaultSceneColor> defaultSceneColors = new ArrayList<DefaultSceneColor>();
	
	public int getDefaultLightness() {
		return defaultLightness;
	}

	public int getMyOrder() {
		return myOrder;
	}

	public String getName() {
		return name;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getSceneId() {
		return sceneId;
	}

	public String getStringBitPicPath() {
		return stringBitPicPath;
	}

	public String getStringPath() {
		return stringPath;
	}

	public boolean isAddFromControlSide() {
		return isAddFromControlSide;
	}

	public void setAddFromControlSide(boolean isAddFromControlSide) {
		this.isAddFromControlSide = isAddFromControlSide;
	}

	public void setDefaultLightness(int defaultLightness) {
		this.defaultLightness = defaultLightness;
	}

	public void setMyOrder(int myOrder) {
		this.myOrder = myOrder;
	}

	public void setName(String name) {
		this.name = name;
	}



	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}



	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public void setStringBitPicPath(String stringBitPicPath) {
		this.stringBitPicPath = stringBitPicPath;
	}

	public void setStringPath(String stringPath) {
		this.stringPath = stringPath;
	}



	
	
}
