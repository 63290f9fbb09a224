package com.zalderix.multylamp.core;

/**
 * The build's choices that AppConfig holds: how the lamps are reached and which product this is.
 */
public class ConfigEntity {

	public enum Protocol {
		Bluetooth, WIFI
	}

	public enum Product_Entity {
		Multi, SingleLamp, Test
	}
}
