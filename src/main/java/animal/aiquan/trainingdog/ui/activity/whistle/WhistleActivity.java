/*
 * Shows a two-column grid of six named whistle sounds kept as app assets, and plays the tapped
 * one. initData builds the list, binds each name into an item_whistle cell and installs the click
 * handler. Each tap first goes through JudgeHelper, and only on success is the sound played
 * through the shared RecordHelper. The RecordHelper is created in initData and released in
 * onDestroy.
 */
package animal.aiquan.trainingdog.ui.activity.whistle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.helper.JudgeHelper;
import animal.aiquan.trainingdog.helper.RecordHelper;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.utils.DisplayUtil;
import animal.aiquan.trainingdog.view.BackTitle;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import me.jingbin.library.decoration.GridSpaceItemDecoration;

/**
 * 狗哨
 */

public class WhistleActivity extends BaseActivity {

    private ByRecyclerView rv;
    private BackTitle backtitle;
    /**
     * One player for the whole screen, created in initData and released in onDestroy, so every tap
     * plays through the same instance.
     */
    RecordHelper recordHelper;
    /**
     * Launches this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WhistleActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_whistle);
        backtitle = view.findViewById(R.id.aw_backtitle);
        rv = view.findViewById(R.id.aw_rv);
        return view;
    }

    @Override
    protected void initData() {
        backtitle.setTitle("狗哨训练");
        recordHelper = new RecordHelper(this);
        // Two columns, so the six sounds lay out as three rows.
        rv.setLayoutManager(new GridLayoutManager(this, 2));

        // Each entry pairs a display name with a path relative to the assets folder; mp3 and wav
        // files are mixed, so the player must take either format.
        List<RecordFileBean> list = new ArrayList<>();
        list.add(new RecordFileBean("趴下", "whistle/whistle_0.mp3"));
        list.add(new RecordFileBean("坐下", "whistle/whistle_1.mp3"));
        list.add(new RecordFileBean("打滚", "whistle/whistle_2.wav"));
        list.add(new RecordFileBean("过来", "whistle/whistle_3.mp3"));
        list.add(new RecordFileBean("起来", "whistle/whistle_4.mp3"));
        list.add(new RecordFileBean("吃饭", "whistle/whistle_5.wav"));

        // The adapter only binds the name; the icon in item_whistle keeps its layout look until a
        // sound plays.
        BaseRecyclerAdapter<RecordFileBean> adapter = new BaseRecyclerAdapter<RecordFileBean>(R.layout.item_whistle,list) {
            @Override
            protected void bindView(BaseByViewHolder<RecordFileBean> holder, RecordFileBean recordFileBean, int position) {
                holder.setText(R.id.iw_text,recordFileBean.getName());
            }
        };
        rv.setAdapter(adapter);

        rv.setOnItemClickListener((view, position) -> {
            // Playback is gated by JudgeHelper; the meaning of 11 is defined by JudgeHelper, and
            // on failure nothing plays and only the error code is logged.
            JudgeHelper.newInstance(WhistleActivity.this,11).judge(new JudgeHelper.Result() {
                @Override
                public void onSuccess() {
                    // The icon is looked up from the tapped cell so the callbacks below recolor
                    // that cell only.
                    ImageView icon = view.findViewById(R.id.iw_icon);
                    RecordFileBean bean = adapter.getItemData(position);
                    // The icon turns gray when playback starts and returns to light_green when it
                    // completes.
                    recordHelper.playAssets(bean.getPath(), new RecordHelper.PlayStatus() {
                        @Override
                        public void onStart() {
                            icon.setBackgroundColor(Color.GRAY);
                        }

                        @Override
                        public void onComplete() {
                            icon.setBackgroundColor(getResources().getColor(R.color.light_green));
                        }
                    });
                }

                @Override
                public void onFail(int errorCode) {
                    Log.e(TAG, " errorCode:" + errorCode);
                }
            });

        });

        // 12 dp spacing, converted to pixels for the current screen density, is set between grid
        // cells.
        GridSpaceItemDecoration gridDecoration = new GridSpaceItemDecoration(DisplayUtil.dp2px(this, 12), true)
                .setNoShowSpace(0, 0);
        rv.addItemDecoration(gridDecoration);
    }

    @Override
    protected void initListener() {
        backtitle.setOnBackListener(this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy so no sound keeps playing once the screen is gone.
        recordHelper.release();
    }
}
