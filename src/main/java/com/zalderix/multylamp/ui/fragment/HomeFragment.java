/*
 * Main lamp screen. It hosts a RoomFragment child that reports the selected room index and a
 * toggle, and it shows that room's lamp groups in an expandable list that is kept fully expanded.
 * loadRoomGroups rebuilds the LampListAdapter from LampManager on create, on resume, on a room
 * change and after a successful move result. A broadcast receiver for connection and system-state
 * actions is registered in onCreateView and unregistered in onDestroy. The options menu offers
 * save-as-scene and a plus item, and rename and option dialogs are built here for the listeners
 * that call back into this fragment.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zalderix.multylamp.ui.adapter.LampListAdapter;
import com.c.a.dialog.AlertDialog2;
import com.c.a.dialog.InputDialog;
import com.c.a.util.PreferenceUtils;
import com.c.a.util.VersionUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.OuterGroup;

public class HomeFragment extends Fragment implements RoomFragment.IndexListener, RoomFragment.ToggleListener {

	/**
	 * onActivityResult reloads the list only when this code comes back with RESULT_OK.
	 */
	private static final int REQUEST_MOVE_LAMP = 101;
	private static final int REQUEST_CODE_109 = 109;
	/**
	 * A result with this code is only logged.
	 */
	private static final int REQUEST_CONFIG_LAMP = 110;
	private ExpandableListView expandableListView;
	LampListAdapter lampAdapter;
	private RoomFragment roomFragment;
	/**
	 * Starts at room 0, is replaced by onIndexChanged, and is the room reloaded by onResume and by
	 * a successful move result.
	 */
	int roomId = 0;

	public HomeFragment() {
	}

	/**
	 * The full-screen hint appears only when the stored "OPERATION_SHOW" value differs from the
	 * current version name; the image starts with tag 1 and goes to OperationHintClickListener
	 * together with the dialog.
	 */
	private void showOperationDialog() {
		String oldVersionPref = PreferenceUtils.getStringPref(getActivity(), "OPERATION_SHOW");
		String currentVersionName = VersionUtils.getVersionName(getActivity());
		// The comparison is made on the version name, so a null stored value cannot throw here and
		// shows the dialog.
		if(!currentVersionName.equals(oldVersionPref)) {
			final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
			dialog.setContentView(R.layout.dialog_operation);
			final ImageView operationImageView = dialog.findViewById(R.id.imageView);
			operationImageView.setTag(1);
			operationImageView.setOnClickListener(new OperationHintClickListener(this, operationImageView, dialog));
			dialog.show();
		}
	}

	void showRenameDialog(final Lamp lamp) {
		InputDialog dialog = new InputDialog(getActivity());
		dialog.show();
		dialog.showTitle(getString(R.string.Rename));
		dialog.setOkCallback(new LampRenameListener(this, lamp));
	}

	/**
	 * With a null lamp the sheet offers only Rename; with a lamp it offers Rename and Move, and
	 * LampOptionClickListener gets the lamp, the group and the dialog to act on the chosen
	 * position.
	 */
	final void showLampOptions(final Lamp lamp, final OuterGroup group) {
        com.b.b.d.ActionSheetDialog dialog;
		if(lamp == null) {
			String[] colors = new String[]{getString(R.string.Rename)};
			dialog = new com.b.b.d.ActionSheetDialog(getActivity(), colors, null);
		}else{
			String[] colors= new String[]{getString(R.string.Rename), getString(R.string.Move)};
			dialog = new com.b.b.d.ActionSheetDialog(getActivity(), colors, null);
		}
		dialog.setTitleText(getString(R.string.PleaseChoose));
		dialog.setTitleVisible(false);
		dialog.setCancelText(getString(R.string.Cancel));
		// The sheet closes only through an item or Cancel, not by a tap outside it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnMenuItemClickListener(new LampOptionClickListener(this, lamp, group, dialog));
		dialog.show();
	}

	void showGroupRenameDialog(final OuterGroup group) {
		InputDialog dialog = new InputDialog(getActivity());

		dialog.show();
		dialog.showTitle(getString(R.string.Rename));
		dialog.setOkCallback(new OuterGroupRenameListener(this, group));
	}

	private IntentFilter createConnectionFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.zalderix.multylamp.service.ACTION_LAMP_CONNECT_STATE_CHANGE");
		filter.addAction("com.zalderix.multylamp.service.ACTION_GATT_DISCONNECTED");
		filter.addAction("com.zalderix.multylamp.service.ACTION_GET_SYSTEM_STATE");
		return filter;
	}

	/**
	 * One receiver per fragment instance, created with the field; the same object must be passed
	 * to both registerReceiver and unregisterReceiver.
	 */
	BroadcastReceiver homeDataReceiver = new HomeDataChangeReceiver(this);

	/**
	 * Each call replaces the adapter, which also resets the expansion state, so the loop opens
	 * every group again.
	 */
	private void loadRoomGroups(int roomId) {
        lampAdapter = new LampListAdapter(getActivity(), LampManager.getOuterGroups(roomId));
        expandableListView.setAdapter(lampAdapter);
        for(int i=0;i<lampAdapter.getGroupCount();i++)
        {
            expandableListView.expandGroup(i);
        }
	}

	@Override
	public void onIndexChanged(int index) {
		loadRoomGroups(index);
		roomId = index;
	}

	@Override
	public void onToggled(boolean checked) {
		// Only redraws the rows from the current lamp objects; nothing is reloaded from
		// LampManager.
		lampAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("","onActivityResult--requestCode："+requestCode+"--resultCode："+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful move reloads the room; any other code or result does nothing beyond
		// the logging.
		if(requestCode == REQUEST_MOVE_LAMP && resultCode == Activity.RESULT_OK){
			Log.i("","HomeFragment onActivityResult--MOVELAMPACTION--initList");
			loadRoomGroups(this.roomId);
		}else if(requestCode == REQUEST_CONFIG_LAMP) {
			Log.i("","HomeFragment onActivityResult--CONFIGLamp");
		}
	}
	
	 @Override  
	 public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {  
	     super.onCreateOptionsMenu(menu, inflater);
	     // Clearing first removes items added earlier, so only Save (id 0) and the plus icon (id
	     // 2) remain, and these ids match onOptionsItemSelected.
	     menu.clear(); 
	     menu.add(0, 0, 0, getString(R.string.Save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
       menu.add(0, 2, 0, "").setIcon(android.R.drawable.ic_menu_add)
         .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	 }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		roomFragment = RoomFragment.getInstance();
		// Both listeners are set before the child is added, so its first callbacks reach this
		// fragment.
		roomFragment.setIndexListener(this);
		roomFragment.setToggleListener(this);
		getChildFragmentManager().beginTransaction()
			.add(R.id.frame_room, roomFragment).commit();
		expandableListView = view.findViewById(R.id.expandableListView);
		// Removes the expand arrows because loadRoomGroups keeps every group open.
		expandableListView.setGroupIndicator(null);

		expandableListView.setOnGroupClickListener(new HomeGroupClickListener(this));

		expandableListView.setOnChildClickListener(new HomeChildClickListener(this));
		expandableListView.setOnItemLongClickListener(new HomeItemLongClickListener(this));

		// expandableListView has to be assigned above before the first load.
		loadRoomGroups(roomId);

		showOperationDialog();

		// Two delayed refreshes run on the thread that creates the view, 3 s and 4 s after
		// creation.
		new Handler().postDelayed(new HomeAdapterRefresher(this), 3000);
		new Handler().postDelayed(new HomeAdapterRefresherTask(this), 4000);
		// The receiver is registered on the activity and removed in onDestroy rather than
		// onDestroyView, so it stays active as long as the fragment does.
		getActivity().registerReceiver(homeDataReceiver, createConnectionFilter());
		return view;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(homeDataReceiver);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 0){
			showSaveSceneDialog();
      }else if(item.getItemId() == 2){
      	AlertDialog2 dialog = new AlertDialog2(getActivity());
      	dialog.setMessage(getString(R.string.HowToResetDeviceResponse));
      	dialog.setConfirmCallback(new AddWifiListener(this));
      	dialog.show();
      }
      // Returns the superclass result for every item, including the two handled above.
      return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		roomFragment.refreshGallery();
		// Reloads on every resume, so changes made while the fragment was paused are shown.
		loadRoomGroups(roomId);
	}

	
	private void showSaveSceneDialog() {
		InputDialog dialog = new InputDialog(getActivity());
		// The callback is set before show here, while the rename dialogs call show first.
		dialog.setOkCallback(new SceneCreateCallback(this));
		dialog.showTitle(getString(R.string.SaveAsSceneTitle));
		dialog.show();
	}
}
