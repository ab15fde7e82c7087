/*
 * Hands out one shared wrapper per preferences name, each holding that name's private
 * SharedPreferences.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per preferences file name; sp is that file's SharedPreferences.
 */
public class SpUtils {

    /**
     * A plain HashMap, guarded because getInstance is its only user and is synchronized.
     */
    private static final Map<String, SpUtils> sInstances = new HashMap<>();

    public final SharedPreferences sp;

    private SpUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The lock keeps two threads from each building an instance for the same new name.
     */
    public static synchronized SpUtils getInstance(String name) {
        SpUtils instance = sInstances.get(name);
        if (instance == null) {
            instance = new SpUtils(name);
            sInstances.put(name, instance);
        }
        return instance;
    }
}
