/*
 * Fills CityHelper's cloudCityList with the available areas. It tries the copy saved in the app's
 * areas directory first, then the bundled asset, and then refreshes from the server in the
 * background. Both local sources go through parseAreas, which turns the area JSON into City
 * objects and records its version in a static field. initCloudData sets the list synchronously
 * before it starts the background task. A non-empty server result later replaces the list through
 * a message to a handler.
 */
package com.mm.android.devicedatamodule.devicecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telberen.client.api.device.info.GetAvailableAreas;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BaseCallbackTask;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak"})
public class AreaCityLoader {
    // Version from the last successful parseAreas call, from either local source; the background
    // request sends it.
    private static String version = "";
    // Reads the whole bundled available_areas.json into one buffer and parses it. Any failure,
    // including a BusinessException from parsing, is caught and yields null.
    private static List<CityHelper.City> readAssetAreas(Context context) {
        InputStream i = null;
        try {
            i = context.getAssets().open("available_areas.json");
            byte[] buffer = new byte[i.available()];
            i.read(buffer);
            String cityJson = new String(buffer);
            return parseAreas(cityJson);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (i != null) {
                try {
                    i.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // A missing file makes readFileText return an empty string, which parseAreas rejects with
    // BusinessException(9).
    private static List<CityHelper.City> loadServerAreas() throws BusinessException {
        String data = readFileText(ProviderLocator.getAppProvider().getAvailableAreasDir(), "available_areas.json");
        return parseAreas(data);
    }

    // Joins the file's lines with no separator and trims the result. Returns an empty string when
    // the file is absent, and whatever was read before an IOException.
    private static String readFileText(String filePath, String fileName) {
        StringBuffer sb = new StringBuffer();
        File file = new File(filePath, fileName);
        BufferedReader reader = null;
        try {
            if (!file.exists()) {
                return "";
            }
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString().trim();
    }

    public static void initCloudData(final Context context){
        List<CityHelper.City> serverCityList = null;
        try {
            serverCityList = loadServerAreas();
        } catch (BusinessException e) {
            e.printStackTrace();

            LogUtils.log("initCloudData - BusinessException: " + e.getMessage());
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            LogUtils.log("initCloudData - Throwable: " + throwable.getMessage());
        }
        // Only a non-empty list replaces cloudCityList. An empty or failed server copy falls back
        // to the asset, and if that also yields nothing the current list is kept.
        if (serverCityList != null && serverCityList.isEmpty() == false) {
            CityHelper.getHelper().cloudCityList = serverCityList;
        } else {
            List<CityHelper.City> csLists = readAssetAreas(context);
            if (csLists != null && csLists.size() > 0) {
                CityHelper.getHelper().cloudCityList = csLists;
            }
        }

        MessageHandler handler = new MessageHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                // Message 1 carries the list from the background task; a null or empty result
                // leaves the current list untouched.
                switch (msg.what) {
                    case 1:
                        List<CityHelper.City> serverData = (List<CityHelper.City>) msg.obj;
                        if(serverData != null && serverData.size() > 0){
                            CityHelper.getHelper().cloudCityList = serverData;
                        }
                        break;
                }
            }
        };

        // doBusiness asks the SaaS provider for the areas, passing the areas directory, the file
        // name, the stored version and 10000. It posts the result to the handler as message 1.
        new BaseCallbackTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<CityHelper.City> data = ProviderLocator.getSaasProvider().getAvailableAreas(ProviderLocator.getAppProvider().getAvailableAreasDir(),"available_areas.json",version,10000);
                handler.obtainMessage(1, data).sendToTarget();
            }
        };
    }

    // Empty text, a Gson failure and a null result each throw BusinessException(9). Otherwise each
    // areaList entry becomes a City, in list order, carrying its id, name, time zone, zone index,
    // DST start and end, offset and time format.
    private static List<CityHelper.City> parseAreas(String cityJson) throws BusinessException {
        if (TextUtils.isEmpty(cityJson)) {
            throw new BusinessException(9);
        }
        GetAvailableAreas.ResponseData data = null;
        try {
            data = new Gson().fromJson(cityJson, GetAvailableAreas.ResponseData.class);
        } catch (Exception e) {
            throw new BusinessException(9);
        }
        if (data == null) {
            throw new BusinessException(9);
        }
        // Stored as a side effect of every successful parse, whichever source supplied the text.
        version = data.version;
        List<CityHelper.City> serverCityList = new ArrayList<CityHelper.City>();
        for(int i=0;i<data.areaList.size();i++){
            CityHelper.City city = new CityHelper.City(data.areaList.get(i).areaId, data.areaList.get(i).areaName,  data.areaList.get(i).timeZone, data.areaList.get(i).timeZoneIndex);
            city.dstStart = data.areaList.get(i).dstStart ;
            city.dstEnd = data.areaList.get(i).dstEnd ;
            city.offset = data.areaList.get(i).offset ;
            city.timeFormat = data.areaList.get(i).timeFormat ;
            serverCityList.add(city);
        }
        return serverCityList;
    }
}
