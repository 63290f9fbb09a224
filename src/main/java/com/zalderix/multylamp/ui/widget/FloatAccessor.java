/*
 * Animation Property that reads and writes a Toggle's float value through getValue and setValue,
 * so an animator can drive that value.
 */
package com.zalderix.multylamp.ui.widget;

import android.util.Property;

final class FloatAccessor extends Property<Toggle, Float> {
    FloatAccessor(Class clazz, String name) {
        super(clazz, name);
    }

    @Override
    public Float get(Toggle toggle) {
        return toggle.getValue();
    }

    @Override
    public void set(Toggle toggle, Float value) {
        toggle.setValue(value);
    }
}
