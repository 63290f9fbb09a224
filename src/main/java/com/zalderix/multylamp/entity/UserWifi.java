package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A home Wi-Fi network the user entered, with its password. Two entries are equal when their
 * names are.
 */
@Table(name = "UserWifi")
public class UserWifi extends EntityBase {

	@Column(column = "name")
	private String name;

	@Column(column = "password")
	private String password;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserWifi && (name == null ? ((UserWifi) o).name == null : name.equals(((UserWifi) o).name));
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
