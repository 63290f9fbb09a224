/*
 * Opens MainActivity on the group page with Desk and Shelf known and served by the LampStandIn,
 * then drops Desk from the top grid onto group headers. drop() does not use real drag gestures. It
 * fires the grid's long-click listener to start the drag, builds an ACTION_DROP DragEvent that
 * carries the dragged view, and hands it straight to the header's OnDragListener. The test checks
 * Desk's outer group, the refusal toast, removal by long press inside the expanded group, and that
 * tapping the lamp opens its control.
 */
package com.zalderix.multylamp.ui;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.ui.activity.ControlActivity;
import com.zalderix.multylamp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.LampStandIn;

import static org.junit.Assert.assertEquals;

/** The groups page: lamps dragged into groups of their own type, and back out. */
@RunWith(RobolectricTestRunner.class)
public class GroupPageTest {
    private LampStandIn standIn;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
        AppHarness.install();
        AppHarness.knownLamp(1, 148, "Desk", 1, 0);
        AppHarness.knownLamp(2, 145, "Shelf", 1, 2);
        standIn = AppHarness.startStandIn(148, 145);
        // The lamps are loaded from the database into LampManager before the main screen opens on
        // the group page.
        LampManager.loadLampsFromDb(RuntimeEnvironment.getApplication());
        main = AppHarness.openMain(2, R.id.menu_group);
        AppHarness.settle(300);
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
        standIn.stop();
    }

    /** Drops the top grid's lamp at position on the header of group (1 to 5). */
    private void drop(int position, int group) throws Exception {
        GridView lamps = (GridView) main.findViewById(R.id.gridView_lamps);
        View dragged = lamps.getChildAt(position);
        // The long-click listener is called directly, to begin the drag as a long press would.
        lamps.getOnItemLongClickListener().onItemLongClick(lamps, dragged, position, 0);
        // Headers sit at child group - 1 only while no group is expanded, and drop is used only
        // before the test expands a group.
        View header = ((ExpandableListView) main.findViewById(R.id.expandableListView)).getChildAt(group - 1);
        // DragEvent.obtain is hidden, so it is called by reflection with ACTION_DROP, four zero
        // floats, no flags, the dragged view as local state, and no clip data, surface or
        // permissions.
        DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain",
                ReflectionHelpers.ClassParameter.from(int.class, DragEvent.ACTION_DROP),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(float.class, 0f),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(Object.class, dragged),
                ReflectionHelpers.ClassParameter.from(android.content.ClipDescription.class, null),
                ReflectionHelpers.ClassParameter.from(ClipData.class, null),
                ReflectionHelpers.ClassParameter.from(android.view.SurfaceControl.class, null),
                ReflectionHelpers.ClassParameter.from(com.android.internal.view.IDragAndDropPermissions.class, null),
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // View keeps its listeners in a ListenerInfo object. Its mOnDragListener is read and
        // invoked with the header and the event, and then the UI settles for 100 ms.
        Object listeners = ReflectionHelpers.callInstanceMethod(header, "getListenerInfo");
        View.OnDragListener target = ReflectionHelpers.getField(listeners, "mOnDragListener");
        target.onDrag(header, event);
        AppHarness.settle(100);
    }

    @Test
    public void aLampGoesOnlyIntoAGroupOfItsTypeAndALongPressTakesItOut() throws Exception {
        Lamp desk = LampManager.findLamp(1, AppHarness.MAC);
        // Group 2 refuses Desk with the type toast and Desk's group stays 0. Group 3 accepts it
        // and gives it the name Group3.
        drop(0, 2);
        assertEquals(0, desk.getOuterGroupId());
        assertEquals("Different type can't be moved to the same group", ShadowToast.getTextOfLatestToast());
        drop(0, 3);
        assertEquals(3, desk.getOuterGroupId());
        assertEquals("Group3", desk.getOuterGroupName());

        ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.expandableListView);
        // Expanding group index 2 (Group3) puts its grid at list child 3, right after the three
        // headers.
        groups.expandGroup(2);
        AppHarness.settle(100);
        GridView groupThree = (GridView) groups.getChildAt(3).findViewById(R.id.gridView);
        // A long press on the grid's first lamp, confirmed with OK, takes Desk out and back to
        // group 0.
        groupThree.getOnItemLongClickListener().onItemLongClick(groupThree, groupThree.getChildAt(0), 0, 0);
        AppHarness.click(AppHarness.dialog(), "OK");
        assertEquals(0, desk.getOuterGroupId());

        GridView lamps = (GridView) main.findViewById(R.id.gridView_lamps);
        // Tapping Desk in the top grid starts ControlActivity with Desk first among the pending
        // lamps.
        lamps.performItemClick(lamps.getChildAt(0), 0, 0);
        assertEquals(ControlActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
        assertEquals(desk, LampManager.pendingLamps.get(0));
    }
}
