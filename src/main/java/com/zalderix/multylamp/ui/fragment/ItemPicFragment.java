/*
 * Mode screen for the lamps in LampManager.pendingLamps. It shows a ModeAdapter list, a menu power
 * toggle for all pending lamps, and a floating button hidden when the first lamp has type 145. A
 * custom picture mode passes through several activity results: pick or take a photo (codes 2 and
 * 3), crop (6), then SelfColorActivity (4), whose colors, lightness and group flag become an
 * ImageSelfDefine007 appended to the list. While the page is visible a timer task runs every
 * second, it is cancelled when the page is hidden, and the Timer is ended in onDestroy. Index 0 of
 * pendingLamps is read directly, so the list must not be empty.
 */
package com.zalderix.multylamp.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.MyApplication;
import com.zalderix.multylamp.ui.adapter.ModeAdapter;
import com.c.a.util.FileUtils;
import com.common.lib.util.ImageUtils;
import com.c.a.util.PermissionHelper;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.ImageSelfDefine007;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;
import com.zalderix.multylamp.ui.activity.SelfColorActivity;
import com.music.service.MusicPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ItemPicFragment extends Fragment {

	/**
	 * Mode sent on power-on when a lamp's current mode is outside 1 to 8; it is public static, so
	 * it is shared by every instance.
	 */
	public static int defaultModeId = 1;
	RecyclerView recyclerView;
	ModeAdapter adapter;

	private FloatingActionButton fab;
	private MusicPlayService musicService;
	private Timer refreshTimer;
	private TimerTask refreshTask;

	public ItemPicFragment() {
		handler = new ProgressHandler(this);
	}

	/**
	 * Request codes 2, 3 and 4 are matched in onActivityResult; the crop step uses the literal 6
	 * in both cropImage and the switch.
	 */
	final int requestPickPhoto = 2;
	final int requestTakePhoto = 3;

	final int requestSelfColor = 4;

	Handler handler;

	private void startSelfColorActivity() {
		Intent intent = new Intent(getActivity(), SelfColorActivity.class);
		startActivityForResult(intent, requestSelfColor);
	}

	/**
	 * PicSourceClickListener maps position 0 ("Local") to a gallery pick and position 1 ("Photo")
	 * to the camera; storage permission is requested after the dialog is shown.
	 */
	final void showPicturePicker() {
		ArrayList<com.b.b.a.DialogMenuItem> lists = new ArrayList<>();
		lists.add(new com.b.b.a.DialogMenuItem("Local", 0));
		lists.add(new com.b.b.a.DialogMenuItem("Photo", 0));
		com.b.b.d.ListDialog picturePicker = new com.b.b.d.ListDialog(getActivity(), lists);
		com.b.a.a.FadeInDownAnimator showAnimation = new com.b.a.a.FadeInDownAnimator();
		com.b.a.b.FadeOutDownAnimator dismissAnimation = new com.b.a.b.FadeOutDownAnimator();
		picturePicker.setTitleText(getString(R.string.ChoosePicture));
		picturePicker.setShowAnimation(showAnimation);
		picturePicker.setDismissAnimation(dismissAnimation);
		picturePicker.show();
		picturePicker.setOnMenuItemClickListener(new PicSourceClickListener(this, picturePicker));
		PermissionHelper.requestStoragePermissions(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// recyclerView and fab were assigned in onCreateView, which runs before onActivityCreated.
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			adapter = new ModeAdapter(getActivity());
		recyclerView.setAdapter(adapter);

		fab.setOnClickListener(new ItemPicClickListener(this));
		// Only the first pending lamp decides whether the button is shown, and an empty list
		// throws IndexOutOfBoundsException here.
		if (LampManager.pendingLamps.get(0).getType() == 145) {
			fab.setVisibility(View.GONE);
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("","onActivityResult -requestCode:" + requestCode+" resultCode:"+resultCode);
		switch (requestCode) {
			case requestPickPhoto:
				if(resultCode == Activity.RESULT_OK){
					// The picked image is loaded on a new background thread, with the result
					// Intent passed to PickedImageLoader.
					new Thread(new PickedImageLoader(this, data)).start();
				}
				break;
			case requestTakePhoto:
				if(resultCode == Activity.RESULT_OK){
					recyclerView.scrollToPosition(adapter.getItemCount() - 1);
					// The camera shot is read from temp.jpg in the cache directory and passed to
					// the crop step, whose result returns with request code 6.
					File file = new File(FileUtils.getCacheDirPath(getActivity())+ "/temp.jpg");
					ImageUtils.cropImage(getActivity(), ImageUtils.getUri(getActivity(),file), 6);
				}
				break;
            case 6:
                if(resultCode == Activity.RESULT_OK) {
                    // A successful crop leads straight into SelfColorActivity, whose result
                    // returns as requestSelfColor.
                    startSelfColorActivity();
                }
                break;
            case requestSelfColor:
                if(resultCode == Activity.RESULT_OK) {
                    // When isCancel is true, the case ends without adding a mode.
                    boolean isCancel = data.getBooleanExtra("isCancel", false);
                    if(isCancel) {
                        break;
                    }
                    ArrayList jcolorList = data.getParcelableArrayListExtra("jcolorList");
                    // Missing extras default to lightness 0 and groupControlling false.
                    int lightness = data.getIntExtra("lightness", 0);
                    boolean groupControlling = data.getBooleanExtra("groupControlling",false);
                    ImageSelfDefine007 imageSelf = new ImageSelfDefine007();
                    imageSelf.setJColors(jcolorList);
                    imageSelf.setLightness(lightness);
                    imageSelf.setGroupControlling(groupControlling);
                    // The new custom mode is appended at the end and the list scrolls to show it.
                    adapter.addSelfDefine(imageSelf);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		Lamp lamp = LampManager.pendingLamps.get(0);
        // The icon reflects the first pending lamp's on state, and it is redrawn when
        // invalidateOptionsMenu rebuilds the menu after a toggle.
        menu.add(0, 200, 200, "").setIcon(lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("","ItemPicFragment onCreateView");
		setHasOptionsMenu(true);
		musicService = ((MyApplication) getActivity().getApplication()).getMusicService();
		View view = inflater.inflate(R.layout.info_details_fragment, container, false);
		recyclerView = view.findViewById(R.id.recycler_view);
        fab = view.findViewById(R.id.fab);
		// The Timer is created here, once; a new view reuses it and onDestroy ends it. If
		// setUserVisibleHint runs before the first call, refreshTimer is still null and nothing is
		// scheduled.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 200){
			List<Lamp> lamps = LampManager.pendingLamps;
			// The target is the opposite of the first lamp's state and is applied to every lamp;
			// if the first lamp is on and the second is off, both are switched off and both
			// receive command 163 with 18.
			boolean switchTarget = !lamps.get(0).isOn();
			for(int i=0; i<lamps.size(); i++) {
				Lamp lamp = lamps.get(i);
				lamp.setOn(switchTarget);
                if(lamp.isOn()) {
                    lamp.setState(2);
                    // A lamp already in mode 1 to 8 gets command 163 with 17; any other lamp is
                    // sent command 165 with defaultModeId and has its mode set to it, so a lamp in
                    // mode 0 comes on in mode 1.
                    if(lamp.getModeId() >= 1 && lamp.getModeId() <= 8) {
                        DataService.getInstance().send(getActivity(), lamp.getIp(), 163, lamp.getLampId(), 17);
                    }else{
                        DataService.getInstance().send(getActivity(), lamp.getIp(), 165, lamp.getLampId(), defaultModeId);
                        lamp.setModeId(defaultModeId);
                    }
                }else {
                    DataService.getInstance().send(getActivity(), lamp.getIp(), 163, lamp.getLampId(), 18);
                }
			}
			adapter.notifyDataSetChanged();
			// Rebuilds the menu so the switch icon matches the new state.
			getActivity().invalidateOptionsMenu();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
	    super.onResume();
	}


	// 可见时每秒定时刷新
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && adapter!=null){
			adapter.notifyDataSetChanged();
		}

		// A new task is created on each call because a TimerTask that has been cancelled or
		// scheduled cannot be scheduled again; the task runs first at once and then every 1000 ms.
		if(isVisibleToUser) {
			if(refreshTimer != null) {
				refreshTask = new RefreshTimerTask(this);
				refreshTimer.schedule(refreshTask,0,1000);
			}
		}else{
			if(refreshTimer != null) {
				if(refreshTask != null) {
					// Only the task is cancelled; the Timer thread lives until onDestroy.
					refreshTask.cancel();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			// Ends the timer thread together with any scheduled task, after which this Timer
			// cannot be used for scheduling.
			refreshTimer.cancel();
		}
	}

	ProgressDialog progressDialog;
}
