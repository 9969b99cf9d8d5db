/*
 * Paints the status bar with an opaque colour scaled towards black.
 */
package animal.aiquan.trainingdog.utils.statusbarutil;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil2 {

    /**
     * Colours the status bar; statusBarAlpha (0 to 255) darkens the colour, 0 keeps it as it is.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // The translucent flag must go and system-bar backgrounds be drawn, or setStatusBarColor
        // shows nothing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // a is the share of each channel kept: alpha 51 gives 0.8, so red 200 becomes (int)(160 +
        // 0.5) = 160; alpha 255 gives black.
        float a = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5f),
                (int) (Color.green(color) * a + 0.5f), (int) (Color.blue(color) * a + 0.5f)));
    }
}
