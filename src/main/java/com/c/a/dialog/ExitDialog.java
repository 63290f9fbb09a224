/*
 * Offers two ways to leave. The exit button's ExitClickListener may turn lamps off, then exits
 * after a delay. The background button's BackgroundClickListener saves the lamps and hides the
 * task. The close-all-lamps choice is stored under one preference key, loaded when the dialog is
 * built and written back on exit. The checkbox is hidden, so the stored value alone decides.
 */
package com.c.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.MyApplication;
import com.c.a.util.PreferenceUtils;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;
import com.zalderix.multylamp.core.LampManager;
import com.zalderix.multylamp.entity.Lamp;
import com.zalderix.multylamp.service.DataService;

public class ExitDialog extends Dialog {

    private Button exitButton;
    private Button backgroundButton;
    private CheckBox closeAllCheckBox;
    private final String closeAllLampsKey = "closeAllLamps";

    public ExitDialog(final Context context) {
        super(context);
        this.setContentView(R.layout.dialog_exit);
        this.exitButton = findViewById(R.id.exit);
        this.backgroundButton = findViewById(R.id.background);
        this.closeAllCheckBox = findViewById(android.support.design.R.id.checkbox);

        // 加载保存的设定值
        this.closeAllCheckBox.setChecked(PreferenceUtils.getBooleanPref(context, closeAllLampsKey));

        // 隐藏「退出时熄灭所有灯」选项
        this.closeAllCheckBox.setVisibility(View.GONE);

        this.exitButton.setOnClickListener(new ExitClickListener(this, context));
        this.backgroundButton.setOnClickListener(new BackgroundClickListener(this, context));
    }

    /**
     * Needs only a context, which is how ExitDelayTask calls it; it resets lamps before unbinding
     * through the application instance.
     */
    public static void exitApp(Context context) {
        LampManager.resetLamps(context);

        MyApplication.getInstance().unbindByProtocol();
    }
    /**
     * Runs before the one-second delay that leads to exitApp, so commands go out before the
     * unbind.
     */
    final void closeLampsIfChecked(Context context) {
        if (closeAllCheckBox.isChecked()) {
            for (int i = 0; i < LampManager.lamps.size(); i++) {
                Lamp lamp = LampManager.lamps.get(i);
                // Sends one command per lamp in LampManager.lamps, addressed by the lamp's IP and
                // lamp id.
                DataService.getInstance().send(context, lamp.getIp(), 0xa3, lamp.getLampId(), 0x12);
            }
        }

        // 保存设定值
        PreferenceUtils.putBooleanPref(context, closeAllLampsKey, closeAllCheckBox.isChecked());
    }
}
