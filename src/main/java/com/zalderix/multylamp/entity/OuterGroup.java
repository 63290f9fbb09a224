package com.zalderix.multylamp.entity;

import java.util.List;

/**
 * One of a room's groups with its lamps, built in memory by LampManager.
 */
public class OuterGroup {

	private int id;
	private String name;
	private List<Lamp> lamps;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Lamp> getLamps() {
		return lamps;
	}

	public void setLamps(List<Lamp> lamps) {
		this.lamps = lamps;
	}
}
