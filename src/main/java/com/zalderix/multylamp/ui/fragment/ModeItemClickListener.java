/*
 * Starts the tapped mode on every pending lamp. The grid position is sent as mode position + 11
 * with command 165, so position 0 sends 11 and position 7 sends 18. Each lamp is also marked on,
 * so the menu icon shows on after the refresh.
 */
package com.zalderix.multylamp.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

class ModeItemClickListener implements AdapterView.OnItemClickListener{

    final ModeFragment fragment;

    ModeItemClickListener(ModeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Lamp> lamps = LampManager.pendingLamps;
        for (int i = 0; i < lamps.size(); i++) {
            Lamp lamp = lamps.get(i);
            DataService.getInstance().send(fragment.getActivity(), lamp.getIp(), 165, lamp.getLampId(), position + 11);
            lamp.setOn(true);
            fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
