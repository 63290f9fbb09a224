/* Stand-in for the xUtils library class of this name (not served by any registry): only the members the app calls. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names an entity's table; execAfterTableCreated runs once right after the table is made. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";

    String execAfterTableCreated() default "";
}
