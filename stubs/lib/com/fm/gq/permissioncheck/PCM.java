// Stand-in for the privacy-consent prompt library: opens PCMActivity and reports the user's choice.
package com.fm.gq.permissioncheck;

import android.app.Application;
import android.content.Intent;

public class PCM {
    static Result pending;

    public static void lunchPC(Application app, Result result) {
        lunchPC(app, 0, result);
    }

    /** type 1 shows the text with a single close button; any other type asks to agree or refuse. */
    public static void lunchPC(Application app, int type, Result result) {
        pending = result;
        app.startActivity(new Intent(app, PCMActivity.class).putExtra("type", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface Result {
        void onPass();

        void onClose();
    }
}
