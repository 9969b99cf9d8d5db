/*
 * Shows a three-column grid of sixteen named dog sounds, each with a picture. Tapping a cell runs
 * a JudgeHelper check, and on success the matching mp3 is played from assets through RecordHelper.
 * Sounds and pictures are matched by adapter position only. RecordHelper is created in initData
 * and released in onDestroy.
 */
package animal.aiquan.trainingdog.ui.activity.tease;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import me.jingbin.library.decoration.GridSpaceItemDecoration;

public class TeaseActivity extends BaseActivity {

    private BackTitle backtitle;
    private ByRecyclerView rv;
    /**
     * Package-private. It is created in initData and released in onDestroy, so onDestroy assumes
     * initData has run.
     */
    RecordHelper recordHelper;

    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_tease);
        backtitle = view.findViewById(R.id.at_backtitle);
        rv = view.findViewById(R.id.at_rv);
        return view;
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context,TeaseActivity.class));
    }

    @Override
    protected void initData() {

        backtitle.setTitle("逗狗神器");
        recordHelper = new RecordHelper(this);
        rv.setLayoutManager(new GridLayoutManager(this,3));
        // Order matters: an item's position selects both its asset path here and, in bindView, its
        // picture from imgList.
        List<RecordFileBean> list =new ArrayList<>();
        // Paths are relative to the app's assets folder and are passed unchanged to playAssets
        // when the item is tapped.
        list.add(new RecordFileBean("和平","tease/tease0.mp3"));
        list.add(new RecordFileBean("哀嚎","tease/tease1.mp3"));
        list.add(new RecordFileBean("狂躁","tease/tease2.mp3"));
        list.add(new RecordFileBean("警戒","tease/tease3.mp3"));
        list.add(new RecordFileBean("害怕","tease/tease4.mp3"));
        list.add(new RecordFileBean("帅气","tease/tease5.mp3"));
        list.add(new RecordFileBean("敲门","tease/tease6.mp3"));
        list.add(new RecordFileBean("长啸","tease/tease7.mp3"));
        list.add(new RecordFileBean("成年犬","tease/tease8.mp3"));
        list.add(new RecordFileBean("震慑","tease/tease9.mp3"));
        list.add(new RecordFileBean("停顿","tease/tease10.mp3"));
        list.add(new RecordFileBean("对叫","tease/tease11.mp3"));
        list.add(new RecordFileBean("幼犬","tease/tease12.mp3"));
        list.add(new RecordFileBean("委屈","tease/tease13.mp3"));
        list.add(new RecordFileBean("空旷","tease/tease14.mp3"));
        list.add(new RecordFileBean("嚎叫","tease/tease15.mp3"));

        // The picture for position n is imgList.get(n); for example, the cell 长啸 at position 7
        // shows dog_7.
        List<Integer> imgList =new ArrayList<>();
        imgList.add(R.drawable.dog_0);
        imgList.add(R.drawable.dog_1);
        imgList.add(R.drawable.dog_2);
        imgList.add(R.drawable.dog_3);
        imgList.add(R.drawable.dog_4);
        imgList.add(R.drawable.dog_5);
        imgList.add(R.drawable.dog_6);
        imgList.add(R.drawable.dog_7);
        imgList.add(R.drawable.dog_8);
        imgList.add(R.drawable.dog_9);
        imgList.add(R.drawable.dog_10);
        imgList.add(R.drawable.dog_11);
        imgList.add(R.drawable.dog_12);
        imgList.add(R.drawable.dog_13);
        imgList.add(R.drawable.dog_14);
        imgList.add(R.drawable.dog_15);
        imgList.add(R.drawable.dog_16);
        imgList.add(R.drawable.dog_17);
        BaseRecyclerAdapter<RecordFileBean> adapter =new BaseRecyclerAdapter<RecordFileBean>(R.layout.item_tease,list) {
            @Override
            protected void bindView(BaseByViewHolder<RecordFileBean> holder, RecordFileBean item, int position) {
                holder.setText(R.id.it_text,item.getName());
                // Glide is bound to this activity, so pending loads follow its lifecycle. The
                // image is chosen by position, not read from the bean.
                Glide.with(TeaseActivity.this).load(imgList.get(position)).into((ImageView) holder.getView(R.id.it_img));
            }
        };
        rv.setAdapter(adapter);

        // Each tap builds a new JudgeHelper check with the argument 12. The sound plays only from
        // onSuccess, and a failure is only logged with its error code.
        rv.setOnItemClickListener((view, position) -> JudgeHelper.newInstance(TeaseActivity.this, 12)
                .judge(new JudgeHelper.Result() {
                    @Override
                    public void onSuccess() {

                        // The bean is looked up by position when the check succeeds, not at the
                        // moment of the tap.
                        RecordFileBean bean = adapter.getItemData(position);
                        recordHelper.playAssets(bean.getPath(),null);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Log.e(TAG," errorCode:"+errorCode);
                    }
                }));

        // Spacing is 12 dp converted to pixels by DisplayUtil.
        GridSpaceItemDecoration decoration =new GridSpaceItemDecoration(DisplayUtil.dp2px(this,12),true).setNoShowSpace(0,0);
        rv.addItemDecoration(decoration);
    }

    @Override
    protected void initListener() {
        backtitle.setOnBackListener(this::finish);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and needs recordHelper to have been created in initData, or
        // it throws a NullPointerException.
        recordHelper.release();
    }
}
