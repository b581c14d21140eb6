/*
 * Checks ThingModelReader lookups on a thing model parsed with Gson. A property's ref comes back
 * as a string for the model's own profile identifier. When an identifier repeats, the first entry
 * wins, giving 12 and not 13. An unknown property or a different profile gives an empty string.
 * The reader is a shared singleton, so the model set here stays in it afterwards.
 */
package com.mm.android.robot.devicestate;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lc.device.detail.model.ThingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ROBOT-1: the robot page finds property refs in the device's thing model, only for the model's own product. */
@RunWith(RobolectricTestRunner.class)
public class ThingModelReaderTest {

    @Test
    public void propertyRefsComeFromTheLoadedModelOfTheSameProfile() {
        ThingModel model = new Gson().fromJson("{\"profile\":{\"identifier\":\"sweeper\"},\"properties\":["
                + "{\"identifier\":\"suction\",\"ref\":12},{\"identifier\":\"suction\",\"ref\":13},"
                + "{\"identifier\":\"water\",\"ref\":20}]}", ThingModel.class);
        ThingModelReader reader = ThingModelReader.getInstance();
        reader.setThingModel(model);

        assertEquals("12", reader.getPropertyRef("sweeper", "suction"));
        assertEquals("20", reader.getPropertyRef("sweeper", "water"));
        assertEquals("", reader.getPropertyRef("sweeper", "mop"));
        assertEquals("", reader.getPropertyRef("other", "suction"));
    }
}
