/*
 * Holds one colour setting (RGB, white level, target lamp id, lamp IP and lamp state), keyed by
 * modeId, which xUtils stores in the JColor table and which Android components can pass to each
 * other as a Parcelable. writeToParcel and the Parcel constructor form a pair that must stay in
 * step field by field, and CREATOR is the entry point Android uses to rebuild instances from a
 * parcel.
 */
package com.zalderix.multylamp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "JColor")
public class JColor implements Parcelable{



	@Column(column = "r")
	private int r;

	@Column(column = "g")
	private int g;

	@Column(column = "b")
	private int b;

	@Column(column = "white")
	private int white;

	@Column(column = "lampId")
	private int lampId;
	
	@Id
	@NoAutoIncrement
	@Column(column = "modeId")
	private int modeId;
	

	
	@Column(column = "lampIp")
	private String lampIp;

	@Column(column = "lampState")
	private int lampState;


	
	public JColor() {
	}
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them (modeId, r, g, b, white, lampId,
	 * lampState, lampIp); adding or reordering a field in one method without the other shifts
	 * every later value.
	 */
	public JColor(Parcel in) {
		this.modeId = in.readInt();
		this.r = in.readInt();
		this.g = in.readInt();
		this.b = in.readInt();
		this.white = in.readInt();
		this.lampId = in.readInt();
		this.lampState = in.readInt();
		this.lampIp = in.readString();
	}
	
	
	
	
	public int getB() {
		return b;
	}

	public int getG() {
		return g;
	}


	
	public String getLampIp() {
		return lampIp;
	}

	public int getLampState() {
		return lampState;
	}

	public int getModeId() {
		return modeId;
	}

	public int getR() {
		return r;
	}

	public int getWhite() {
		return white;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setG(int g) {
		this.g = g;
	}
	

	public void setLampIp(String lampIp) {
		this.lampIp = lampIp;
	}

	public void setLampState(int lampState) {
		this.lampState = lampState;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public void setR(int r) {
		this.r = r;
	}

	public void setWhite(int white) {
		this.white = white;
	}



	public int getLampId() {
		return lampId;
	}




	public void setLampId(int lampId) {
		this.lampId = lampId;
	}


	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.modeId);
		dest.writeInt(this.r);
		dest.writeInt(this.g);
		dest.writeInt(this.b);
		dest.writeInt(this.white);
		dest.writeInt(this.lampId);
		dest.writeInt(this.lampState);
		dest.writeString(this.lampIp);
	}
	
	
	public static final Creator<JColor> CREATOR = new Creator<JColor>() {
		@Override
		public JColor createFromParcel(Parcel source) {
			return new JColor(source);
		}
		
		@Override
		public JColor[] newArray(int size) {
			return new JColor[size];
		}
	};
	
}
