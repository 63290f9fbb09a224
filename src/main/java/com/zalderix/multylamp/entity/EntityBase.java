package com.zalderix.multylamp.entity;

/**
 * Base of the stored entities that use a generated int key, column "id".
 */
public class EntityBase {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
