/*
 * Inflates its own layout in the constructor and wires the back button, the search button and the
 * keyboard's search action to callbacks that are set later. Both search triggers read the field's
 * text at that moment and hand it to OnClickSearch; the page runs no search itself. Whatever shows
 * the results is placed into the frame with setResultView.
 */
package animal.aiquan.trainingdog.view.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import animal.aiquan.trainingdog.R;

/**
 * Search bar (back, keyword field, search) above a container for the result view.
 */
public class SearchPage extends LinearLayout {
    private EditText mEdit;
    private FrameLayout mResult;
    private OnClickSearch mOnClickSearch;
    private OnClickBack mOnClickBack;

    public SearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root adds the layout as children, so the lookups below find its
        // views.
        inflate(context, R.layout.view_search_page, this);
        mEdit = findViewById(R.id.vsp_edit);
        mResult = findViewById(R.id.vsp_result);
        findViewById(R.id.vsp_search).setOnClickListener(v -> search());
        mEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                // true consumes the action so the editor skips its default handling; other actions
                // return false and keep it.
                return true;
            }
            return false;
        });
        findViewById(R.id.vsp_back).setOnClickListener(v -> {
            if (mOnClickBack != null) {
                mOnClickBack.onClickBack();
            }
        });
    }

    private void search() {
        if (mOnClickSearch != null) {
            // The text goes out as typed, empty or with spaces; nothing happens until a listener
            // is set.
            mOnClickSearch.onClickSearch(mEdit.getText().toString());
        }
    }

    public void setResultView(View view) {
        // Removing first keeps a single result view in the frame, sized to fill it.
        mResult.removeAllViews();
        mResult.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setOnClickSearch(OnClickSearch onClickSearch) {
        mOnClickSearch = onClickSearch;
    }

    public void setOnClickBack(OnClickBack onClickBack) {
        mOnClickBack = onClickBack;
    }

    public interface OnClickSearch {
        void onClickSearch(String keywords);
    }

    public interface OnClickBack {
        void onClickBack();
    }
}
