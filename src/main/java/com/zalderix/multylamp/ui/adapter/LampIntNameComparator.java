/*
 * Orders lamps by ascending getIntName; LampListAdapter uses it to sort each group's lamps.
 */
package com.zalderix.multylamp.ui.adapter;

import com.zalderix.multylamp.entity.Lamp;

import java.util.Comparator;

class LampIntNameComparator implements Comparator<Lamp>
{
    final LampListAdapter owner;

    LampIntNameComparator(LampListAdapter owner)
    {
        this.owner = owner;
    }

    @Override public int compare(Lamp lhs, Lamp rhs) {
        return lhs.getIntName() - rhs.getIntName();
    }
}
