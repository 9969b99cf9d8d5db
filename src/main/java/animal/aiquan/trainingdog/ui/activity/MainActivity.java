/*
 * Hosts three pages under a bottom radio group and swaps them in one container. initView inflates
 * the layout and finds the group, initData builds the page list and scales the tab icons, and
 * initListener maps each checked button to a list index, sets the status bar color and calls
 * switchFragment. Pages are added on first selection and afterwards only hidden or shown, so each
 * keeps its instance; tempFragemnt tracks the visible one.
 */
package animal.aiquan.trainingdog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.ui.base.BaseFragment;
import animal.aiquan.trainingdog.ui.fragment.person.PersonFragment;
import animal.aiquan.trainingdog.ui.fragment.tool.ToolFragment;
import animal.aiquan.trainingdog.ui.fragment.trans.TransFragment;
import animal.aiquan.trainingdog.utils.statusbarutil.StatusBarUtil2;

import java.util.ArrayList;

/**
 * @Description: 主界面
 */
public class MainActivity extends BaseActivity {

    private RadioGroup rg;//底部切换按钮

    /** Fragment列表。 */
    private ArrayList<BaseFragment> fragments;
    /** 临时变量，用于记录跳转到哪个界面的临时变量。 */
    private BaseFragment tempFragemnt = null;
    private int position;

    public static void start(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_main);

        rg = view.findViewById(R.id.am_rg);

        return view;
    }

    @Override
    protected void initData() {
        // List order must match the position values set in initListener: 0 tool, 1 translate, 2
        // personal.
        fragments = new ArrayList<>();

        fragments.add(ToolFragment.newInstance());
        fragments.add(TransFragment.newInstance());
        fragments.add(PersonFragment.newInstance());

        resizeBottomIcon();
    }

    /**
     * The listener is registered before the default tab is checked, so that check fires it once
     * and adds the translate page as the first visible one.
     */
    @Override
    protected void initListener() {
        //底部监听
        rg.setOnCheckedChangeListener((radioGroup, i) -> {
            // Tool and translate use the title color for the status bar and the personal tab uses
            // the background color; an unknown id falls back to translate.
            switch (i) {
                case R.id.am_tool://工具
                    StatusBarUtil2.setColor(this,getResources().getColor(R.color.title_color),0);
                    position = 0;
                    break;
                case R.id.am_trans://翻译
                    StatusBarUtil2.setColor(this,getResources().getColor(R.color.title_color),0);
                    position = 1;
                    break;
                case R.id.am_person://我的
                    StatusBarUtil2.setColor(this,getResources().getColor(R.color.bg_color),0);
                    position = 2;
                    break;
                default:
                    position = 1;
            }
            BaseFragment to = fragments.get(position);
            switchFragment(tempFragemnt, to);
        });
        //默认选中翻译界面
        rg.check(R.id.am_trans);
    }


    /**
     * Fragment跳转。
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        // Reselecting the shown page does nothing; tempFragemnt changes before the transaction,
        // while from still holds the page to hide.
        if (tempFragemnt != to) {
            tempFragemnt = to;
            if (to != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (!to.isAdded()) {
                    if (from != null) {
                        transaction.hide(from);
                    }
                    transaction.add(R.id.nav_main_fragment, to).commit();
                } else {
                    if (from != null) {
                        transaction.hide(from);
                    }
                    transaction.show(to).commit();
                }
            }
        }
    }

    /**
     * Permission requests of the shown page (the translator's recorder) are made by this activity,
     * so their results are handed on to that page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the currently shown page receives the result, not every page in the list.
        tempFragemnt.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 缩放调整icon大小
     */
    private void resizeBottomIcon() {
        // Buttons are found through the activity rather than the inflated view, so the layout must
        // already be the content view when initData runs.
        RadioButton am_tool = findViewById(R.id.am_tool);
        RadioButton am_trans = findViewById(R.id.am_trans);
        RadioButton am_person = findViewById(R.id.am_person);
        RadioButton[] rbs = {am_tool, am_trans, am_person};
        for (int i = 0; i < 3; i++) {
            RadioButton rb = rbs[i];
            Drawable[] drawables = rb.getCompoundDrawables();
            // Index 1 is the top compound drawable, which each button needs; it is scaled to
            // 60/128 of its minimum size, e.g. a 128 by 128 icon becomes 60 by 60.
            Rect r = new Rect(0, 0, drawables[1].getMinimumWidth() * 60 / 128, drawables[1].getMinimumHeight() * 60 / 128);
            drawables[1].setBounds(r);
            // The translate tab is then reset to its full size, so it stays larger than the other
            // two.
            if (rb.getId() == R.id.am_trans) {
                Rect r2 = new Rect(0, 0, drawables[1].getMinimumWidth() * 128 / 128, drawables[1].getMinimumHeight() * 128 / 128);
                drawables[1].setBounds(r2);
            }
            rb.setCompoundDrawables(null, drawables[1], null, null);
        }
    }
}
