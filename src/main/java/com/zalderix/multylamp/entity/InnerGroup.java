package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "InnerGroup")
public class InnerGroup extends EntityBase {
}
