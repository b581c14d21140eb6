/*
 * Holds its state in a 24-hour TimePicker and seven weekday CheckBoxes. onCreate fills them from
 * the incoming cron through SmartSceneConstants.helper, and the complete button reads them back
 * into a new cron. The condition field tells the two entry paths apart. When it is present, it is
 * also the object that is updated in place and returned.
 */
package com.mm.android.inteligentscene.p_timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.inteligentscene.R;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.inteligentscene.ConditionInfo;

import java.util.HashMap;

/**
 * Timing condition: a time of day and the weekdays it repeats on, kept as a local cron under
 * "cron". Opened from the scene editor with CONDITION_INFO, it hands the condition back with
 * result 1008; opened for a new scene (no CONDITION_INFO), it opens the editor for an
 * automation with the new condition.
 */
public class InteligentTimingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /** Index 0 is Sunday, as SmartSceneConstants builds and reads week lists. */
    private static final int[] DAY_IDS = {R.id.timing_sun, R.id.timing_mon, R.id.timing_tue, R.id.timing_wed,
            R.id.timing_thu, R.id.timing_fri, R.id.timing_sat};

    private TimePicker timePicker;
    private ConditionInfo condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inteligent_timing);
        timePicker = (TimePicker) findViewById(R.id.timing_time_picker);
        timePicker.setIs24HourView(true);
        findViewById(R.id.timing_complete).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        // A missing extra leaves condition null, and onClick then takes the new-scene path.
        condition = (ConditionInfo) getIntent().getSerializableExtra("CONDITION_INFO");
        String cron = condition != null && condition.getProperties() != null ? condition.getProperties().get("cron") : null;
        // With no cron every day starts checked, and because of the short-circuit in the loop
        // below, days is read only when a cron exists.
        boolean[] days = SmartSceneConstants.helper.buildWeekList(cron, 0);
        for (int i = 0; i < DAY_IDS.length; i++) {
            ((CheckBox) findViewById(DAY_IDS[i])).setChecked(cron == null || days[i]);
        }
        if (cron != null) {
            // The string is split at the colon into hour and minute. For example, "7:30" sets hour
            // 7 and minute 30.
            String[] hhmm = SmartSceneConstants.helper.toTimeString(cron).split(":");
            timePicker.setHour(Integer.parseInt(hhmm[0]));
            timePicker.setMinute(Integer.parseInt(hhmm[1]));
        }
    }

    @Override
    public void onClick(View v) {
        // Back leaves without setting a result, so the editor keeps its old condition.
        if (v.getId() == R.id.title_back) {
            finish();
            return;
        }
        // Any other click comes from the complete button. It reads the boxes in DAY_IDS order, so
        // index 0 is Sunday.
        boolean[] days = new boolean[DAY_IDS.length];
        boolean any = false;
        for (int i = 0; i < DAY_IDS.length; i++) {
            days[i] = ((CheckBox) findViewById(DAY_IDS[i])).isChecked();
            any |= days[i];
        }
        // At least one day must be checked. Otherwise a toast asks for one and the screen stays
        // open.
        if (!any) {
            showToast(getString(R.string.smart_scene_timing_pick_day));
            return;
        }
        boolean fromEditor = condition != null;
        // From the editor, the incoming object is reused, so its other fields survive. Its
        // properties, however, are replaced by a new map holding only "cron".
        ConditionInfo result = fromEditor ? condition : new ConditionInfo();
        result.setEntityType("TIMING");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cron", SmartSceneConstants.helper.buildCronExpression(timePicker.getHour(), timePicker.getMinute(), days));
        result.setProperties(properties);
        if (fromEditor) {
            Intent intent = new Intent();
            intent.putExtra("CONDITION_INFO", result);
            // The editor gets the edited condition in onActivityResult under result code 1008.
            setResult(1008, intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CONDITION_INFO", result);
            bundle.putString("SCENE_EDIT_MODE", "auto");
            // navigation(this) starts the editor with CONDITION_INFO and mode "auto" in its
            // extras.
            ARouter.getInstance().build("/inteligentscene/activity/InteligentSceneEditActivity").with(bundle).navigation(this);
        }
        // Both paths finish, so this screen does not stay under the editor on the back stack.
        finish();
    }
}
