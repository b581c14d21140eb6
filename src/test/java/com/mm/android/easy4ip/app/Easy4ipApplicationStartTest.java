package com.mm.android.easy4ip.app;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** APP-1: the application runs its whole init chain on the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Easy4ipApplication.class)
public class Easy4ipApplicationStartTest {

    @Test
    public void initChainRuns() {
        assertSame(RuntimeEnvironment.getApplication(), Easy4ipApplication.getInstance());
    }
}
