/*
 * Applies a scene to lamps when a scene tile is clicked; position 0 starts scene editing instead.
 * A scene without items gives every lamp in the fragment's room its first default color and
 * lightness. A scene with items looks each lamp up by id and MAC, then applies that item's on flag
 * and its color, white or mode settings. Each change is written to the lamp model and sent through
 * DataService, and the room fragment's power switch is refreshed at the end.
 */
package com.zalderix.multylamp.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.entity.Scene;
import com.zalderix.multylamp.service.DataService;

import java.util.List;

class SceneApplyClickListener implements AdapterView.OnItemClickListener {
    final SceneFragment sceneFragment;
    final RoomFragment roomFragment;

    SceneApplyClickListener(SceneFragment sceneFragment, RoomFragment roomFragment) {
        this.sceneFragment = sceneFragment;
        this.roomFragment = roomFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            sceneFragment.startSceneEdit();
            // Returning here skips the switch refresh at the end, since editing changes no lamp.
            return;
        } else {
            //应用场景到灯光
            List<Lamp> roomLamps = LampManager.getLampsByRoom(sceneFragment.roomId);
            Scene scene = sceneFragment.sceneAdapter.getItem(i);
            Log.i("", "scene:" + scene);
            // A null list and an empty list both count as no items; defaultSceneColors must then
            // hold at least one entry, because get(0) is read for each lamp.
            if (scene.items == null || scene.items.size() == 0) {
                for (int j = 0; j < roomLamps.size(); j++) {
                    Lamp m = roomLamps.get(j);
                    // Every room lamp is switched on with state 0, the same state that item case 0
                    // uses for color.
                    m.setOn(true);
                    m.setState(0);
                    int lightness = scene.defaultSceneColors.get(0).getLightness();
                    m.setLightness(lightness);
                    m.setR(scene.defaultSceneColors.get(0).getR());
                    m.setG(scene.defaultSceneColors.get(0).getG());
                    m.setB(scene.defaultSceneColors.get(0).getB());
                    // Color goes with 0xa1 as R, G, B, then lightness with 0xa2, the same pair
                    // that item case 0 sends.
                    DataService.getInstance().send(sceneFragment.getActivity(),
                            m.getIp(), 0xa1, m.getLampId(),
                            scene.defaultSceneColors.get(0).getR(),
                            scene.defaultSceneColors.get(0).getG(),
                            scene.defaultSceneColors.get(0).getB());
                    DataService.getInstance().send(sceneFragment.getActivity(),
                            m.getIp(), 0xa2, m.getLampId(), lightness);
                    m.setLightness(lightness);
                }
            } else {
                for (int j = 0; j < scene.items.size(); j++) {
                    // Items whose lamp is not found are skipped and send nothing.
                    Lamp lamp = LampManager.findLamp(scene.items.get(j)
                            .getLampId(), scene.items.get(j).getMac());
                    if (lamp != null) {
                        // The item's on flag is copied first and chooses between the state switch
                        // and the else branch, which sends the off command 0x12 that the room
                        // toggle also uses.
                        lamp.setOn(scene.items.get(j).isOn());
                        if (lamp.isOn()) {
                            //如果灯开着
                            switch (scene.items.get(j).getState()) {
                                // Color sends two commands in order, RGB first and lightness
                                // second, both taken from the item.
                                case 0: // color
                                    lamp.setState(0);
                                    lamp.setLightness(scene.items.get(j).getLightness());
                                    lamp.setR(scene.items
                                            .get(j).getR());
                                    lamp.setG(scene.items
                                            .get(j).getG());
                                    lamp.setB(scene.items
                                            .get(j).getB());
                                    DataService.getInstance()
                                            .send(sceneFragment.getActivity(),
                                                    lamp.getIp(),
                                                    0xa1,
                                                    lamp.getLampId(),
                                                    scene.items.get(j).getR(),
                                                    scene.items.get(j).getG(),
                                                    scene.items.get(j).getB());
                                    DataService.getInstance()
                                            .send(sceneFragment.getActivity(),
                                                    lamp.getIp(),
                                                    0xa2,
                                                    lamp.getLampId(),
                                                    scene.items
                                                            .get(j)
                                                            .getLightness());
                                    break;
                                case 1: // white
                                    // White stores the item lightness in lightness_d rather than
                                    // lightness, so the lamp's color lightness is left as it was.
                                    lamp.setLightness_d(scene.items.get(j)
                                            .getLightness());
                                    lamp.setState(1);
                                    lamp.setWhite(scene.items.get(j).getWhite());
                                    // Uses the same 255-complement pair as the white slider: white
                                    // 200 sends 55 and 200; the lightness then follows with 0xa7,
                                    // not 0xa2.
                                    DataService
                                            .getInstance()
                                            .send(sceneFragment.getActivity(),
                                                    lamp.getIp(),
                                                    0xa1,
                                                    lamp.getLampId(),
                                                    255 - scene.items.get(j)
                                                            .getWhite(),
                                                    scene.items.get(j).getWhite());
                                    DataService.getInstance()
                                            .send(sceneFragment.getActivity(),
                                                    lamp.getIp(),
                                                    0xa7,
                                                    lamp.getLampId(),
                                                    scene.items
                                                            .get(j)
                                                            .getLightness());
                                    break;
                                case 2: // colormode
                                    // Mode stores only the mode id and sends it with 0xa5; the
                                    // color and lightness fields keep their old values.
                                    lamp.setState(2);
                                    lamp.setModeId(scene.items.get(j)
                                            .getModeId());
                                    DataService.getInstance()
                                            .send(sceneFragment.getActivity(),
                                                    lamp.getIp(),
                                                    0xa5,
                                                    lamp.getLampId(),
                                                    scene.items.get(j)
                                                            .getModeId());
                                    break;
                                // An unknown state sends nothing, although the lamp's on flag was
                                // already set above.
                                default:
                                    break;
                            }
                        } else {
                            // An off lamp gets the off command; the scene goes on with its next item.
                            DataService.getInstance().send(sceneFragment.getActivity(),
                                    lamp.getIp(), 0xa3, lamp.getLampId(), lamp.isOn() ? 0x11 : 0x12);
                        }
                    }
                }
            }
        }
        //refresh the switch button state
        roomFragment.refreshSwitchState();
    }
}
