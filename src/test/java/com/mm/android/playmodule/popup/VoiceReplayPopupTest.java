/*
 * Builds VoiceReplayPopup, feeds it two ring voices parsed from JSON with Gson, and clicks the
 * second row of its list to check that the listener receives that voice. The app context provider
 * is set up before the popup is constructed.
 */
package com.mm.android.playmodule.popup;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig.RingBean;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The ring-voice list: it shows the voices it is given and reports the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class VoiceReplayPopupTest {

    @Test
    public void aTappedVoiceIsReported() {
        core.global.context.env.AppContextProvider.init(RuntimeEnvironment.getApplication());
        VoiceReplayPopup popup = new VoiceReplayPopup(RuntimeEnvironment.getApplication(), 600, 800);
        RingstoneConfig config = new Gson().fromJson("{\"list\":[{\"index\":0,\"name\":\"Chime\"},{\"index\":1,\"name\":\"Bell\"}]}", RingstoneConfig.class);
        // The parsed list holds index 0 named Chime and index 1 named Bell.
        popup.updateData(config.getList());
        final List<RingBean> chosen = new ArrayList<>();
        popup.setItemClickListener(chosen::add);

        ListView list = popup.getContentView().findViewById(R.id.lv_voice_list);
        // getView with a null convertView builds the row for position 1, both to read its text and
        // to pass as the clicked view.
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        // performItemClick reaches the popup's item listener, which passes the voice at position 1
        // to chosen.
        list.performItemClick(second, 1, 1);

        assertEquals("Bell", second.getText().toString());
        assertEquals(1, chosen.get(0).getIndex());
    }
}
