/*
 * Tests the search screen that opens from the tool tab's search view. Results arrive in pages of
 * 8, then 3, then none for the keyword "狗", and a further page loads only when the list is
 * scrolled to its end. A new keyword starts over from the first page, and an empty keyword does
 * nothing. ViewModelProvider on the activity returns the activity's own SearchViewModel, so the
 * test can read the page counter the screen uses.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import animal.aiquan.trainingdog.data.bean.TestBean;
import animal.aiquan.trainingdog.ui.activity.search.SearchActivity;
import animal.aiquan.trainingdog.ui.activity.search.SearchViewModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTest {

    private SearchActivity search() {
        tab(R.id.am_tool).findViewById(R.id.ftl_search).performClick();
        return next(SearchActivity.class);
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while no adapter is set, which tells "no search yet" apart from an empty
        // result.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** On a short screen the first page fills the list, so only scrolling to its end asks for more. */
    @Test
    @Config(qualifiers = "+h300dp")
    public void searchShowsPagesUntilAnEmptyOne() {
        SearchActivity activity = search();
        RecyclerView list = activity.findViewById(R.id.lsr_rv);
        ((EditText) activity.findViewById(R.id.vsp_edit)).setText("狗");
        activity.findViewById(R.id.vsp_search).performClick();
        waitFor(() -> rows(list) > 0);
        assertEquals(8, rows(list));
        pause(500);
        // After the pause there are still 8 rows, so no page is loaded without scrolling.
        assertEquals(8, rows(list));
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) > 8);
        // The second page adds 3 rows: 8 + 3 = 11.
        assertEquals(11, rows(list));
        SearchViewModel model = new ViewModelProvider(activity).get(SearchViewModel.class);
        list.scrollBy(0, 100000);
        pause(500);
        // The empty third page leaves getPage at 3 and adds no rows.
        assertEquals(3, model.getPage());
        list.scrollBy(0, -100000);
        // Scrolling back up and down again does not ask for another page, so the empty page ended
        // the list.
        list.scrollBy(0, 100000);
        pause(500);
        assertEquals(3, model.getPage());
        assertEquals(11, rows(list));
    }

    /** After a long search, a short one ends its list: scrolling loads no more pages of the old keyword. */
    @Test
    @Config(qualifiers = "+h300dp")
    public void aShortSearchAfterALongOneLoadsNothingMore() {
        SearchActivity activity = search();
        RecyclerView list = activity.findViewById(R.id.lsr_rv);
        EditText edit = activity.findViewById(R.id.vsp_edit);
        edit.setText("狗");
        activity.findViewById(R.id.vsp_search).performClick();
        waitFor(() -> rows(list) == 8);
        edit.setText("猫");
        activity.findViewById(R.id.vsp_search).performClick();
        // The new keyword replaces the list with its single result, rather than adding it to the
        // old rows.
        waitFor(() -> rows(list) == 1);
        // Scrolling to the end now loads nothing, neither more of the old keyword nor of the new
        // one.
        list.scrollBy(0, 100000);
        pause(500);
        assertEquals(1, rows(list));
    }

    @Test
    public void keyboardSearchesAndAnEmptyKeywordIsIgnored() {
        SearchActivity activity = search();
        RecyclerView list = activity.findViewById(R.id.lsr_rv);
        EditText edit = activity.findViewById(R.id.vsp_edit);
        // The search key with an empty field leaves the adapter null, so no search ran.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        pause(500);
        assertNull(list.getAdapter());
        edit.setText("狗");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) > 0);
    }

    @Test
    public void viewModelAsksForTheNextPageUntilReset() {
        // Each search call on the same model fetches the next page, and resetPage sends the fourth
        // call back to the first page, which gives [8, 3, 0, 8].
        SearchViewModel model = new ViewModelProvider(search()).get(SearchViewModel.class);
        int[] sizes = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i == 3) {
                model.resetPage();
            }
            LiveData<List<TestBean>> page = model.search("狗");
            // The returned LiveData is filled later, so the test waits for a value before reading
            // its size.
            waitFor(() -> page.getValue() != null);
            sizes[i] = page.getValue().size();
        }
        assertEquals("[8, 3, 0, 8]", Arrays.toString(sizes));
    }
}
