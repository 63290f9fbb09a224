/*
 * Checks the app's database layer through DbManager under Robolectric. It covers keys assigned on
 * save, in-place updates, selector queries with filters and ordering, scenes loaded with their
 * items, and a uniqueness rule on the lamp table. The exact ids asserted rely on the tables being
 * empty when each test's DbManager is created.
 */
package com.d.a;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalderix.multylamp.entity.JColor;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Room;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.entity.SceneItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the app's data rests on: generated keys, updates, queries, finders and the lamp index. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Built from the Robolectric application for each test instance. The ids 1 and 3 asserted
     * below assume an empty Room table, which the first assertion checks.
     */
    private final DbManager db = DbManager.create(RuntimeEnvironment.getApplication()).configDebug(true).configAllowTransaction(true);

    /**
     * An unsaved room with only a name set; save fills in its id.
     */
    private static Room room(String name) {
        Room room = new Room();
        room.setName(name);
        return room;
    }

    @Test
    public void savingBindsKeysAndSavingAgainUpdatesTheSameRow() throws DbException {
        // On a table that has never been written, findAll gives null, not an empty list.
        assertNull(db.findAll(Room.class));
        Room kitchen = room("Kitchen");
        db.save(kitchen);
        List<Room> more = Arrays.asList(room("Hall"), room("Attic"));
        db.saveAll(more);
        // save and saveAll write the generated key back into each object: Kitchen gets 1, Hall 2
        // and Attic 3, so more.get(1), Attic, holds 3.
        assertEquals(1, kitchen.getId());
        assertEquals(3, more.get(1).getId());
        kitchen.setName("Big kitchen");
        // kitchen already carries id 1, so saveOrUpdate rewrites that row rather than adding a
        // fourth; the count of 3 below checks this.
        db.saveOrUpdate(kitchen);
        more.get(0).setName("Long hall");
        db.update(more.get(0));
        Room found = db.findFirst(Selector.from(Room.class).where("name", "=", "Big kitchen"));
        assertEquals(1, found.getId());
        assertEquals(3, db.findAll(Room.class).size());
        // Row 2 is Hall, renamed through update rather than saveOrUpdate.
        assertEquals("Long hall", ((Room) db.findFirst(Selector.from(Room.class).where("id", "=", 2))).getName());
        db.delete(found);
        // After Kitchen is deleted, only Hall and Attic remain. orderBy with false sorts ascending
        // by name, so Attic comes before Long hall.
        assertEquals(Arrays.asList("Attic", "Long hall"), names(db.findAll(Selector.from(Room.class).orderBy("name", false))));
        JColor color = new JColor();
        color.setModeId(105);
        db.save(color);
        assertEquals(105, ((JColor) db.findFirst(Selector.from(JColor.class))).getModeId());
    }

    /**
     * Copies names in list order, so the assertion checks order as well as content.
     */
    private static List<String> names(List<Room> rooms) {
        String[] names = new String[rooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = rooms.get(i).getName();
        }
        return Arrays.asList(names);
    }

    @Test
    public void aLoadedSceneCarriesItsOwnItemsOnly() throws DbException {
        Scene evening = new Scene();
        evening.setName("Evening");
        Scene morning = new Scene();
        morning.setName("Morning");
        db.saveAll(Arrays.asList(evening, morning));
        SceneItem item = new SceneItem();
        // The scene id is read after the saveAll above has bound it, so the item belongs to
        // Morning, the second scene saved.
        item.setSceneId(morning.getSceneId());
        item.setR(12);
        item.setOn(false);
        db.saveAll(Arrays.asList(item));
        // orderBy with true sorts by sceneId descending, so Morning, saved second, comes first.
        // Loading fills each scene's items with the SceneItem rows carrying its id.
        List<Scene> scenes = db.findAll(Selector.from(Scene.class).orderBy("sceneId", true));
        assertEquals("Morning", scenes.get(0).getName());
        assertEquals(1, scenes.get(0).items.size());
        assertEquals(12, scenes.get(0).items.get(0).getR());
        assertTrue(!scenes.get(0).items.get(0).isOn());
        // Evening has no items, so its list is empty rather than null.
        assertTrue(scenes.get(1).items.isEmpty());
    }

    @Test
    public void theLampTableRefusesASecondLampWithTheSameIntName() throws DbException {
        db.createTableIfNotExist(Lamp.class);
        Lamp lamp = new Lamp();
        lamp.setIntName(3);
        db.saveOrUpdate(lamp);
        Lamp twin = new Lamp();
        twin.setIntName(3);
        try {
            // intName is unique on the Lamp table, so a second lamp with intName 3 throws
            // DbException and the table keeps one row.
            db.saveOrUpdate(twin);
            fail("saved a second lamp with intName 3");
        } catch (DbException expected) {
            assertEquals(1, db.findAll(Lamp.class).size());
        }
        // Raw SQL through execNonQuery changes the stored row, and the next findAll reads the
        // stored 1 back as connected true.
        db.execNonQuery("UPDATE Lamp SET connected = 1 ;");
        assertTrue(db.findAll(Lamp.class).get(0).isConnected());
    }
}
