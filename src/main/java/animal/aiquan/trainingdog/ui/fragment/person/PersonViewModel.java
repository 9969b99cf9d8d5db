/*
 * Asks DataManager for a user's card purchase info and hands the result to PersonFragment as
 * LiveData.
 */
package animal.aiquan.trainingdog.ui.fragment.person;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.ui.base.BaseViewModel;

public class PersonViewModel extends BaseViewModel {
    public PersonViewModel(Application application) {
        super(application);
    }

    /**
     * 向云端询问购买信息
     */
    public MutableLiveData<BuyCardInfoBean> getBuyCardInfo(String userId) {
        // A new LiveData per call; it receives a value only when a non-null result arrives, and
        // the subscription is tracked through addDisposable.
        MutableLiveData<BuyCardInfoBean> data = new MutableLiveData<>();
        addDisposable(DataManager.getBuyCardInfo(userId)
           .subscribe((buyCardInfoBean -> {
               if (buyCardInfoBean != null) {
                   data.setValue(buyCardInfoBean);
               }
           })));
        return data;
    }
}
