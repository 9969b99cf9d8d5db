/*
 * Static helpers that read, write and remove string values in the private dogtrans
 * SharedPreferences file. Each method opens the file with the given context on first use and
 * caches it in the static sp. Missing keys read as an empty string, and writes go through apply.
 */
package animal.aiquan.trainingdog.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static String KEY = "key";
    public static SharedPreferences sp;


    public static String getString(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences("dogtrans", Context.MODE_PRIVATE);
        }
        return sp.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        if (sp == null) {
            sp = context.getSharedPreferences("dogtrans", Context.MODE_PRIVATE);
        }
        sp.edit().putString(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        if (sp == null) {
            sp = context.getSharedPreferences("dogtrans", Context.MODE_PRIVATE);
        }
        sp.edit().remove(key).apply();
    }
}
