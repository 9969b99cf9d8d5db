/*
 * Runs the dog translator screen, which has two chat lists, each fed by its own record button.
 * Each finished recording is added as a type-0 item, and one second later a reply clip from the
 * assets is appended as a type-1 item. The reply comes from the dog clips or the people clips
 * depending on adapter.isLeft(). People clips also depend on the voice picked in the language
 * dialog, which is kept in mChooseLanguageId. Tapping an item replays it through the shared
 * RecordHelper, which is built in initData, handed to the buttons in initListener and released in
 * onDestroy.
 */
package animal.aiquan.trainingdog.ui.fragment.trans;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.helper.JudgeHelper;
import animal.aiquan.trainingdog.helper.RecordHelper;
import animal.aiquan.trainingdog.ui.adapter.ChatAdapter;
import animal.aiquan.trainingdog.ui.base.BaseFragment;
import animal.aiquan.trainingdog.ui.fragment.login.LoginFragment;
import animal.aiquan.trainingdog.utils.DisplayUtil;
import animal.aiquan.trainingdog.utils.PermissionsUtil;
import animal.aiquan.trainingdog.view.BackTitle;
import animal.aiquan.trainingdog.view.FlexRadioGroup;
import animal.aiquan.trainingdog.view.RecordBtn;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class TransFragment extends BaseFragment {
    private TransViewModel transViewModel;
    private BackTitle backTitle;
    private ByRecyclerView rv1, rv2;
    private RecordBtn recordBtn1;
    private RecordBtn recordBtn2;
    private ImageView tipBtn;
    private TextView changeLanguageBtn;
    private AlertDialog mTipAlert;
    private AlertDialog mChangeLanguageAlert;
    private ChatAdapter chatAdapter1, chatAdapter2;
    private RecordHelper recordHelper;
    /**
     * Radio button id of the chosen voice. It is 0 until the language dialog first opens, and
     * getPeopleLanguage's default branch treats 0 as feifei.
     */
    private int mChooseLanguageId;
    /**
     * Backing lists handed to chatAdapter1 and chatAdapter2 in initRecyclerView.
     */
    private List<RecordFileBean> list1 = new ArrayList<>(), list2 = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment. It carries the delayed replies
     * and is emptied in onDestroy.
     */
    private Handler mHandler = new Handler();

    public static TransFragment newInstance() {
        return new TransFragment();
    }

    @Override
    public View initView() {
        View view = inflateView(R.layout.fragment_trans);
        backTitle = view.findViewById(R.id.ft_backtitle);
        rv1 = view.findViewById(R.id.ft_rv_p2d);
        rv2 = view.findViewById(R.id.ft_rv_d2p);
        recordBtn1 = view.findViewById(R.id.ft_record_btn1);
        recordBtn2 = view.findViewById(R.id.ft_record_btn2);
        tipBtn = view.findViewById(R.id.ft_tip);
        changeLanguageBtn = view.findViewById(R.id.ft_change_language);
        return view;
    }


    @Override
    public void initData() {
        backTitle.setTitle("狗狗翻译器");
        recordBtn1.setText("点击录制人声");
        recordBtn2.setText("点击录制狗声");
        transViewModel = new ViewModelProvider(this).get(TransViewModel.class);
        // Shared by both record buttons and by item playback. initListener passes it to the
        // buttons directly, so initData must have run before initListener.
        recordHelper = new RecordHelper(getActivity());
        initRecyclerView();
    }

    @Override
    public void initListener() {
        // One JudgeHelper instance serves both buttons.
        JudgeHelper judgeHelper = JudgeHelper.newInstance(mFragmentContext, 10);
        // The supplier runs on each recording attempt. With no signed-in user it opens
        // LoginFragment and returns null; otherwise it returns the shared JudgeHelper. Finished
        // recordings go to rv1 through addData.
        recordBtn1.init(recordHelper, bean -> addData(rv1, chatAdapter1, bean), () -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
                return null;
            }
            return judgeHelper;
        });
        recordBtn2.init(recordHelper, bean -> addData(rv2, chatAdapter2, bean), () -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
                return null;
            }
            return judgeHelper;
        });
        // Both lists share one click handler, and the adapter argument tells it which list's items
        // to read.
        rv1.setOnItemClickListener((view, position) -> onChatItemClick(chatAdapter1, view, position));
        rv2.setOnItemClickListener((view, position) -> onChatItemClick(chatAdapter2, view, position));
        tipBtn.setOnClickListener(v -> showTipAlert());
        changeLanguageBtn.setOnClickListener(v -> showChangeLanguageAlert());
    }

    /**
     * Marks the recording as type 0 so a tap plays it from its file path, shows it, scrolls to it,
     * and then schedules the reply.
     */
    private void addData(ByRecyclerView rv, ChatAdapter adapter, RecordFileBean recordFileBean) {
        recordFileBean.setType(0);
        adapter.addData(recordFileBean);
        rv.scrollToPosition(adapter.getItemCount());

        // After 1000 ms the reply is appended: a dog clip when the adapter reports isLeft, and a
        // people clip otherwise.
        mHandler.postDelayed(() -> {
            adapter.addData(adapter.isLeft() ? getDogLanguage() : getPeopleLanguage());
            rv.scrollToPosition(adapter.getItemCount());
        }, 1000);
    }

    //RecycleView点击  播放
    private void onChatItemClick(ChatAdapter chatAdapter, View view, int position) {
        // Type 0 items are played from a file path and type 1 items from assets; any other type is
        // ignored. The view and position go to the adapter so it can start its animation on
        // onStart and stop it on onComplete.
        RecordFileBean bean = chatAdapter.getItemData(position);
        if (bean.getType() == 0) {
            Log.e(TAG, " 播放t0:" + bean.getPath());
            recordHelper.play(bean.getPath(), new RecordHelper.PlayStatus() {
                @Override
                public void onStart() {
                    chatAdapter.startItemAnim(view);
                }

                @Override
                public void onComplete() {
                    chatAdapter.stopItemAnim(view, position);
                }
            });
        } else if (bean.getType() == 1) {
            Log.e(TAG, " 播放t1:" + bean.getPath());
            recordHelper.playAssets(bean.getPath(), new RecordHelper.PlayStatus() {
                @Override
                public void onStart() {
                    chatAdapter.startItemAnim(view);
                }

                @Override
                public void onComplete() {
                    chatAdapter.stopItemAnim(view, position);
                }
            });
        }
    }

    //模拟狗语
    private RecordFileBean getDogLanguage() {
        // nextInt(16)+1 gives 1 to 16, so i = 7 yields the asset path dog/dog (7).mp3.
        int i = new Random().nextInt(16) + 1;
        RecordFileBean recordFileBean = new RecordFileBean(4500L, "dog/dog (" + i + ").mp3");
        // Type 1 routes a later tap to playAssets instead of play.
        recordFileBean.setType(1);
        return recordFileBean;
    }

    //模拟人语
    private RecordFileBean getPeopleLanguage() {
        // i runs from 1 to 30. With rb3 chosen and i = 12 the path is people/shanxi (12).mp3,
        // while id 0 or any unlisted id falls back to feifei.
        int i = new Random().nextInt(30) + 1;
        String language;
        switch (mChooseLanguageId) {
            case R.id.dcl_rb0:
                language = "feifei";
                break;
            case R.id.dcl_rb1:
                language = "henan";
                break;
            case R.id.dcl_rb2:
                language = "nannan";
                break;
            case R.id.dcl_rb3:
                language = "shanxi";
                break;
            case R.id.dcl_rb4:
                language = "xiaoping";
                break;
            case R.id.dcl_rb5:
                language = "yueyu";
                break;
            default:
                language = "feifei";
                break;
        }
        RecordFileBean recordFileBean = new RecordFileBean(4500L, "people/" + language + " (" + i + ").mp3");
        recordFileBean.setType(1);
        return recordFileBean;
    }


    private void showTipAlert() {
        // The dialog is built on the first tap and reused afterwards.
        if (mTipAlert != null) {
            mTipAlert.show();
            return;
        }

        // Not cancelable, so only the dt_close view dismisses it.
        mTipAlert = new AlertDialog.Builder(mFragmentContext).setCancelable(false).create();
        View view = inflateView(R.layout.dialog_tip);
        view.findViewById(R.id.dt_close).setOnClickListener(v -> mTipAlert.dismiss());
        mTipAlert.setView(view);
        mTipAlert.show();
    }

    private void showChangeLanguageAlert() {
        if (mChangeLanguageAlert != null) {
            mChangeLanguageAlert.show();
            return;
        }

        // On first open the choice defaults to rb0, so the group starts with that button checked.
        if (mChooseLanguageId == 0) {
            mChooseLanguageId = R.id.dcl_rb0;
        }

        mChangeLanguageAlert = new AlertDialog.Builder(mFragmentContext).setCancelable(false).create();
        View view = inflateView(R.layout.dialog_change_language);
        View cancel = view.findViewById(R.id.dcl_close);
        FlexRadioGroup flexRadioGroup = view.findViewById(R.id.dcl_flex_rg);
        TextView confirm = view.findViewById(R.id.dcl_confirm);

        cancel.setOnClickListener(v -> mChangeLanguageAlert.dismiss());
        // Holds the last checked id, since the lambdas can only capture an effectively final
        // holder. The value reaches mChooseLanguageId only on confirm, so closing with dcl_close
        // keeps the old choice.
        AtomicInteger index = new AtomicInteger();
        flexRadioGroup.setOnCheckedChangeListener((group, checkedId) -> index.set(checkedId));
        confirm.setOnClickListener(v -> {
            // If the group never reported a check, index is still 0. The label then stays as it
            // was through the default branch, and getPeopleLanguage falls back to feifei.
            mChooseLanguageId = index.get();
            switch (mChooseLanguageId) {
                case R.id.dcl_rb0:
                    changeLanguageBtn.setText("飞飞");
                    break;
                case R.id.dcl_rb1:
                    changeLanguageBtn.setText("河南");
                    break;
                case R.id.dcl_rb2:
                    changeLanguageBtn.setText("楠楠");
                    break;
                case R.id.dcl_rb3:
                    changeLanguageBtn.setText("陕西");
                    break;
                case R.id.dcl_rb4:
                    changeLanguageBtn.setText("小萍");
                    break;
                case R.id.dcl_rb5:
                    changeLanguageBtn.setText("粤语");
                    break;
                default:
                    break;
            }
            // Sends the label text, not the id, to the analytics event.
            postUmengLanguage(changeLanguageBtn.getText());
            mChangeLanguageAlert.dismiss();
        });
        // Runs only when the dialog is first built. When the dialog is reused, its view keeps
        // whatever button was last checked.
        flexRadioGroup.check(mChooseLanguageId);


        mChangeLanguageAlert.setView(view);
        mChangeLanguageAlert.show();
    }

    /**
     * ==================================================权限相关=================================================================
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The PermissionsUtil singleton acts only on its own request code. mFragmentContext is
        // passed as the Activity its settings dialog needs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtil.getInstance().onRequestPermissionsResult(mFragmentContext, requestCode, permissions, grantResults);
    }

    /**
     * ==================================================RecyclerView=================================================================
     */
    private void initRecyclerView() {
        // One decoration instance is shared by both lists and is configured with white and a 5 dp
        // size.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(mFragmentContext, 1)
                .setNoShowDivider(0, 0)
                .setParam(R.color.white, DisplayUtil.dp2px(mFragmentContext, 5), 0, 0);

        chatAdapter1 = new ChatAdapter(mFragmentContext, list1, true);
        rv1.setLayoutManager(new LinearLayoutManager(mFragmentContext));
        rv1.setAdapter(chatAdapter1);
        rv1.addHeaderView(new View(mFragmentContext));
        rv1.addItemDecoration(spacesItemDecoration);

        chatAdapter2 = new ChatAdapter(mFragmentContext, list2, false);
        rv2.setLayoutManager(new LinearLayoutManager(mFragmentContext));
        rv2.setAdapter(chatAdapter2);
        rv2.addHeaderView(new View(mFragmentContext));
        rv2.addItemDecoration(spacesItemDecoration);
    }

    @Override
    public void onDestroy() {
        // The recorder is released, and a pending reply dropped, before the fragment is torn down.
        mHandler.removeCallbacksAndMessages(null);
        recordHelper.release();
        super.onDestroy();
    }

    /**
     * Sends the label under the key language with event id change_language through MobclickAgent.
     */
    private void postUmengLanguage(CharSequence language) {
        Map<String, Object> map = new HashMap<>();
        map.put("language", language);
        MobclickAgent.onEventObject(mFragmentContext, "change_language", map);
    }
}
