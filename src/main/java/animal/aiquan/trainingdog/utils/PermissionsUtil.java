/*
 * Checks runtime permissions and reports through IPermissionsResult from a single shared instance.
 * checkPermissions stores the reason list and callback. It then passes at once below API 23 or
 * when all are granted, and otherwise requests them with code 100. The host must forward
 * onRequestPermissionsResult, which passes when nothing was denied. On a denial it either shows a
 * dialog leading to the app's system settings page or reports forbid, depending on
 * showSystemSetting. Reasons line up by index with the requested permissions, and a single
 * sentinel entry means no reasons.
 */
package animal.aiquan.trainingdog.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionsUtil {
    /**
     * When true a denial shows the settings dialog; when false forbitPermissons is called straight
     * away.
     */
    public static boolean showSystemSetting = true;
    AlertDialog mPermissionDialog;
    private String[] mReNeedReason;
    /**
     * Marker placed as the only reason entry when the caller gives none.
     */
    private final String NO_RENEED_REASON = "asdasdzxcyyu";
    private static PermissionsUtil permissionsUtil;
    private IPermissionsResult mPermissionsResult;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private final int mRequestCode = 100;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    private PermissionsUtil() {
    }

    /**
     * Lazily created without locking.
     */
    public static PermissionsUtil getInstance() {
        if (permissionsUtil == null) {
            permissionsUtil = new PermissionsUtil();
        }
        return permissionsUtil;
    }

    public void checkPermissions(Activity activity, String[] needs
            , IPermissionsResult permissionsResult) {
        // Passes the marker as the only reason, which skips both the length check and the reason
        // collection.
        checkPermissions(activity, needs, new String[]{NO_RENEED_REASON}, permissionsResult);
    }

    public void checkPermissions(Activity activity, String[] needs, String[] reNeedReason
            , IPermissionsResult permissionsResult) {
        // Reasons must match needs one-to-one unless the marker is used. For example, two
        // permissions with one real reason logs and returns without any callback.
        if (needs.length != reNeedReason.length && !reNeedReason[0].equals(NO_RENEED_REASON)) {
            Log.e("PermissionsUtil", "checkPermissions: permissions.length!=reNeedReason.length");
            return;
        }

        // Kept for onRequestPermissionsResult; a second check made before the first answer arrives
        // replaces them.
        mReNeedReason = reNeedReason;
        mPermissionsResult = permissionsResult;

        //版本判断 低于6.0直接给通过
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }

        //检测是否全部获取权限
        boolean isPass = true;
        // Any permission that is not granted fails the check, and then the whole needs array is
        // requested, including ones already granted.
        for (int i = 0; i < needs.length; i++) {
            int permiss = ContextCompat.checkSelfPermission(activity, needs[i]);
            if (permiss != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, needs[i]);
                isPass = false;
            }
        }

        //重新请求权限并返回答案
        if (!isPass) {
            ActivityCompat.requestPermissions(activity, needs, mRequestCode);
        } else {
            permissionsResult.passPermissons();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("temp", "onRequestPermissionsResult: " + grantResults.length);
        // Results with other request codes are ignored.
        if (mRequestCode == requestCode) {
            boolean isPass = true;
            ArrayList<String> failReason = new ArrayList<>();
            // Index i of grantResults matches index i of the reasons. With reasons r1 and r2 and
            // only the second permission denied, failReason holds just r2.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (mReNeedReason != null && !mReNeedReason[0].equals(NO_RENEED_REASON)) {
                        failReason.add(mReNeedReason[i]);
                    }
                    isPass = false;
                }
            }

            if (!isPass) {
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(activity, failReason);
                } else {
                    mPermissionsResult.forbitPermissons();
                }
            } else {
                mPermissionsResult.passPermissons();
            }
        }
    }

    /**
     * 没有权限提示用户去设置
     */
    private void showSystemPermissionsSettingDialog(Activity context, ArrayList<String> failReason) {
        // The dialog and its message are fixed when it is first built. Both buttons and the back
        // key clear it, so the next denial rebuilds it with fresh reasons.
        final String mPackName = context.getPackageName();
        if (mPermissionDialog == null) {
            String failString = "";
            // An empty list, as with the marker, gives a generic prompt; otherwise each reason
            // goes on its own line.
            if (failReason.size() == 0) {
                failString = "没有权限将不能使用对应的功能，是否去设置?";
            } else {
                for (String str : failReason) {
                    failString += (str + "\n");
                }
            }
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(failString)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's system details page and finishes the activity.
                            // Because the field is already cleared, neither callback is called on
                            // this path.
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            context.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Reports the denial to the stored callback.
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .setOnCancelListener(dialog -> {
                        // The back key cancels like 取消. The buttons have already cleared the
                        // field when their cancel arrives here.
                        if (dialog == mPermissionDialog) {
                            mPermissionDialog = null;
                            mPermissionsResult.forbitPermissons();
                        }
                    }).create();
        }

        mPermissionDialog.show();
    }

    /**
     * 关闭系统权限设置提示
     */
    private void cancelPermissionDialog() {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
            // Cleared right after cancel, so the cancel listener sees a different field value and
            // does not report a second time.
            mPermissionDialog = null;
        }
    }
}
