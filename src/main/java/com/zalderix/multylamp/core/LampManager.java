/*
 * Tracks the app's lamps in one static list that the methods here read and edit. Status, lightness
 * and timer packets from a device are keyed by mac and lamp id and update the matching entries. A
 * status packet for an unknown pair adds a new lamp with the next free number. Lookups filter the
 * same list by mac and id, ip, room or outer group. loadLampsFromDb, saveLamps and resetLamps move
 * the list to and from the database through DatabaseManager. Default rooms and scenes are built
 * from string resources and the colour table below.
 */
package com.zalderix.multylamp.core;

import android.content.Context;
import android.util.Log;

import com.c.a.util.FileUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.entity.DefaultSceneColor;
import com.zalderix.multylamp.entity.InnerGroup;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.service.DataService;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LampManager {

	public static boolean initialized;
	public static List<InnerGroup> innerGroups = new ArrayList<InnerGroup>();
	/**
	 * This is the list that every lookup and status update reads. loadLampsFromDb can replace the
	 * list object itself, so go through this field each time rather than keeping a reference taken
	 * earlier.
	 */
	public static List<Lamp> lamps = new ArrayList<Lamp>();
	public static boolean dirty = false;

	public static List<Lamp> pendingLamps = new ArrayList<Lamp>();

	// per default scene: five colors as { R, G, B, lightness }
	static int[][][] defaultSceneColors = new int[][][] {

	{ { 244, 91, 210, 80 }, { 233, 48, 105, 80 }, { 246, 18, 29, 80 }, { 219, 14, 221, 80 }, { 207, 0, 112, 80 } },
			{ { 250, 42, 37, 150 }, { 213, 52, 48, 150 }, { 213, 48, 184, 150 }, { 248, 6, 120, 150 },
					{ 255, 0, 0, 200 } },

			{ { 248, 211, 6, 20 }, { 223, 27, 30, 20 }, { 195, 206, 11, 20 }, { 241, 229, 33, 20 },
					{ 240, 69, 9, 20 } } };

	/**
	 * Returns the first lamp whose mac and lamp id both match, or null. equals is called on the
	 * stored mac, so every stored lamp needs a non-null mac.
	 */
	public static Lamp findLamp(int lampId, String mac) {
		for (int i = 0; i < lamps.size(); i++) {
			if ((lamps.get(i).getMac().equals(mac)) && (lamps.get(i).getLampId() == lampId)) {
				return lamps.get(i);
			}
		}

		return null;
	}

	/**
	 * build outer group by group id
	 * 
	 * @param roomId
	 * @param groupId
	 * @return
	 */
	public static OuterGroup buildOuterGroup(int roomId, int groupId) {
		List<Lamp> lamps = LampManager.lamps;
		OuterGroup outerGroup = new OuterGroup();
		outerGroup.setId(groupId);
		List<Lamp> groupLamps = new ArrayList<Lamp>();
		outerGroup.setLamps(groupLamps);
		for (int i = 0; i < lamps.size(); i++) {
			if (lamps.get(i).getOuterGroupId() == groupId && lamps.get(i).getRoomId() == roomId) {
				groupLamps.add(lamps.get(i));
			}
		}
		// When no lamp in the room has this group id, the name comes from
		// DataService.groupNames[groupId], so groupId must be a valid index there.
		outerGroup.setName(groupLamps.size() == 0 ? DataService.groupNames[groupId] : groupLamps.get(0)
				.getOuterGroupName());

		return outerGroup;
	}

	public static String formatTime(int high, int middle, int low) {
		// The three bytes form a big-endian count of seconds. For example, 0, 1, 44 gives 256 + 44
		// = 300 seconds, which is five minutes from now.
		int seconds = high * 256 * 256 + middle * 256 + low;
		long now = System.currentTimeMillis();
		// The 1000L keeps the product a long; the largest count, 16777215 seconds, would overflow
		// an int once turned into milliseconds.
		long newTime = now + seconds * 1000L;

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(newTime);

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		// Zero-pads both parts of the 24-hour clock time, so 9 hours and 5 minutes gives "09:05".
		String hourStr = hour > 9 ? "" + hour : "0" + hour;
		String minStr = min > 9 ? "" + min : "0" + min;

		return hourStr + ":" + minStr;
	}

	/**
	 * get all Outergroups in roomId
	 * 
	 * @param roomId
	 * @return
	 */
	public static List<OuterGroup> getOuterGroups(int roomId) {
		List<OuterGroup> groups = new ArrayList<OuterGroup>();
		List<Lamp> lamps = LampManager.lamps;

		// Walks every group index in DataService.groupNames in order and keeps only the groups
		// that hold at least one lamp in this room.
		for (int i = 0; i < DataService.groupNames.length; i++) {
			OuterGroup group = new OuterGroup();
			group.setId(i);
			List<Lamp> groupLamps = new ArrayList<Lamp>();
			group.setLamps(groupLamps);
			for (int j = 0; j < lamps.size(); j++) {
				if ((lamps.get(j).getOuterGroupId() == i) && (lamps.get(j).getRoomId() == roomId)) {
					groupLamps.add(lamps.get(j));
				}
			}
			// An empty group is still given its default name but is not added to the result.
			if (groupLamps.size() == 0) {
				group.setName(DataService.groupNames[i]);
			} else {
				group.setName(groupLamps.get(0).getOuterGroupName());
				groups.add(group);
			}
		}
		return groups;
	}

	public static List<Lamp> getLampsByIp(String ip) {
		List<Lamp> targetLamps = new ArrayList<Lamp>();
		for (int i = 0; i < lamps.size(); i++) {
			// Compares ip exactly, so every stored lamp needs a non-null ip.
			if (lamps.get(i).getIp().equals(ip)) {
				targetLamps.add(lamps.get(i));
			}
		}

		return targetLamps;
	}

	/**
	 * Empties the three lists in place, so references already held see them empty. Unlike
	 * resetLamps, it neither saves anything nor touches the database.
	 */
	public static void clearAll() {
		innerGroups.clear();
		lamps.clear();
		pendingLamps.clear();

	}

	public static void loadLampsFromDb(final Context context) {
		com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);

		try {
			List<Lamp> dbLamps = db.findAll(Lamp.class);
			if (dbLamps != null && dbLamps.size() > 0) {
				// keep the current list when the database holds no lamps
				lamps = dbLamps;
			}
			Log.i("", "getLampsFromDB allLamps.size:" + lamps.size());
		} catch (DbException e) {
			// On a DbException, lamps stays as it was and the error is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Builds three scenes for the room, each with an order, a name, two image paths under the
	 * files directory and five colours. It saves the scenes first and the colours after.
	 */
	public static void createDefaultScenes(Context context, Room room) {
		// The i-th name takes row i of defaultSceneColors, so this array must not be longer than
		// that table's three rows.
		String[] defaultSceneNames = new String[] { context.getString(R.string.Romantic),
				context.getString(R.string.Dinner), context.getString(R.string.Sleep) };

		com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
		List<Scene> defaultScenes = new ArrayList<Scene>();
		for (int i = 0; i < defaultSceneNames.length; i++) {
			Scene scene = new Scene();
			scene.setRoomId(room.getId());
			scene.setMyOrder(i);
			scene.setName(defaultSceneNames[i]);
			scene.setStringPath(FileUtils.getFilesDirPath(context) + "/defaultScene" + defaultSceneNames[i]);
			scene.setStringBitPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene" + defaultSceneNames[i]
					+ "Big");
			ArrayList<DefaultSceneColor> defaultSceneColorsTmp = new ArrayList<DefaultSceneColor>();
			// Every row is read with the length of row 0, which is five colours, so all rows must
			// be at least that long.
			for (int k = 0; k < defaultSceneColors[0].length; k++) {
				DefaultSceneColor color = new DefaultSceneColor();
				color.setR(defaultSceneColors[i][k][0]);
				color.setG(defaultSceneColors[i][k][1]);
				color.setB(defaultSceneColors[i][k][2]);
				color.setLightness(defaultSceneColors[i][k][3]);

				defaultSceneColorsTmp.add(color);
			}
			scene.defaultSceneColors = defaultSceneColorsTmp;
			defaultScenes.add(scene);
		}

		try {
			db.saveAll(defaultScenes);
			// Each colour copies scene.getSceneId() only after db.saveAll(defaultScenes) has run, so
			// this loop must stay after that call.
			for (int i = 0; i < defaultScenes.size(); i++) {
				Scene scene = defaultScenes.get(i);
				for (int k = 0; k < scene.defaultSceneColors.size(); k++) {
					scene.defaultSceneColors.get(k).setSceneId(scene.getSceneId());
				}

				db.saveAll(scene.defaultSceneColors);
			}
		} catch (DbException e) {
			// Errors are printed and not rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Reads the first byte unsigned, so -1 becomes 255. Empty data, or a mac and id pair with no
	 * stored lamp, leaves everything unchanged.
	 */
	public static void updateLightness(String mac, int lampId, byte[] bytes) {
		if (bytes == null || bytes.length < 1) {
			return;
		}
		Lamp lamp = findLamp(lampId, mac);
		if (lamp == null) {
			return;
		}
		lamp.setLightness(bytes[0] & 0xff);
	}

	/**
	 * Synchronized on LampManager.class, so status packets handled here run one at a time.
	 */
	public static synchronized void handleLampStatus(String wifiName, String ip, String mac, int lampId, byte[] bytes) {
		// Bytes 0, 1, 5 and 6 are always read, which needs seven bytes. Later bytes are optional
		// and are checked one by one below.
		if (bytes == null || bytes.length < 7) {
			return;
		}
		Lamp newLamp = new Lamp();
		newLamp.setConnected(true);
		newLamp.setRoomId(0);
		newLamp.setOuterGroupId(0);
		newLamp.setGroupId(0);
		newLamp.setOuterGroupName(DataService.groupNames[0]);
		newLamp.setIp(ip);
		newLamp.setMac(mac);
		// The id is masked to 0..255, for example -1 becomes 255, and the matching loop compares
		// against this masked id.
		newLamp.setLampId(lampId & 0xff);
		// The free number is taken before the code knows the lamp is new, so it is computed even
		// when the packet only updates a stored lamp.
		newLamp.setIntName(nextFreeIntName());
		// Counts as on when byte 0 is 0x01 or 0x11; any other value means off.
		newLamp.setOn(((bytes[0] & 0xff) == 0x01 | (bytes[0] & 0xff) == 0x11));
		newLamp.setName("lamp" + newLamp.getIntName());
		newLamp.setLightness(bytes[1] & 0xff);
		newLamp.setModeId(bytes[5] & 0xff);
		newLamp.setType(bytes[6] & 0xff);
		newLamp.setWifiName(wifiName);

		boolean found = false;
		List<Lamp> updated = new ArrayList<Lamp>();
		// Every stored lamp with the same mac and id is updated, not just the first, and each one
		// goes into updated.
		for (int i = 0; i < lamps.size(); i++) {
			if (lamps.get(i).getMac().equals(newLamp.getMac()) && lamps.get(i).getLampId() == newLamp.getLampId()) {
				lamps.get(i).setIp(ip);
				lamps.get(i).setConnected(true);
				lamps.get(i).setOn(newLamp.isOn());
				lamps.get(i).setLightness(newLamp.getLightness());
				lamps.get(i).setModeId(newLamp.getModeId());
				lamps.get(i).setType(newLamp.getType());
				Log.i("", "update lamp");
				Log.i("", "lamp.state:" + newLamp.getState());
				Log.i("", "lamp.R:" + newLamp.getR() + " G:" + newLamp.getG() + " B:" + newLamp.getB());
				updated.add(lamps.get(i));
				found = true;
			}
		}

		// Bytes from index 7 on are written to the known lamps, or to newLamp when none matched.
		if (!found) {
			updated.add(newLamp);
		}
		for (Lamp lamp : updated) {
			if (bytes.length >= 8) {
				// Byte 7 equal to 1 or 2 sets that product type and marks music support; any other
				// value leaves both as they were.
				if ((bytes[7] & 0xff) == 0x01) {
					lamp.setProductType(1);
					lamp.setHasMusic(true);
				} else if ((bytes[7] & 0xff) == 0x02) {
					lamp.setProductType(2);
					lamp.setHasMusic(true);
				}
			}

			if (bytes.length >= 9) {
				lamp.setLightness_d(bytes[8] & 0xff);
				Log.i("", "Lightness_d:" + lamp.getLightness_d());
			}

			if (bytes.length >= 11) {
				lamp.setWhite(bytes[10] & 0xff);
			}

			if (bytes.length >= 12) {
				// Only states 0, 1 and 2 are applied; any other value keeps the lamp's current
				// state.
				switch (bytes[11] & 0xff) {
				case 0:
					lamp.setState(0);
					break;
				case 1:
					lamp.setState(1);
					break;
				case 2:
					lamp.setState(2);
					break;
				}
			}
		}

		// The new lamp joins the list only after its optional fields have been set above.
		if (!found) {
			Log.i("", "Found new lamp");
			lamps.add(newLamp);
		}
	}

	/**
	 * Returns the smallest number from 1 to 50 that no lamp uses as its int name, scanning every
	 * lamp for each candidate. For example, names 1, 2 and 4 give 3. With no lamps the inner loop
	 * never runs, and 1 is returned.
	 */
	public static int nextFreeIntName() {
		int freeId = 1;
		for (int i = freeId; i <= 50; i++) {
			for (int j = 0; j < lamps.size(); j++) {
				if (lamps.get(j).getIntName() == i) {
					break;
				} else {
					// A candidate counts as free only when the scan reaches the last lamp without
					// finding it.
					if (j == lamps.size() - 1) {
						freeId = i;
						return freeId;
					}

				}
			}
		}

		return freeId;
	}

	public static List<Lamp> getLampsByRoom(int roomId) {
		// Returns a new list, so adding to it or removing from it does not change lamps.
		List<Lamp> roomLamps = new ArrayList<Lamp>();
		for (int i = 0; i < lamps.size(); i++) {
			if (lamps.get(i).getRoomId() == roomId) {
				roomLamps.add(lamps.get(i));
			}
		}

		return roomLamps;
	}

	/**
	 * Builds four rooms without saving them. Each is named from a string resource and gets a
	 * picture path under the files directory: "/defaultScene" followed by the room name.
	 */
	public static List<Room> createDefaultRooms(Context context) {
		List<Room> defaultRooms = new ArrayList<Room>();
		Room defaultSittingRoom = new Room();
		defaultSittingRoom.setName(context.getString(R.string.SittingRoom));
		defaultSittingRoom.setPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene"
				+ defaultSittingRoom.getName());
		defaultRooms.add(defaultSittingRoom);

		Room defaultBedRoom = new Room();
		defaultBedRoom.setName(context.getString(R.string.BedRoom));
		defaultBedRoom.setPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene" + defaultBedRoom.getName());
		defaultRooms.add(defaultBedRoom);

		Room defaultKitchenRoom = new Room();
		defaultKitchenRoom.setName(context.getString(R.string.KitchenRoom));
		defaultKitchenRoom.setPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene"
				+ defaultKitchenRoom.getName());
		defaultRooms.add(defaultKitchenRoom);

		Room defaultWashingRoom = new Room();
		defaultWashingRoom.setName(context.getString(R.string.WashingRoom));
		defaultWashingRoom.setPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene"
				+ defaultWashingRoom.getName());
		defaultRooms.add(defaultWashingRoom);

		return defaultRooms;
	}

	/**
	 * Like updateLightness, but writes the first byte, read unsigned, to lightness_d.
	 */
	public static void setDualColorLightness(String mac, int lampId, byte[] contents) {
		if (contents == null || contents.length < 1) {
			return;
		}
		Lamp lamp = findLamp(lampId, mac);
		if (lamp == null) {
			return;
		}
		Log.i("", "收到双色亮度:" + (contents[0] & 0xff));
		Log.i("", "lamp.mac:" + lamp.getMac());
		lamp.setLightness_d(contents[0] & 0xff);
	}

	/**
	 * Accepts a non-null name that starts with one of three prefixes or equals one exact name;
	 * matching is case-sensitive.
	 */
	public static boolean isSupportedDevice(String deviceName) {
		return deviceName != null && (deviceName.startsWith("ELK_BLE") || deviceName.startsWith("Jellyfish") || deviceName
				.equals("Afjhde") || deviceName.startsWith("SI"));
	}

	/**
	 * Builds, without saving, the same three default scenes for every room in the database, room
	 * by room, so n rooms give 3n scenes. Scene ids and colour scene ids are not set here.
	 */
	public static List<Scene> loadScenesForRooms(Context context) {
		String defaultSceneNames[] = new String[] { context.getString(R.string.Romantic),
				context.getString(R.string.Dinner), context.getString(R.string.Sleep) };
		com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
		List<Room> rooms = null;
		try {
			rooms = db.findAll(Room.class);
			Log.i("", "room.size:" + rooms.size());
		} catch (DbException e1) {
			e1.printStackTrace();
			// No rooms could be read, so no scenes are built.
			rooms = new ArrayList<Room>();
		}

		List<Scene> scenes = new ArrayList<Scene>();
		for (int i = 0; i < rooms.size(); i++) {
			for (int k = 0; k < defaultSceneNames.length; k++) {
				Scene scene = new Scene();
				scene.setRoomId(rooms.get(i).getId());
				scene.setMyOrder(k);
				scene.setName(defaultSceneNames[k]);
				scene.setStringPath(FileUtils.getFilesDirPath(context) + "/defaultScene" + defaultSceneNames[k]);
				scene.setStringBitPicPath(FileUtils.getFilesDirPath(context) + "/defaultScene" + defaultSceneNames[k]
						+ "Big");
				ArrayList<DefaultSceneColor> defaultSceneColorsTmp = new ArrayList<DefaultSceneColor>();
				for (int m = 0; m < defaultSceneColors[0].length; m++) {
					DefaultSceneColor color = new DefaultSceneColor();
					// Row k of the colour table goes with scene name k, the same pairing
					// createDefaultScenes uses.
					color.setR(defaultSceneColors[k][m][0]);
					color.setG(defaultSceneColors[k][m][1]);
					color.setB(defaultSceneColors[k][m][2]);
					color.setLightness(defaultSceneColors[k][m][3]);

					defaultSceneColorsTmp.add(color);
				}
				scene.defaultSceneColors = defaultSceneColorsTmp;

				scenes.add(scene);
			}
		}

		return scenes;
	}

	/**
	 * Byte 0 with bytes 1 to 3 describes the on timer, and byte 4 with bytes 5 to 7 the off timer.
	 * Each timer is enabled only when its flag byte is 2, and its time is then turned into a clock
	 * time by formatTime.
	 */
	public static void updateTimers(String mac, int lampId, byte[] contents) {
		if (contents == null || contents.length < 8) {
			return;
		}
		// Every lamp matching mac and id is updated. lampId is compared as given here, not masked
		// to 0..255.
		for (int i = 0; i < lamps.size(); i++) {
			if ((lamps.get(i).getMac().equals(mac)) && (lamps.get(i).getLampId() == lampId)) {
				Lamp lamp = lamps.get(i);
				boolean timerOnEnabled = (contents[0] & 0xff) == 2;
				lamp.setTimerOnONOn(timerOnEnabled);
				// A disabled timer keeps its previous time string.
				if (timerOnEnabled) {
					lamp.setTimerONTime(formatTime(contents[1] & 0xff, contents[2] & 0xff, contents[3] & 0xff));
				}
				boolean timerOffEnabled = (contents[4] & 0xff) == 2;
				lamp.setTimerOnOFFOn(timerOffEnabled);
				if (timerOffEnabled) {
					lamp.setTimerOFFTime(formatTime(contents[5] & 0xff, contents[6] & 0xff, contents[7] & 0xff));
				}
				// Byte 8 equal to 1 turns the alarm off. A value of 2 turns it on only when bytes
				// 9 to 11 are present. Any other value changes nothing.
				if (contents.length > 8) {
					switch (contents[8] & 0xff) {
					case 0x01:
						lamp.setAlarmOn(false);
						break;
					case 0x02:
						if (contents.length >= 12) {
							lamp.setAlarmOn(true);
							lamp.setAlarmTime(formatTime(contents[9] & 0xff, contents[10] & 0xff, contents[11] & 0xff));
						}
						break;
					}
				}
				// Byte 12 with bytes 13 to 15 follows the same rule for the nature wake time.
				if (contents.length > 12) {
					switch (contents[12] & 0xff) {
					case 0x01:
						lamp.setNatureWakeOn(false);
						break;
					case 0x02:
						if (contents.length >= 16) {
							lamp.setNatureWakeOn(true);
							lamp.setNatureWakeTime(formatTime(contents[13] & 0xff, contents[14] & 0xff, contents[15] & 0xff));
						}
						break;
					}
				}

			}
		}
	}

	public static boolean isWslDevice(String deviceName) {
		if (deviceName == null)
			return false;

		// Matches either marker anywhere in the name, not only as a prefix.
		return (deviceName.contains("WSL_") || deviceName.contains("Jellyfish_"));
	}

	/**
	 * First saves the current lamps so their edits reach the database, then marks every stored
	 * lamp as disconnected. It then clears the in-memory lists and drops the cached handle, so the
	 * next getDatabase call builds a new one.
	 */
	public static void resetLamps(Context context) {
		saveLamps(context);
		com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
		try {
			Log.i("", "prepare");
			db.execNonQuery("UPDATE Lamp SET connected = 0 ;");
			Log.i("", "updated");
		} catch (DbException e) {

			// A failed update is only printed, and the lists below are cleared anyway.
			e.printStackTrace();
		}

		innerGroups.clear();
		lamps.clear();
		pendingLamps.clear();
		DatabaseManager.releaseDatabase();
	}

	public static void saveLamps(Context context) {
		com.d.a.DbManager db = DatabaseManager.getInstance().getDatabase(context);
		try {
			// Saves or updates every lamp in one call. A DbException is printed and not thrown, so
			// callers cannot tell whether the save worked.
			db.saveOrUpdateAll(lamps);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}
}
