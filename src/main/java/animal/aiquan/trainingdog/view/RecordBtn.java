/*
 * A record button that switches between idle and recording using a status flag. A tap while idle
 * first asks an externally supplied JudgeHelper to pass its check, and only on success starts
 * recording through RecordHelper. A tap while recording asks RecordHelper to stop. RecordHelper's
 * callbacks, not the tap itself, flip the flag and swap the icon and label, and a finished
 * recording is handed to GetNewRecordListener. init must supply all three collaborators before
 * taps do anything.
 */
package animal.aiquan.trainingdog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.helper.JudgeHelper;
import animal.aiquan.trainingdog.helper.RecordHelper;

/**
 * 描述: 录制按钮<br>
 */

public class RecordBtn extends FrameLayout {
    private final String TAG = RecordBtn.class.getSimpleName();
    ImageView btn;
    TextView text;
    /**
     * This label is restored after a recording finishes or is cancelled; it stays null until
     * setText is called.
     */
    String mOrinText;
    RecordHelper recordHelper;
    GetNewRecordListener getNewRecordListener;
    private ClickInteruptListener clickInteruptListener;
    private Context mContext;

    /**
     * @param recordHelper            录音
     * @param getNewRecordListener    录音完成
     * @param clickInteruptListener   点击打断
     */
    public void init(RecordHelper recordHelper, GetNewRecordListener getNewRecordListener,ClickInteruptListener clickInteruptListener) {
        this.recordHelper = recordHelper;
        this.getNewRecordListener = getNewRecordListener;
        this.clickInteruptListener = clickInteruptListener;
    }

    public RecordBtn(Context context) {
        this(context,null);
    }

    public RecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_record_btn, this, true);
        btn = view.findViewById(R.id.vrb_btn);
        text = view.findViewById(R.id.vrb_text);
        text.setText("点击录制声音");
        initListener();
    }

    public void setText(String text) {
        mOrinText = text;
        this.text.setText(mOrinText);
    }

    /**
     * 0->停止  1->正在录制
     */
    int status = 0;

    private void initListener() {
        btn.setOnClickListener(view -> {
            // Until init has supplied all three collaborators, a tap only logs an error.
            if (recordHelper == null || getNewRecordListener == null || clickInteruptListener ==null) {
                Log.e(TAG, " 尚未初始化:");
                return;
            }
            if (status == 0) {
                // The JudgeHelper is fetched again on every tap, so the host decides each time
                // which one applies; if it is null, the tap is ignored.
                JudgeHelper judgeHelper = clickInteruptListener.getJudgeHelper();
                if (judgeHelper == null) return;
                judgeHelper.judge(new JudgeHelper.Result() {
                    @Override
                    public void onSuccess() {
                        recordHelper.startRecord(new RecordHelper.RecordStatus() {
                            @Override
                            public void onStart() {
                                // Status moves to recording only when RecordHelper reports that
                                // recording has started, not at the moment of the tap.
                                status = 1;
                                btn.setImageResource(R.drawable.icon_record_press);
                                text.setText("正在录制,点击停止");
                            }

                            @Override
                            public void onFinish(RecordFileBean fileBean) {
                                status = 0;
                                btn.setImageResource(R.drawable.icon_record);
                                text.setText(mOrinText);
                                // The icon and label are reset before the listener receives the
                                // file, so the button is already idle while the listener runs.
                                getNewRecordListener.onResp(fileBean);
                            }

                            @Override
                            public void onCancel() {
                                // A cancel resets the button the same way as a finish but delivers
                                // no file.
                                status = 0;
                                btn.setImageResource(R.drawable.icon_record);
                                text.setText(mOrinText);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        // A failed check only logs the code; status and UI stay idle.
                        Log.e(TAG," errorCode:"+errorCode);
                    }
                });
            } else if (status == 1) {
                // Stopping does not reset status here; the reset waits for RecordHelper's onFinish
                // or onCancel callback.
                recordHelper.stopRecord();
            }
        });
    }

    public interface GetNewRecordListener {
        void onResp(RecordFileBean fileBean);
    }

    public interface ClickInteruptListener {
        JudgeHelper getJudgeHelper();
    }
}
