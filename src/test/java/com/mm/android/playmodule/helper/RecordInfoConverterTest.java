/*
 * Checks how RecordInfoConverter turns record answers into RecordInfo objects. One test starts a
 * CloudStandInServer on a free local port, points the SaaS client at it and signs in with a
 * SHA-256 password hash. It then fetches a day's cloud records and converts them. The other two
 * feed hand-built elements straight in, pinning down the converter's rules for a reversed time
 * span and for a null entry in the list.
 */
package com.mm.android.playmodule.helper;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.saasmodule.SaasClient;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.cloudstandin.CloudStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * Records of a channel as the play screens list them: the cloud records of a day from the cloud
 * stand-in, and the rules that turn record answers into RecordInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordInfoConverterTest {

    /**
     * Each call builds a fresh query; the converter takes the channel from it, which is why the
     * channel index comes back as "0".
     */
    private static RecordQuery query() {
        RecordQuery query = new RecordQuery();
        query.setDeviceSnCode("4K0000AAA0001");
        query.setChannelIndex(0);
        return query;
    }

    @Test
    public void theCloudRecordsOfADayBecomeRecordInfos() throws Exception {
        CloudStandInServer server = new CloudStandInServer(new File("stubs/cloud/cloud-data.json"));
        // Port 0 lets the server choose a free port, which it returns for the client to use.
        int port = server.start(0);
        try {
            // Initialised before the provider is looked up through ProviderLocator.
            ARouter.init(RuntimeEnvironment.getApplication());
            DeviceApi api = ProviderLocator.getSaasProvider();
            api.initServer("127.0.0.1", port);
            // The password goes as the lowercase hex of its SHA-256 digest, built by sha256 below.
            api.setAuth("account\\demo@example.com", sha256("demo1234"));
            QueryCloudRecords request = new QueryCloudRecords();
            request.data.deviceId = "4K0000AAA0001";
            request.data.channelId = "0";
            request.data.localBeginTime = "2026-12-14 00:00:00";
            request.data.localEndTime = "2026-12-14 23:59:59";
            QueryCloudRecords.Response response = SaasClient.getInstance().sendRequest(request, 5000);

            List<RecordInfo> records = RecordInfoConverter.convertCloudRecords(response.data.records, query());

            assertEquals(1, records.size());
            RecordInfo record = records.get(0);
            assertEquals("7001", record.getStringId());
            assertEquals(RecordInfo.RecordType.PublicCloud, record.getType());
            assertEquals("0", record.getChannelIndex());
            // Local begin and end times 30 seconds apart give a span of 30000 ms.
            assertEquals(30000L, record.getEndTime() - record.getStartTime());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port held.
            server.stop();
        }
    }

    @Test
    public void aDeviceRecordEndingBeforeItsStartEndsSixSecondsLater() {
        GetLocalRecords.ResponseData.RecordsElement element = new GetLocalRecords.ResponseData.RecordsElement();
        element.beginTime = "2026-12-14 10:00:00";
        // The end lies two seconds before the begin.
        element.endTime = "2026-12-14 09:59:58";
        element.type = "human";
        element.fileName = "/mnt/sd/1.dav";

        RecordInfo record = RecordInfoConverter.buildLocalRecord(element, query());

        // The reversed end is not kept: the record comes out 4000 ms long.
        assertEquals(4000L, record.getEndTime() - record.getStartTime());
        assertEquals(RecordInfo.RecordEventType.DeviceHuman, record.getEventType());
        assertEquals(RecordInfo.RecordType.DeviceLocal, record.getType());
    }

    @Test
    public void conversionStopsAtTheFirstMissingRecord() {
        QueryCloudRecords.ResponseData.RecordsElement element = new QueryCloudRecords.ResponseData.RecordsElement();
        element.localBeginTime = "2026-12-14 08:00:00";
        element.localEndTime = "2026-12-14 08:00:30";
        element.type = "1001";
        List<QueryCloudRecords.ResponseData.RecordsElement> list = new java.util.ArrayList<>(Collections.singletonList(element));
        // The list is element, null, element; getting one result back shows conversion stops at
        // the null and the third is dropped.
        list.add(null);
        list.add(element);

        List<RecordInfo> records = RecordInfoConverter.convertCloudRecords(list, query());

        assertEquals(1, records.size());
        // The type string "1001" comes out as CloudHeaderDetect.
        assertEquals(RecordInfo.RecordEventType.CloudHeaderDetect, records.get(0).getEventType());
    }

    private static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a 64-character
        // string; %02x keeps leading zeros.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
