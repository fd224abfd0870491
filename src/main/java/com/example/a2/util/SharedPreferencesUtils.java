/*
 * Stores settings in the private preferences file "a2" and picks the typed SharedPreferences call
 * from the runtime class of the value or the default. Writes use apply, so they reach memory at
 * once and disk in the background. Reading a key with a default of a different type from the
 * stored one makes SharedPreferences throw ClassCastException. For example, a value stored as the
 * string "true" must be read with a String default, not a Boolean.
 */
package com.example.a2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one preferences file. getParam returns the stored value in the type of
 * the default it is given.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "a2";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double or String, is stored as its toString text. A null
            // value stores null, which SharedPreferences treats as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of a type not matched above, falls through to getString. For
        // example, a Double default of 1.5 is looked up as the string "1.5".
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
