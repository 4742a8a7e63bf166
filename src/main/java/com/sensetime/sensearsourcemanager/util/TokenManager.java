/*
 * Keeps one process-wide copy of the server-issued token and its config, restores it from an
 * encrypted file in the app cache directory and writes it back after a change. loadConfig decrypts
 * the file once and reads the token's dot-separated Base64 chunks for a lifetime in hours and a
 * creation time. saveConfig caches a new config at once and, only when the token differs, parses
 * the lifetime and rewrites the file on a single background thread. Each read and write of the
 * token, timing and config fields holds the TokenManager class lock, so isTokenValid and
 * needsRefresh see consistent values.
 */
package com.sensetime.sensearsourcemanager.util;

import android.content.Context;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensetime.sensearsourcemanager.config.AppKeys;
import com.sensetime.sensearsourcemanager.constants.ParamKeys;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TokenManager {
    private static String logTag = "TokenDebug";
    /**
     * The token stays null until it is loaded or saved. fetchTime and validHours use -1 to mean
     * unknown, and a validHours of -1 makes isTokenValid return false and needsRefresh return
     * true.
     */
    private String token = null;
    /**
     * The value is in epoch milliseconds and is compared with System.currentTimeMillis. loadConfig
     * takes it from create_time as-is, while saveConfig sets it to the current clock.
     */
    private long fetchTime = -1;
    /**
     * The lifetime is in hours, taken from the token's expire field and turned into milliseconds
     * with ParamKeys.oneHourMillis.
     */
    private long validHours = -1;
    private String sdkKey = null;
    private String configuration = null;
    private String featureConfiguration = null;

    private String fileName = "sensear.dat";
    /**
     * A single thread runs the file writes in the order saveConfig submits them, so two writes
     * never overlap.
     */
    private ExecutorService executor = null;
    /**
     * loadConfig reads the disk only while this is null, and saveConfig replaces it directly.
     */
    private JSONObject config = null;

    private static TokenManager instance;
    private TokenManager() {
        executor = Executors.newSingleThreadExecutor();
    }


    // 从缓存目录读取加密的配置；token 第一段含 expire，第二段含 create_time
    public JSONObject loadConfig(Context context) {
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return null;
        }
        // The setters called inside this block take the same class lock, which is reentrant, so
        // they do not block the thread that already holds it.
        synchronized (TokenManager.class) {
            if (config == null) {
                final String encFile = appContext.getCacheDir().getPath() +
                        File.separator + fileName;
                File file = new File(encFile);
                if(file.exists()){
                    String readCacheFile = readCacheFile(appContext);
                    try{
                        // The file is decrypted with the same key that saveConfig uses to encrypt
                        // it. A JSONException resets config so the next call retries. Other
                        // exceptions are only logged, so if one occurs after this assignment,
                        // config stays cached along with any fields already set.
                        config = NBSJSONObjectInstrumentation.init(CipherUtil.decrypt(readCacheFile, AppKeys.cipherKey));
                        String token = config.optString(ParamKeys.authorization, null);
                        if (token != null) {
                            // The dot is escaped because split takes a regular expression.
                            String[] chunks= token.split("\\.");
                            if(chunks.length > 0){
                                byte[] header = Base64.decode(chunks[0],Base64.NO_WRAP);
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(new String(header));
                                // A missing expire leaves validHours at -1, so the token counts as
                                // invalid and due for refresh.
                                long expire = jsonObject.optLong(ParamKeys.expire, -1);
                                setValidHours(expire);
                                byte[] body = Base64.decode(chunks[1],Base64.NO_WRAP);
                                JSONObject jsonObject2 = NBSJSONObjectInstrumentation.init(new String(body));
                                long createTime = jsonObject2.optLong(ParamKeys.createTime, -1);
                                setFetchTime(createTime);
                            }
                            setToken(token);
                        }

                        setSdkKey(config.optString(ParamKeys.sdkKey, null));
                        setConfiguration(config.optString(ParamKeys.configuration, null));
                        setFeatureConfiguration(config.optString(ParamKeys.featureConfiguration, null));

                    }catch (JSONException e){
                        config = null;
                        Logger.error(logTag, e.toString());
                    }catch (Exception e){
                        Logger.error(logTag, e.toString());
                    }
                }else{
                    // With no cache file, config stays null and the fields keep their previous
                    // values.
                    config = null;
                }
            }
            return config;
        }
    }

    /**
     * The singleton is created lazily under the class lock, so concurrent first calls get the same
     * object.
     */
    public static TokenManager getInstance() {
        synchronized (TokenManager.class) {
            if (instance == null) {
                instance = new TokenManager();
            }
        }
        return instance;
    }
    /**
     * Returns "" when readBytes gives null, and decodes the bytes with the platform default
     * charset.
     */
    private String readCacheFile(Context context){
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return null;
        }
        File file = new File(appContext.getCacheDir().getPath() + File.separator + this.fileName);
        byte[] bytes = FileUtil2.readBytes(file.getPath());
        if(bytes == null){
            return "";
        }
        return new String(bytes);
    }

    /**
     * saveConfig calls this only with a non-null token, so the first branch covers the case where
     * no token is held yet.
     */
    private boolean isTokenChanged(String token) {
        synchronized (TokenManager.class) {
            if (this.token == null && token != null) {
                return true;
            }
            return !this.token.equals(token);
        }
    }

    /**
     * The config is cached synchronously, so loadConfig returns it at once even when the token is
     * unchanged. Only a changed token triggers parsing and a file write, so resaving the same
     * token updates neither the sdkKey and configuration fields nor the file.
     */
    public void saveConfig(Context context, final JSONObject config) {
        if (config == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        setConfig(config);
        final String token = config.optString(ParamKeys.authorization, null);
        if (token == null) {
            return;
        }
        if(!isTokenChanged(token)){
            return;
        }
        // The token is set before the background task runs, so an identical save made meanwhile is
        // already treated as unchanged.
        setToken(token);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] chunks= token.split("\\.");
                    int size = chunks.length;
                    // Only the first chunk is read, and the loop breaks at once. fetchTime becomes
                    // the save time rather than create_time, so an expire of 24 means the token is
                    // valid for 24 hours from now.
                    for(int i = 0;i < size;i++){
                        if(i == 0){
                            byte[] header = Base64.decode(chunks[i],Base64.NO_WRAP);
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(new String(header));
                            long expire = jsonObject.optLong(ParamKeys.expire, -1);
                            setValidHours(expire);
                            setFetchTime(System.currentTimeMillis() );
                            break;
                        }
                    }

                    String md5Key = config.optString(ParamKeys.sdkKey, null);
                    setSdkKey(md5Key);
                    String configuration = config.optString(ParamKeys.configuration, null);
                    setConfiguration(configuration);
                    String featureConfiguration = config.optString(ParamKeys.featureConfiguration, null);
                    setFeatureConfiguration(featureConfiguration);

                }catch (JSONException e){
                    Logger.error(logTag, e.toString());
                }
                try {
                    String encFile = appContext.getCacheDir().getPath() +
                            File.separator + fileName;
                    File file = new File(encFile);
                    // The file is opened with append set to false, so each save replaces the whole
                    // file.
                    FileWriter writer = new FileWriter(file, false);
                    writer.write(CipherUtil.encrypt( config instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(config) : config.toString(), AppKeys.cipherKey));
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    Logger.error(logTag, e.toString());
                }catch (Exception e){
                    Logger.error(logTag, e.toString());
                }
            }
        });
    }
    public void setToken(String token) {
        synchronized (TokenManager.class) {
            this.token = token;
        }
    }
    public void setFetchTime(long fetchTime) {
        synchronized (TokenManager.class) {
            this.fetchTime = fetchTime;
        }
    }
    public void setValidHours(long validHours) {
        synchronized (TokenManager.class) {
            this.validHours = validHours;
        }
    }
    public void setConfig(JSONObject config) {
        synchronized (TokenManager.class) {
            this.config = config;
        }
    }
    /**
     * With fetchTime 1,000,000 and validHours 2, the deadline is 1,000,000 + 7,200,000 =
     * 8,200,000, and the token stays valid while the clock is below that.
     */
    public boolean isTokenValid() {
        synchronized (TokenManager.class) {
            if (this.token != null && this.validHours != -1) {
                long overdue = fetchTime + (validHours * ParamKeys.oneHourMillis);
                if (overdue > System.currentTimeMillis()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns true once more than half the lifetime has passed; for example, validHours 24
     * triggers after 12 hours. It also returns true when the token or its lifetime is unknown,
     * which is the opposite default to isTokenValid.
     */
    public boolean needsRefresh() {
        synchronized (TokenManager.class) {
            if (this.token != null && this.validHours != -1) {

                // 过期时间的一半刷新token
                long halfDuration = (validHours * ParamKeys.oneHourMillis) / 2;

                long timeDiff = System.currentTimeMillis() - fetchTime;
                if (timeDiff > halfDuration) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
    }
    public String getToken() {
        synchronized (TokenManager.class) {
            return token;
        }
    }
    public void setSdkKey(String sdkKey) {
        synchronized (TokenManager.class) {
            this.sdkKey = sdkKey;
        }
    }
    public void setConfiguration(String configuration) {
        synchronized (TokenManager.class) {
            this.configuration = configuration;
        }
    }
    public void setFeatureConfiguration(String featureConfiguration) {
        synchronized (TokenManager.class) {
            this.featureConfiguration = featureConfiguration;
        }
    }
}
