/*
 * Shows a list of test questions and keeps each question's chosen radio button id in an array.
 * Tapping the footer button turns that array into a dash-separated string and hands it to
 * ExamResultActivity. initView binds the title bar and the list, and initData then fills them.
 * initData creates answers before it sets the adapter that reads it, and the question rows write
 * back into that array as choices change.
 */
package animal.aiquan.trainingdog.ui.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.QuesBean;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.utils.DisplayUtil;
import animal.aiquan.trainingdog.view.BackTitle;
import animal.aiquan.trainingdog.view.FlexRadioGroup;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class ExamActivity extends BaseActivity {

    /**
     * Opens the test with no extras, so the screen starts from its own preset answers.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, ExamActivity.class));

    }
    private BackTitle backtitle;
    private ByRecyclerView rv;
    @Override
    protected void initData() {
        backtitle.setTitle("宠物测试");
        // Eight slots, each starting on iq_rb0 and indexed by adapter position, so the list must
        // never hold more than eight questions. Slots with no question still go into the result
        // string as the preset choice.
        answers = new int[]{R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0,R.id.iq_rb0};
        List<QuesBean> quesBeans = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));
        quesBeans.add(new QuesBean());
        quesBeans.add(new QuesBean());
        quesBeans.add(new QuesBean());
        rv.setAdapter(new BaseRecyclerAdapter<QuesBean>(R.layout.item_ques,quesBeans) {
            @Override
            protected void bindView(BaseByViewHolder<QuesBean> holder, QuesBean item, int position) {
                FlexRadioGroup flexGroup = holder.getView(R.id.iq_flex_rg);
                // Rows are reused while scrolling, so the group is reset from answers on every
                // bind, after the listener of the row's last question is dropped. The answers array
                // holds the choice, not the view.
                flexGroup.setOnCheckedChangeListener(null);
                flexGroup.check(answers[position]);
                // The listener captures the position of this bind. A reused row gets a new
                // listener on its next bind, so writes land in the slot of the question currently
                // shown.
                flexGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    answers[position] = checkedId;
                });
            }
        });
        SpacesItemDecoration decoration = new SpacesItemDecoration(this,1)
                .setNoShowDivider(0,1)
                .setParam(R.color.line_color, DisplayUtil.dp2px(this,1),0,0);
        rv.addItemDecoration(decoration);
        TextView footView = new TextView(this);
        footView.setText("查看结果");
        footView.setTextSize(15);
        footView.setBackgroundResource(R.drawable.round_pri_bg);
        footView.setTextColor(getResources().getColor(R.color.white));
        footView.setGravity(Gravity.CENTER);
        // The footer is 30dp high and spans the list width minus 120dp on each side, so it sits
        // centered as a narrow button.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,DisplayUtil.dp2px(this,30));
        lp.topMargin = DisplayUtil.dp2px(this,12);
        lp.leftMargin = DisplayUtil.dp2px(this,120);
        lp.rightMargin = DisplayUtil.dp2px(this,120);
        lp.bottomMargin = DisplayUtil.dp2px(this,16);
        footView.setLayoutParams(lp);
        rv.addFooterView(footView);

        footView.setOnClickListener(v->{
            StringBuilder result = new StringBuilder();
            // Each slot adds "0-" for iq_rb0 or "1-" for iq_rb1, and any other id adds nothing.
            // With slot 0 on iq_rb1 and the rest preset, the result is "1-0-0-0-0-0-0-0-",
            // trailing dash included.
            for (int i = 0; i < answers.length; i++) {
                int answer = answers[i];
                switch (answer){
                    case R.id.iq_rb0:
                        result.append("0-");
                        break;
                    case R.id.iq_rb1:
                        result.append("1-");
                        break;
                }
            }
            Log.e(TAG," 测试选择的结果:"+result.toString());
            // The string travels under the "answers" extra that ExamResultActivity.start puts in
            // the intent.
            ExamResultActivity.start(this,result.toString());
        });
    }

    @Override
    protected void initListener() {
        backtitle.setOnBackListener(()->{
            finish();
        });

    }

    private int[] answers;
    @Override
    protected View initView() {
        // Binds the views that initData dereferences, so this must run before initData.
        View view = inflateView(R.layout.activity_exam);
        backtitle = view.findViewById(R.id.ae_backtitle);
        rv = view.findViewById(R.id.ae_rv);
        return view;
    }
}
