/*
 * Loads the bundled Lang.json asset as a map from language code to a key-to-string table, then
 * picks one table by the device locale. load must run before getString, which reads only the
 * chosen table. A locale language of cn or zh selects the cn table; any other language selects en.
 * If reading or parsing throws, the stack trace is printed and the earlier tables stay as they
 * were.
 */
package com.lc.device.detail.lang;

import core.global.context.env.AppContextProvider;
import com.common.core.log.LogManager;

import com.alibaba.fastjson.TypeReference;
import com.lc.base.config.DefaultLogChannels;
import com.lc.btl.helper.JsonHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 本地多语言资源包
 *
 */
public class LanguagePack {

    // 语言及语言包
    private static Map<String, HashMap<String, String>> languages;

    // 本地语言及语言包
    private static Map<String, String> strings;

    private static String readLangFile() throws Exception {
        // 读取语言包文件 根据语言进行资源切换
        InputStream fileInputStream = AppContextProvider.getContext().getAssets().open("Lang.json");
        byte[] buf = new byte[fileInputStream.available()];
        fileInputStream.read(buf);
        fileInputStream.close();
        // The asset bytes are decoded as GBK, not UTF-8.
        return new String(buf, "gbk");
    }

    public static String getString(String key) {
        return strings.get(key);
    }

    public static void load() {
        try {
            String langFile = readLangFile();
            Map<String,HashMap<String, String>> tempLanguages = (Map<String,HashMap<String, String>>) JsonHelper.fromJson(
                    langFile, new TypeReference<HashMap<String,HashMap<String, String>>>() {
                    }.getType());
            languages = tempLanguages;
            LogManager logger = DefaultLogChannels.defaultChannel;
            logger.info("语言包初始化完成！");

            String language = Locale.getDefault().getLanguage();
            logger.info("语言环境：" + language);

            if ("cn".equals(language) || "zh".equals(language)) {
                strings = languages.get("cn");
            } else {
                strings = languages.get("en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
