package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A room of the house. Lamps with roomId 0 are not in any room yet.
 */
@Table(name = "Room")
public class Room extends EntityBase {

	@Column(column = "name")
	private String name;

	@Column(column = "picPath")
	private String picPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
