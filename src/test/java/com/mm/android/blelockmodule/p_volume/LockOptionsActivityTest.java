package com.mm.android.blelockmodule.p_volume;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.lockcontrol.ble.LockCommand;
import com.mm.android.blelockmodule.p_autoClose.AutoCloseActivity;
import com.mm.android.mobilecommon.entity.ble.LockBean;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.mobilecommon.task.TestStateReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** LOCK-6: the lock's options pages set the volume and the auto close on the lock, which keeps them. */
@RunWith(RobolectricTestRunner.class)
public class LockOptionsActivityTest {
    private static final String MAC = "BLE0000GGG0007";
    private final LockBean lock = new Gson().fromJson("{\"deviceMac\":\"" + MAC + "\",\"deviceSN\":\"BLE0000GGG0007\"}", LockBean.class);

    @Before
    public void setUp() {
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPickedVolumeAndAutoCloseAreKeptByTheLock() {
        VolumeActivity<?> volume = open(VolumeActivity.class);
        CommonItem volumeItem = volume.findViewById(R.id.volume_switch);
        volumeItem.performClick();
        pick(volume, 2);
        assertEquals(2, lockOption(LockCommand.VOLUME).get("volume").getAsInt());
        assertEquals("High", volumeItem.getName());

        AutoCloseActivity<?> autoClose = open(AutoCloseActivity.class);
        CommonItem timeItem = autoClose.findViewById(R.id.auto_close_time);
        timeItem.performClick();
        pick(autoClose, 1);
        assertEquals(10, lockOption(LockCommand.AUTO_CLOSE).get("closeTime").getAsInt());
        boolean on = lockOption(LockCommand.AUTO_CLOSE).get("state").getAsInt() == 1;
        autoClose.onCommonSwitchClick(autoClose.findViewById(R.id.auto_close_switch));
        ShadowLooper.idleMainLooper();
        assertEquals(on ? 0 : 1, lockOption(LockCommand.AUTO_CLOSE).get("state").getAsInt());
        assertEquals(on ? View.GONE : View.VISIBLE, timeItem.getVisibility());
    }

    private <A extends FragmentActivity> A open(Class<A> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("intent_lock_bean", lock);
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Turns the open picker to the index and confirms. */
    private static void pick(FragmentActivity activity, int index) {
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity");
        ViewGroup root = (ViewGroup) picker.getView();
        ViewGroup wheelRow = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheelRow.getChildAt(0)).setValue(index);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JsonObject lockOption(int command) {
        final Message[] result = new Message[1];
        ProviderLocator.getBleProvider().getLockOption(MAC, command, TestStateReset.keep(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        }));
        ShadowLooper.idleMainLooper();
        return (JsonObject) result[0].obj;
    }
}
