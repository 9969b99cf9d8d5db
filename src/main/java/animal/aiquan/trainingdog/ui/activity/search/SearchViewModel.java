/*
 * Turns a keyword into one page of DataManager search results per call. A shared page counter
 * makes repeated calls step forward one page at a time.
 */
package animal.aiquan.trainingdog.ui.activity.search;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.TestBean;
import animal.aiquan.trainingdog.ui.base.BaseViewModel;

import java.util.List;

public class SearchViewModel extends BaseViewModel {
    private int page = 0;

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Call before a new keyword, so the next search starts again at page 1.
     */
    public void resetPage() {
        page = 0;
    }

    public int getPage() {
        return page;
    }

    /**
     * Pre-increments page before the request, so starting from 0 the first call fetches page 1. A
     * failure delivers null into the returned LiveData instead of an error.
     */
    public MutableLiveData<List<TestBean>> search(String kwords) {
        final MutableLiveData<List<TestBean>> data = new MutableLiveData<>();
        addDisposable(DataManager.getSearchList(kwords, ++page).subscribe(searchListBeans -> {
                    data.setValue(searchListBeans.getList());
                }
                , throwable -> data.setValue(null)));

        return data;
    }




}
