package cn.norrovia.utils;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * Reads typed values out of JSON config and parameters, falling back to a default.
 */
public class ULTool {

    /**
     * The value's text: a string as it is, any other value as JSON, so 600 and "600" both give
     * "600". A null object or a missing key gives the default.
     */
    public static String GetJsonVal(JsonObject obj, String key, String defaultVal) {
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null) return defaultVal;
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean defaultVal) {
        return Boolean.parseBoolean(GetJsonVal(obj, key, String.valueOf(defaultVal)));
    }

    public static int GetJsonValInt(JsonObject obj, String key, int defaultVal) {
        return Integer.parseInt(GetJsonVal(obj, key, String.valueOf(defaultVal)));
    }

    /**
     * The default when the key is missing or its value is not an object.
     */
    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject defaultVal) {
        JsonValue value = obj == null ? null : obj.get(key);
        return value != null && value.isObject() ? value.asObject() : defaultVal;
    }

    /**
     * Puts the members of source into target; unless isOverride, a key already in target keeps
     * its value. A null source leaves target as it is.
     */
    public static JsonObject mergeJson(JsonObject target, JsonObject source, boolean isOverride) {
        if (source == null) return target;
        for (JsonObject.Member member : source) {
            if (isOverride || target.get(member.getName()) == null) {
                target.set(member.getName(), member.getValue());
            }
        }
        return target;
    }

    public static String[] getStrArray(String... values) {
        return values;
    }
}
