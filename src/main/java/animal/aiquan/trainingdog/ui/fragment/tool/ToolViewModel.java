/*
 * Loads banner data through DataManager and publishes it as LiveData for ToolFragment.
 */
package animal.aiquan.trainingdog.ui.fragment.tool;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.BannerBean;
import animal.aiquan.trainingdog.ui.base.BaseViewModel;

public class ToolViewModel extends BaseViewModel {

    public ToolViewModel(Application application) {
        super(application);
    }

    /**
     * 查询banner信息
     */
    public MutableLiveData<BannerBean> getBanner() {
        // A new LiveData per call. Both a null result and a failed load publish null, so the
        // observer always gets one value and has to handle null.
        MutableLiveData<BannerBean> data = new MutableLiveData<>();
        addDisposable(DataManager.getBanner()
            .subscribe((bannerBean -> {
                if (bannerBean != null) {
                    data.setValue(bannerBean);
                } else {
                    data.setValue(null);
                }
            }), throwable -> {
                data.setValue(null);
            }));
        return data;
    }
}
