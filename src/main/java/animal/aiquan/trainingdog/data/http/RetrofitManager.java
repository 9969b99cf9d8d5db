package animal.aiquan.trainingdog.data.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit service for the app's server and one for WeChat's OAuth API. Each base URL can be
 * pointed elsewhere with the system property of the same name, read when the instance is made.
 */
public class RetrofitManager {
    public static final String SERVER_URL = "trainingdog.server";
    public static final String WX_URL = "trainingdog.wx";

    private static volatile RetrofitManager retrofitManager;
    private final IAllService mainRequestCenter;
    private final IAllService wxRequest;

    public static RetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    private RetrofitManager() {
        mainRequestCenter = create(System.getProperty(SERVER_URL, "https://app.example/"));
        wxRequest = create(System.getProperty(WX_URL, "https://api.weixin.qq.com/sns/"));
    }

    private static IAllService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IAllService.class);
    }

    public IAllService getMainRequestCenter() {
        return mainRequestCenter;
    }

    public IAllService getWxRequest() {
        return wxRequest;
    }
}
