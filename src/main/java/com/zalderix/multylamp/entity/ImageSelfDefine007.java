/*
 * Maps one row of the ImageSelfDefine007 table, keyed by the id from EntityBase. The colours are
 * not a column of that row: the @Finder field matches them by the modeId column, tying the mode to
 * every JColor row with the same modeId.
 */
package com.zalderix.multylamp.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode the user made from a photo: its picture, the lamp type it is for and its colours, which
 * share its modeId.
 */
@Table(name = "ImageSelfDefine007")
public class ImageSelfDefine007 extends EntityBase {

	@Column(column = "modeId")
	private int modeId;

	@Column(column = "imagePath")
	private String imagePath;

	@Column(column = "name1")
	private String name1;

	@Column(column = "name2")
	private String name2;

	@Column(column = "lampType")
	private int lampType;

	@Column(column = "lightness")
	private int lightness;

	@Column(column = "groupControlling")
	private boolean groupControlling;

	/**
	 * Starts empty rather than null, so getJColors gives a usable list before any colours are set
	 * or found; setJColors may replace it with any list, null included.
	 */
	@Finder(valueColumn = "modeId", targetColumn = "modeId")
	private List<JColor> jColors = new ArrayList<JColor>();

	public int getModeId() {
		return modeId;
	}

	/**
	 * Changing this changes which colour rows match, so it must stay equal to the modeId stored on
	 * this mode's JColor rows.
	 */
	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}

	public int getLampType() {
		return lampType;
	}

	public void setLampType(int lampType) {
		this.lampType = lampType;
	}

	public int getLightness() {
		return lightness;
	}

	public void setLightness(int lightness) {
		this.lightness = lightness;
	}

	public void setGroupControlling(boolean groupControlling) {
		this.groupControlling = groupControlling;
	}

	public List<JColor> getJColors() {
		return jColors;
	}

	public void setJColors(List<JColor> jColors) {
		this.jColors = jColors;
	}
}
