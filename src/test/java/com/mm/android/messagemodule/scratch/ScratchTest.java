package com.mm.android.messagemodule.scratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mm.android.messagemodule.api.CloudMessageRepository;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import core.global.context.env.AppContextProvider;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void scratch() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        int port = server.start(0);
        ARouter.init(RuntimeEnvironment.getApplication());
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        ProviderLocator.getSaasProvider().initServer("127.0.0.1", port);
        System.out.println("SCR login " + await(h -> ProviderLocator.getUserProvider().loginWithLocation("demo@example.com", "demo1234", 0, 0, true, h)));
        System.out.println("SCR loggedIn " + ProviderLocator.getAccountService().isLoggedIn());
        System.out.println("SCR sync " + await(h -> ProviderLocator.getDeviceCacheManager().syncUserDevices(-1, true, h)));
        System.out.println("SCR devices " + ProviderLocator.getDeviceManager().getDeviceList().size());
        System.out.println("SCR lite " + ProviderLocator.getDeviceProvider().getDeviceLite("4K0000AAA0001"));
        System.out.println("SCR locks " + ProviderLocator.getBleLockService().getLockList());
        System.out.println("SCR params " + ProviderLocator.getMessageProvider().buildLatestMessageParams("4K0000AAA0001", false).getChannelIdList());
        Message m = await(h -> ProviderLocator.getMessageProvider().syncChannelParams(Collections.singletonList(ProviderLocator.getMessageProvider().buildLatestMessageParams("4K0000AAA0001", false)), h));
        System.out.println("SCR latest " + m + " " + m.obj);
        String b = DateUtils.toApiTime(DateUtils.parse("2026-12-14 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime());
        System.out.println("SCR apitime " + b);
        System.out.println("SCR alarms " + CloudMessageRepository.getInstance().getApAlarmMessages("4K0000AAA0001", "0", b, DateUtils.toApiTime(DateUtils.parse("2026-12-14 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime()), -1, -1, 50, 5000).size());
        server.stop();
    }

    interface Call { void run(Handler h); }

    private static Message await(Call call) throws Exception {
        final Message[] result = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = Message.obtain(msg);
            }
        };
        call.run(handler);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return result[0];
    }
}
