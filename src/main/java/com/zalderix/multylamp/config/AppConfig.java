/*
 * Holds app-wide static settings: the WIFI protocol, the Multi product variant and MainActivity as
 * the activity class. Each field is public and can be reassigned at run time.
 */
package com.zalderix.multylamp.config;

import com.zalderix.multylamp.core.ConfigEntity;
import com.zalderix.multylamp.ui.activity.MainActivity;

public class AppConfig {

    public static ConfigEntity.Protocol protocol = ConfigEntity.Protocol.WIFI;

    public static ConfigEntity.Product_Entity productEntity = ConfigEntity.Product_Entity.Multi;

    public static Class activityClass = MainActivity.class;
}
