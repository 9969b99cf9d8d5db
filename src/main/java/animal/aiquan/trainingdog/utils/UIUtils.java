/*
 * Converts the display's pixel size to dp by dividing by its density.
 */
package animal.aiquan.trainingdog.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * Screen width in dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example 1080 px at density 3.0 gives 360 dp; the float keeps fractions.
        return dm.widthPixels / dm.density;
    }

    /**
     * Screen height in dp.
     */
    public static float getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
