/*
 * Runs a first start without AppTest and records what the user would see: launch follows the
 * splash, the agreement prompt and the permission grant into MainActivity. start then opens the
 * tool tab, waits up to ten seconds for the banner's current image, and prints the texts and
 * writes a screenshot for each screen. LaunchTest reuses launch for its own first start. NATIVE
 * graphics mode makes Robolectric draw real pixels, which is what lets the PNG files show the
 * screen.
 */
package animal.aiquan.trainingdog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.SplashActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.gq.permissioncheck.PCMActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

/**
 * Starts the app as a phone would, on Robolectric: `mvn test -Dtest=StartApp`. Prints the texts of
 * the main screen and of the tool tab with its banner from the server stand-in, and writes
 * target/main-screen.png and target/tool-tab.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        show(main, "Main screen", "main-screen");
        main.findViewById(R.id.am_tool).performClick();
        // Runs the tab switch and the fragment work it posted before the banner is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Banner<?, ?> banner = main.findViewById(R.id.ftl_banner);
        // The deadline is measured on the real clock. Each idleFor step advances the looper by 10
        // ms so posted work and image loading can run. The loop stops when the banner shows an
        // image or after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (banner.getAdapter() == null || !bannerShown(banner))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        System.out.println("Tool tab, banner entries from " + StubServer.get().url() + ": "
                + (banner.getAdapter() == null ? 0 : banner.getRealCount()));
        show(main, "Tool tab", "tool-tab");
    }

    private static boolean bannerShown(Banner<?, ?> banner) {
        // The banner's ViewPager2 holds its RecyclerView as its first child. The page at the
        // current item counts as shown only if it is an ImageView that has a drawable.
        View page = ((RecyclerView) banner.getViewPager2().getChildAt(0)).getLayoutManager()
                .findViewByPosition(banner.getCurrentItem());
        return page instanceof ImageView && ((ImageView) page).getDrawable() != null;
    }

    /** Prints the texts that the screen shows and writes it to target/NAME.png. */
    private static void show(Activity activity, String title, String name) throws Exception {
        System.out.println(title + ":");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either size is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    /**
     * The host's part of a first start: the launcher opens SplashActivity, the user agrees to the
     * privacy prompt and grants the permissions, and the started activities are followed to the
     * main screen.
     */
    static MainActivity launch() {
        // The StubServer singleton is obtained before any activity is built.
        StubServer.get();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The prompt is built from the intent the splash started, as the system would start it.
        PCMActivity prompt = Robolectric.buildActivity(PCMActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        prompt.findViewById(PCMActivity.AGREE_ID).performClick();
        // Agreeing leads the splash to request permissions, and the test reads that request back
        // so its code and permissions can be echoed in the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Granting both permissions in the shadow keeps later permission checks consistent with
        // the all-granted result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the intent the splash started after the grant, so its extras
        // reach it as in a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Checkable views such as the tab radio buttons are marked when
        // they are checked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getText() + (text instanceof android.widget.Checkable
                    && ((android.widget.Checkable) text).isChecked() ? "  [selected]" : ""));
        }
        // Walks the tree depth-first, visiting children in layout order, so texts print in the
        // order the views appear.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
