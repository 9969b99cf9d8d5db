// Stand-in for the privacy-consent prompt library's screen: placeholder policy text and agree/refuse or close buttons.
package com.fm.gq.permissioncheck;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PCMActivity extends Activity {
    public static final int AGREE_ID = View.generateViewId();
    public static final int REFUSE_ID = View.generateViewId();
    public static final int CLOSE_ID = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("隐私政策（占位文本）：本应用在您使用翻译功能时会使用麦克风录制声音，仅用于翻译。"
                + "登录时会通过微信获取您的账号信息。正式的隐私政策将替换本段占位文本。");
        scroll.addView(text);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        root.addView(buttons);
        if (getIntent().getIntExtra("type", 0) == 1) {
            addButton(buttons, CLOSE_ID, "关闭", false);
        } else {
            addButton(buttons, REFUSE_ID, "不同意", false);
            addButton(buttons, AGREE_ID, "同意", true);
        }
        setContentView(root);
    }

    private void addButton(LinearLayout parent, int id, String label, boolean pass) {
        Button b = new Button(this);
        b.setId(id);
        b.setText(label);
        b.setOnClickListener(v -> {
            finish();
            if (pass) {
                PCM.pending.onPass();
            } else {
                PCM.pending.onClose();
            }
        });
        parent.addView(b, new LinearLayout.LayoutParams(0, -2, 1));
    }
}
