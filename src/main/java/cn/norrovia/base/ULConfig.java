/*
 * Reads assets/ul_config.json on the first call to getConfigJsonObject, through the application
 * that ULApplication stores, and returns that same parsed object on every later call. A read
 * before ULApplication.onCreate has run fails with IllegalStateException. createModules reads an
 * array of class names from that object.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's config: assets/ul_config.json, read once.
 */
public class ULConfig {

    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ul_config.json";
    private static JsonObject configJsonObject;

    public static synchronized JsonObject getConfigJsonObject() {
        // The check runs under the class lock, so calls that race on the first read parse the file
        // only once; a failed read leaves the field null, so the next call reads again.
        if (configJsonObject == null) {
            try (Reader reader = new InputStreamReader(
                    ULApplication.getMApplication().getAssets().open(CONFIG_FILE), "UTF-8")) {
                configJsonObject = JsonObject.readFrom(reader);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
            }
        }
        return configJsonObject;
    }

    /**
     * Creates one instance of each class named in the config's array under key.
     */
    static <T> List<T> createModules(String key, Class<T> type) {
        List<T> modules = new ArrayList<>();
        JsonValue names = getConfigJsonObject().get(key);
        // A missing key gives an empty list, not an error.
        if (names == null) return modules;
        for (JsonValue name : names.asArray()) {
            try {
                // A name that cannot be loaded, has no no-argument constructor or is not of the
                // asked type is logged and skipped, so the other modules still load.
                modules.add(type.cast(Class.forName(name.asString()).getDeclaredConstructor().newInstance()));
            } catch (Exception e) {
                ULLog.e(TAG, "cannot create module " + name + ": " + e);
            }
        }
        return modules;
    }
}
