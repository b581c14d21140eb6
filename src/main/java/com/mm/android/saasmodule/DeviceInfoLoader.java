/*
 * Keeps JSON text as files in the device-data folder that the app provider supplies, and reads two
 * kinds of them back as device-add entities. The introduction loader reads
 * "<model>_<language>_introduction.json" and the model loader reads "<model>_modelInfoNew.json",
 * so writeCache must first store a file under exactly that name. Both loaders parse the text with
 * Gson and pass the result to SaasDataConverter. A missing file, an empty file or a failed first
 * parse becomes BusinessException(9), while write errors are only printed.
 */
package com.mm.android.saasmodule;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequestEx;
import com.telberen.client.api.client.config.IntroductionInfosGetByLanguageModel;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceCategoryInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceIntroductionInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceTypeSortInfo;
import com.mm.android.mobilecommon.entity.deviceadd.TransforMode;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Reads and writes JSON cache files in the app's device-data folder, then turns the
 * cached introduction and model data into device-add entities.
 */
public class DeviceInfoLoader {
    /**
     * Not final, so assigning a new value changes the name that readers and writers must agree on;
     * with model "X1" and language "en" the file is "X1_en_introduction.json".
     */
    public static String introductionFileName = "introduction.json";
    public static String modelInfoFileName = "modelInfoNew.json";

    public DeviceInfoLoader() {
    }

    /**
     * A missing file, an empty file, a parse failure and a response without data or introductions
     * all throw the same code 9, so the caller cannot tell them apart.
     */
    public static DeviceIntroductionInfo loadIntroduction(String deviceModel, String language) throws BusinessException {
        String fileName = deviceModel + "_" + language + "_" + introductionFileName;
        // The device-data folder is used as the directory path of the cached files.
        String jsonString = readFile(ProviderLocator.getAppProvider().getDeviceDataFolder(), fileName);
        if(TextUtils.isEmpty(jsonString)) {
            throw new BusinessException(9);
        } else {
            IntroductionInfosGetByLanguageModel.Response response;
            try {
                Gson gson = new Gson();
                response = (IntroductionInfosGetByLanguageModel.Response)gson.fromJson(jsonString, IntroductionInfosGetByLanguageModel.Response.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new BusinessException(9);
            }

            // Each level is checked so that the converter never receives data whose introductions
            // list is null.
            if (response != null && response.data != null && response.data.introductions != null) {
                return SaasDataConverter.toDeviceIntroductionInfo(response.data);
            } else {
                throw new BusinessException(9);
            }
        }
    }

    /**
     * Joins the lines with nothing between them, because readLine drops line ends, and then trims;
     * lines {, "a":1 and } come back as {"a":1}. A missing file gives "", and an IOException
     * partway returns what was read before it.
     */
    private static String readFile(String path, String name) {
        StringBuffer stringBuffer = new StringBuffer();
        File file = new File(path, name);
        BufferedReader reader = null;

        try {
            if(!file.exists()) {
                return "";
            }

            reader = new BufferedReader(new FileReader(file));

            String line;
            // The loop body is empty, and each line is appended in the update clause after the
            // null check.
            for(; (line = reader.readLine()) != null; stringBuffer.append(line)) {
                ;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }

        }

        // Trimming makes a file of only whitespace count as empty for the callers'
        // TextUtils.isEmpty check.
        return stringBuffer.toString().trim();
    }

    /**
     * Parses the text twice: first as SaasApiRequestEx.Response, where a failure becomes
     * BusinessException(9), then as TransforMode<DeviceCategoryInfo>, whose data goes to the
     * converter along with the model.
     */
    public static DeviceTypeSortInfo loadModelInfo(String deviceModel) throws BusinessException {
        String fileName = deviceModel + "_" + modelInfoFileName;
        String jsonString = readFile(ProviderLocator.getAppProvider().getDeviceDataFolder(), fileName);
        if(TextUtils.isEmpty(jsonString)) {
            throw new BusinessException(9);
        } else {
            TelberenResponse responseEx = new SaasApiRequestEx.Response();

            try {
                Gson gson = new Gson();
                responseEx = (SaasApiRequestEx.Response)gson.fromJson(jsonString, SaasApiRequestEx.Response.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new BusinessException(9);
            }

            // The body is set to the raw file text, so the second parse reads the whole file and
            // not a field of the first result.
            responseEx.setBody(jsonString);
            if(responseEx.getBody() == null) {
                throw new BusinessException(9);
            } else {
                // A JSON error here is not caught, so it reaches the caller as Gson's runtime
                // exception instead of a BusinessException.
                TransforMode data = (TransforMode)(new Gson()).fromJson(responseEx.getBody(), (new TypeToken<TransforMode<DeviceCategoryInfo>>() {
                }).getType());
                return SaasDataConverter.toDeviceTypeSortInfo((DeviceCategoryInfo)data.getData(), deviceModel);
            }
        }
    }

    /**
     * Writes into the folder that the loaders read, and the name must follow their patterns for a
     * later load to find it.
     */
    public static void writeCache(String jsonString, String fileName) {
        writeFile(jsonString, ProviderLocator.getAppProvider().getDeviceDataFolder(), fileName);
    }

    public static void writeCacheToDir(String jsonString, String fullPath, String fileName) {
        writeFile(jsonString, fullPath, fileName);
    }

    /**
     * Creates any missing directories and then replaces an existing file of that name, since
     * FileWriter is opened without append. It returns without writing if the directories can't be
     * made, and IO errors are only printed, so the caller gets no sign of failure.
     */
    private static void writeFile(String jsonString, String fullPath, String fileName) {
        File path = new File(fullPath);
        BufferedWriter bufferedWriter = null;

        try {
            if(!path.exists() && !path.mkdirs()) {
                return;
            }

            File newFile = new File(path, fileName);
            bufferedWriter = new BufferedWriter(new FileWriter(newFile), 1024);
            bufferedWriter.write(jsonString);
            bufferedWriter.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if(bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }

        }

    }
}
