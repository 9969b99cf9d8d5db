/*
 * Empty ViewModel for the translator screen that only passes the Application to BaseViewModel.
 */
package animal.aiquan.trainingdog.ui.fragment.trans;

import android.app.Application;

import animal.aiquan.trainingdog.ui.base.BaseViewModel;

public class TransViewModel extends BaseViewModel {
    public TransViewModel(Application application) {
        super(application);
    }
}
