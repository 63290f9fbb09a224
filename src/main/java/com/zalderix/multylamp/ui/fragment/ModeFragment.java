/*
 * Shows eight lighting modes in a grid, plus an always-visible on/off action item for the lamps in
 * LampManager.pendingLamps. Tapping a mode is handled by ModeItemClickListener. The action item
 * toggles all pending lamps here. invalidateOptionsMenu makes onCreateOptionsMenu run again, so
 * the icon follows the state of the first lamp.
 */
package com.zalderix.multylamp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

public class ModeFragment extends Fragment {

    private GridView gridView;

    public ModeFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // pendingLamps must hold at least one lamp; only the first lamp decides the icon.
        Lamp lamp = LampManager.pendingLamps.get(0);
        // Item id 200 is the id onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 200, 200, "")
                .setIcon(lamp.isOn() ? R.drawable.ic_switch_on : R.drawable.ic_switch_off)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private void initView(View rootView) {
        gridView = rootView.findViewById(R.id.gridView_mode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);//通知onCreatedOptionsMenu

        View rootView = inflater.inflate(R.layout.fragment_mode_d, container, false);
        initView(rootView);

        ModeIconAdapter adapter = new ModeIconAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ModeItemClickListener(ModeFragment.this));

        return rootView;
    }

    /**
     * Adapter of eight fixed icons with parallel labels, where position i maps to iconIds[i] and
     * labels[i]. ModeItemClickListener turns that position into mode position + 11.
     */
    class ModeIconAdapter extends BaseAdapter {

        //select mode
        private int[] iconIds = new int[]{R.drawable.mode_d_1, R.drawable.mode_d_2,
                R.drawable.mode_d_3, R.drawable.mode_d_4, R.drawable.mode_d_5,
                R.drawable.mode_d_6, R.drawable.mode_d_7, R.drawable.mode_d_8};
        /**
         * getString needs the fragment to be attached, which holds here because the adapter is
         * built in onCreateView.
         */
        private String[] labels = new String[]{getString(R.string.Sunrise), getString(R.string.Sunset),
                getString(R.string.Romantic), getString(R.string.Party), getString(R.string.Love),
                getString(R.string.Dinner), getString(R.string.Passion), getString(R.string.Bright)};

        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are provided, so clicks work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mode, parent, false);
            ImageView imageView = rootView.findViewById(R.id.image);
            TextView textView = rootView.findViewById(R.id.name);

            imageView.setImageResource(iconIds[position]);
            textView.setText(labels[position]);
            // INVISIBLE hides the label but keeps its space in the row layout.
            textView.setVisibility(View.INVISIBLE);

            return rootView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            List<Lamp> lamps = LampManager.pendingLamps;
            // The first lamp's state is read once, before the loop, so every lamp is set to its
            // opposite. For example, a first lamp that is on and a second that is off both end up
            // off.
            boolean isOn = lamps.get(0).isOn();
            for (int i = 0; i < lamps.size(); i++) {
                Lamp lamp = lamps.get(i);
                lamp.setOn(!isOn);//toggle on/off
                // Command 163 carries 17 when the lamp is now on and 18 when it is now off.
                DataService.getInstance().send(getActivity(), lamp.getIp(), 163, lamp.getLampId(),
                        lamp.isOn() ? 17 : 18);//开关灯
            }
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }
}
