/*
 * Gives subclasses addDisposable so their RxJava subscriptions end with the ViewModel rather than
 * outliving it.
 */
package animal.aiquan.trainingdog.ui.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the subscriptions of a ViewModel and disposes them when the model is cleared.
 */
public class BaseViewModel extends AndroidViewModel {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear, unlike dispose, leaves the container usable, so a later addDisposable is still
        // tracked.
        mCompositeDisposable.clear();
    }
}
