/*
 * Binds RecordFileBean items as voice-message rows. One isLeft flag, fixed at construction,
 * chooses both the row alignment and which set of voice drawables is used. Row binding sets the
 * label, margins and a drawable picked from the item's duration. startItemAnim and stopItemAnim
 * then run or halt that drawable on a given row view, and they depend on setImage having put an
 * AnimationDrawable on the icon.
 */
package animal.aiquan.trainingdog.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.utils.DisplayUtil;

import java.util.List;

import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class ChatAdapter extends BaseRecyclerAdapter<RecordFileBean> {

    private Context mContext;
    /**
     * Fixed for the adapter's lifetime, so every row shares the same side.
     */
    private boolean mIsLeft;

    public ChatAdapter(Context context, List<RecordFileBean> list, boolean isLeft) {
        super(R.layout.item_chat, list);
        mContext = context;
        mIsLeft = isLeft;
    }

    @Override
    protected void bindView(BaseByViewHolder<RecordFileBean> holder, RecordFileBean item, int position) {
        LinearLayout itemView = (LinearLayout) holder.itemView;
        // Because mIsLeft never changes, a reused row never needs its gravity set back to the
        // start side.
        if (!mIsLeft) {
            itemView.setGravity(Gravity.END);
        }
        // Type 0 is labelled "原音" and every other type "音译".
        holder.setText(R.id.ic_type_tv, item.getType() == 0 ? "原音" : "音译");
        ImageView imageView = holder.getView(R.id.ic_img);
        // Only type 1 items get a 13 dp bottom margin under the icon; a reused view loses it.
        if (item.getType() == 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp.bottomMargin = DisplayUtil.dp2px(mContext, 13);
        } else {
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = 0;
        }
        // Only the first row gets a 6 dp top margin on its label; every other row is reset to 0 so
        // a reused first-row view does not carry the gap down the list.
        if (position == 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.getView(R.id.ic_type_tv).getLayoutParams();
            lp.topMargin = DisplayUtil.dp2px(mContext, 6);
        } else {
            ((LinearLayout.LayoutParams) holder.getView(R.id.ic_type_tv).getLayoutParams()).topMargin = 0;
        }
        setImage(imageView, item.getDur());
    }

    /**
     * Requires the icon drawable to be an AnimationDrawable, which the cast enforces; it must be
     * called on a row view already bound by bindView.
     */
    public void startItemAnim(View itemView) {
        ImageView imgView = itemView.findViewById(R.id.ic_img);
        AnimationDrawable voiceAnimation = (AnimationDrawable) imgView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * 停止item的播放动画
     */

    public void stopItemAnim(View itemView, int index) {
        // Stops the same drawable startItemAnim started; index is not used.
        ImageView imgView = itemView.findViewById(R.id.ic_img);
        AnimationDrawable voiceAnimation = (AnimationDrawable) imgView.getDrawable();
        voiceAnimation.stop();
    }

    public boolean isLeft() {
        return mIsLeft;
    }

    /**
     * Picks the drawable by duration bands, with _r_ variants for the left side. For example, 3000
     * is not below 2000 but is below 5000, so it gets the middle drawable. Anything from 5000
     * upward gets the long drawable.
     */
    private void setImage(ImageView img, long duration) {
        if (mIsLeft) {
            if (duration < 2000) {
                img.setImageResource(R.drawable.voice_short_r_anim);
            } else if (duration < 5000) {
                img.setImageResource(R.drawable.voice_middle_r_anim);
            } else if (duration < 15000) {
                img.setImageResource(R.drawable.voice_long_r_anim);
            } else {
                img.setImageResource(R.drawable.voice_long_r_anim);
            }
        } else {
            if (duration < 2000) {
                img.setImageResource(R.drawable.voice_short_anim);
            } else if (duration < 5000) {
                img.setImageResource(R.drawable.voice_middle_anim);
            } else if (duration < 15000) {
                img.setImageResource(R.drawable.voice_long_anim);
            } else {
                img.setImageResource(R.drawable.voice_long_anim);
            }
        }
    }
}
