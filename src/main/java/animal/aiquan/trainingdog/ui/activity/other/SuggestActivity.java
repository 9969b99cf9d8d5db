/*
 * Collects feedback text. Non-empty text shows a success toast and closes the screen after a 600
 * ms delay. Empty text shows an error toast and keeps the screen open.
 */
package animal.aiquan.trainingdog.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.view.BackTitle;

public class SuggestActivity extends BaseActivity {

    private BackTitle mAsBacktitle;
    private TextView mAsBtn;
    private EditText mAsEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context,SuggestActivity.class));
    }

    @Override
    protected void initData() {
        mAsBacktitle.setTitle("意见反馈");
    }

    @Override
    protected void initListener() {
        mAsBacktitle.setOnBackListener(new BackTitle.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        mAsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected, so text made only of spaces passes and
                // counts as submitted.
                if (!mAsEdit.getText().toString().equals(""))
                    mAsBtn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SuggestActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    },600);
                else
                    Toast.makeText(SuggestActivity.this,"提交内容不能为空",Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_suggest);
        mAsBacktitle = view.findViewById(R.id.as_backtitle);
        mAsBtn = view.findViewById(R.id.as_btn);
        mAsEdit = view.findViewById(R.id.as_edit);
        return view;
    }


}
