/*
 * Caches the signed-in user in a static field, lazily loading it from the "user" preference as
 * Gson JSON and writing it back on every set.
 */
package animal.aiquan.trainingdog.data;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.utils.SpUtil;

import com.google.gson.Gson;

public class AppCache {
    private static User currentUser;
    public static User getCurrentUser(){
        // Storage is read only while the field is null, so after one successful load, later calls
        // return the same cached object.
        if (currentUser == null){
            String s = SpUtil.getString(MyApplication.appContext, "user");
            if (s!=null){
                currentUser = new Gson().fromJson(s, User.class);
            }
        }
        return currentUser;
    }

    public static void setCurrentUser(User currentUser) {
        AppCache.currentUser = currentUser;
        if (currentUser==null){
            SpUtil.putString(MyApplication.appContext, "user", "");
        }else {
            SpUtil.putString(MyApplication.appContext, "user", currentUser.toJson());
        }
    }
}
