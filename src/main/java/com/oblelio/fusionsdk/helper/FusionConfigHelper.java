/*
 * Loads the SDK configuration from the asset file fssdk_config. The file's bytes are read from
 * assets, XOR-decoded with a fixed key through XorCipher and parsed as JSON. The key/value pairs
 * of the first top-level object are then copied into a string map. setSdkConfig must succeed
 * before getSdkParam and the typed getters can return values; until then they return null, and
 * getFsAppID throws. getPlatformTag is the only getter that loads the config on demand. Once the
 * config is loaded, the map is kept, and later setSdkConfig calls return true without parsing
 * again.
 */
package com.oblelio.fusionsdk.helper;

import android.content.Context;

import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.XorCipher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gm联盟SDK配置文件工具类
 *
 */
public class FusionConfigHelper {
    private static FusionConfigHelper instance = null;
    /**
     * Null until setSdkConfig parses successfully. Keys are the JSON field names exactly as
     * written in the file, and values are their string forms.
     */
    private HashMap sdkConfig;

    private FusionConfigHelper() {
    }

    public static FusionConfigHelper getInstance() {
        if (null == instance) {
            instance = new FusionConfigHelper();
        }
        return instance;
    }

    /**
     * 读取Assets文件夹下文件的内容，如读取fssdk_config文件的数据byte[]
     *
     * @param context  Activity
     * @param fileName 文件的名称：如fssdk_config
     * @return byte[]
     */
    public byte[] getBytesFromAssets(Context context, String fileName) {
        // Any failure, such as a missing asset, is logged and returns null instead of throwing.
        byte[] buffer = null;
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the data in 1024-byte chunks until read returns -1, so a file of any size is
            // collected whole.
            byte[] chunk = new byte[1024];
            int len;
            // 读取数据
            while ((len = bis.read(chunk)) != -1) {
                bos.write(chunk, 0, len);
            }
            buffer = bos.toByteArray();
            bis.close();
            bos.close();
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
            JyLog.e("getBytesFromAssets error!!!!!! fileName = " + fileName);
            buffer = null;
        }
        return buffer;
    }

    /**
     * 取Assets文件夹下文件的内容，如读取xml文本数据
     *
     * @param context  Activity
     * @param fileName 文件的名称：如fssdk_config
     * @return String
     */
    public String getFromAssets(Context context, String fileName) {
        String result = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            result = "";
            // readLine drops line terminators, so a multi-line file comes back as one string with
            // its lines joined directly. An empty file gives an empty string, not null.
            while ((line = bufReader.readLine()) != null)
                result += line;
            bufReader.close();
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
            result = null;
        }
        return result;
    }

    /**
     * 获取Assets文件夹下联运SDK配置文件 fssdk_config，配置SDK参数
     *
     * @param key 配置项
     * @return 配置项值
     */
    public String getSdkParam(String key) {
        // The lookup lowercases the key, so only entries written in lowercase in the file can be
        // found. For example, a file key "FS_APP_ID" does not match getSdkParam("fs_app_id"). A
        // null key throws.
        if ((instance == null) || (sdkConfig == null)) {
            return null;
        }
        return (String) sdkConfig.get(key.toLowerCase());
    }

    /**
     * 设置Assets文件夹下联运SDK配置文件 fssdk_config
     *
     * @param key   配置项
     * @param value 配置项值
     */
    public void setSdkParam(String key, String value) {
        if ((instance == null) || (sdkConfig == null)) {
            return;
        }
        // Unlike getSdkParam, this stores the key as given, so a mixed-case key set here cannot be
        // read back through getSdkParam. The call does nothing before the config is loaded.
        sdkConfig.put(key, value);
    }

    /**
     * 获取Assets文件夹下联运SDK配置文件 fssdk_config，fs_app_id配置项
     *
     * @return 配置项值
     */
    public int getFsAppID() {
        // Throws NumberFormatException when fs_app_id is missing or not an integer, which includes
        // the case where the config has not been loaded.
        return Integer.valueOf(getSdkParam("fs_app_id"));
    }

    /**
     * 获取Assets文件夹下联运SDK配置文件 fssdk_config，fs_app_key配置项
     *
     * @return 配置项值
     */
    public String getFsAppKey() {
        return getSdkParam("fs_app_key");
    }

    public String getSdkName() {
        return getSdkParam("sdk_name");
    }

    /**
     * 获取Assets文件夹下联运SDK配置文件 fssdk_config，platform_tag配置项
     *
     * @param context Activity
     * @return 配置项值
     */
    public String getPlatformTag(Context context) {
        if(sdkConfig == null ) {
            setSdkConfig(context);
        }
        return getSdkParam("platform_tag");
    }

    /**
     * 获取Assets文件夹下联运SDK配置文件 fssdk_config
     *
     * @return 是否获取联运SDK配置文件成功...
     */
    public boolean setSdkConfig(Context context) {
        // The asset is read before the already-loaded check, so repeat calls still read the file
        // but return true without parsing it.
        byte[] data = getBytesFromAssets(context, "fssdk_config");
        if (sdkConfig != null) {
            return true;
        }
        if (data == null) {
            return false;
        }
        byte[] keyVal = "CONFIG_KEY_PLACEHOLDER".getBytes();
        // The whole file is XOR-decoded with the bytes of the fixed key string before JSON
        // parsing.
        byte[] tmpData = XorCipher.xorDecode(data, keyVal);
        // The map is assigned before parsing. If parsing then fails, it is dropped again, so later
        // calls parse anew and report the failure too.
        sdkConfig = new HashMap();
        try {
            JSONObject configJson = new JSONObject(new String(tmpData));
            JSONArray jsonArray = configJson.names();
            if (jsonArray.length() == 0) {
                JyLog.e("SDK配置文件错误！内容为空！");
                sdkConfig = null;
                return false;
            }
            // Only the first name returned by names() is used, and any other top-level entries are
            // ignored. getJSONObject throws if that value is not an object; the catch then sends
            // control to the line that clears the map.
            JSONObject config = configJson.getJSONObject(jsonArray.getString(0));

            if (config != null) {
                for (Iterator ite = config.keys(); ite.hasNext(); ) {
                    String key = (String) ite.next();
                    // optString turns numbers and booleans into strings, so every stored value is
                    // a String, which the cast in getSdkParam relies on.
                    String value = config.optString(key);
                    sdkConfig.put(key, value);
                }
                return true;
            } else {
                JyLog.e("SDK配置文件错误！配置项为空！");
            }
        } catch (Exception e) {
            JyLog.e(e.getMessage(), e);
        }
        // Reached after any exception or a null config object, leaving the helper unloaded so that
        // a later call can try again.
        sdkConfig = null;
        return false;
    }

}
