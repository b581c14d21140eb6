/*
 * Checks the DHDevice and DHChannel entities in several areas: abilities from a list or from
 * comma-separated text, a cloud capacity bit field, state and sharing flags derived from texts, a
 * deep-copying clone, channel uuids decoded by ChannelUuidUtils, and the lowest battery charge.
 * Every entity is built with setters only, so each checked value comes from parsing or derivation
 * inside the entity.
 */
package com.mm.android.mobilecommon.entity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.mm.android.mobilecommon.entity.ChannelUuidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHDeviceTest {

    @Test
    public void abilitiesComeFromTheListOrTheText() {
        DHDevice device = new DHDevice();
        device.setAbilityArray(new ArrayList<>(Arrays.asList("PTZ", "AudioTalk")));
        assertTrue(device.hasAbility("PTZ"));
        // "PT" is a prefix of "PTZ" yet is not found, so matching compares whole entries;
        // getAbility joins the list with commas and no spaces.
        assertFalse(device.hasAbility("PT"));
        assertEquals("PTZ,AudioTalk", device.getAbility());

        DHDevice byText = new DHDevice();
        byText.setAbility("PT, TCM,TSV2");
        // The text has a space after the first comma and "TCM" is still found; TSV1 is missing
        // even though TSV2 is present.
        assertTrue(byText.hasAbility("TCM"));
        assertFalse(byText.hasAbility("TSV1"));

        DHChannel channel = new DHChannel();
        channel.setDhDevice(byText);
        // A channel's own hasAbility does not look at its device's abilities, while
        // hasAbilityInDevice reads the device that was set on it.
        assertFalse(channel.hasAbility("TCM"));
        assertTrue(channel.hasAbilityInDevice("TCM"));
    }

    @Test
    public void cloudCapacityIsReadBitByBit() {
        DHDevice device = new DHDevice();
        // Before any capacity is set, bit 59 reads false.
        assertFalse(device.hasCloudCapacity(59));
        // bits 59 and 63 set: the value does not fit a signed long
        device.setCloudCapacity("9799832789158199296");
        assertTrue(device.hasCloudCapacity(59));
        assertTrue(device.hasCloudCapacity(63));
        // Bit 57 is clear in this value; the next two lines show that text which is not a number
        // gives false for the tested bit 0 instead of throwing.
        assertFalse(device.hasCloudCapacity(57));
        device.setCloudCapacity("not a number");
        assertFalse(device.hasCloudCapacity(0));
    }

    @Test
    public void stateAndSharingFollowTheTexts() {
        DHDevice device = new DHDevice();
        device.setStatus("sleep");
        device.setShareStatus("shareAndAuth");
        device.setShareToOthers("none");
        // "sleep" counts as online-or-sleep and not offline, "shareAndAuth" counts as shared, and
        // "none" means not shared to others.
        assertTrue(device.isOnlineOrSleep());
        assertFalse(device.isOffline());
        assertTrue(device.isShare());
        assertFalse(device.hasSharedToOthers());

        device.setShareStatus("bind");
        device.setShareToOthers("shareToOthers");
        device.setEncryptMode("custom");
        // "bind" is not shared, "shareToOthers" is shared to others, and the "custom" encrypt mode
        // gives 1.
        assertFalse(device.isShare());
        assertTrue(device.hasSharedToOthers());
        assertEquals(1, device.getEncryptModeIntValue());
    }

    @Test
    public void cloneCopiesTheChannelList() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId("SN1");
        channel.setChannelId("2");
        List<DHChannel> channels = new ArrayList<>();
        channels.add(channel);
        DHDevice device = new DHDevice();
        device.setNetChannels(channels);

        // The clone gets a new list and new channel objects, so changing the copy's channel id to
        // "3" leaves the original at "2".
        DHDevice copy = device.clone();
        assertNotSame(device.getChannels(), copy.getChannels());
        assertNotSame(channel, copy.getChannels().get(0));
        copy.getChannels().get(0).setChannelId("3");
        assertEquals("2", channel.getChannelId());
    }

    @Test
    public void channelUuidNamesDeviceAndChannel() {
        DHChannel channel = new DHChannel();
        channel.setDeviceId("SN1");
        channel.setChannelId("12");
        // The uuid is built from device id SN1 and channel id 12, both recoverable through
        // ChannelUuidUtils, and the channel id also reads as the integer 12.
        String uuid = channel.getUuid();
        assertEquals("SN1", ChannelUuidUtils.parseDeviceId(uuid));
        assertEquals("12", ChannelUuidUtils.parseChannelId(uuid));
        assertEquals(12, channel.getChannelIdInterValue());

        DHAp ap = new DHAp();
        ap.setDeviceId("SN1");
        ap.setApId("12");
        // A DHAp with the same device and id still gets a different uuid, so an AP and a channel
        // never share one.
        assertFalse(uuid.equals(ap.getUuid()));
    }

    @Test
    public void minElectricIsTheLowestKnownCharge() {
        DHDevice device = new DHDevice();
        device.setElectricType("batteryAdapter");
        device.setAlkElec("80");
        device.setLitElec("35");
        // With alkaline at 80 and lithium at 35 the minimum is 35, and a device with no charge set
        // reports -1.
        assertEquals(35, device.getElectricInfo().getMinElectric());
        assertTrue(device.getElectricInfo().isBatteryAdapter());
        assertEquals(-1, new DHDevice().getElectricInfo().getMinElectric());
    }
}
