/*
 * A header that shows either a login prompt or the current user's avatar and nickname, depending
 * on whether AppCache holds a current user. The constructor inflates the layout and looks up the
 * child views first, because both the data fill and the listener wiring use those views. updateUI
 * repeats the fill after the login state changes. Taps on the login prompt and on the options icon
 * go to listeners that can be set at any time, because the click handlers read them only when a
 * tap occurs.
 */
package animal.aiquan.trainingdog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.User;

import com.bumptech.glide.Glide;

/**
 * 描述: 用户自定义标题view <br>
 */

public class UserTitleView extends LinearLayout {
    private String TAG = UserTitleView.class.getSimpleName();
    private Context mContext;

    private LinearLayout unloginLl;//未登录状态下显示登录按钮
    private LinearLayout loginLl;//登录状态下显示用户信息

    private CircleImageView loginIcon;//登录状态下显示头像
    private TextView loginNike;//登录状态下显示昵称
    private TextView loginWord;
    private TextView loginSee;
    private TextView loginLike;
    private ImageView loginOption;//更多操作

    private UnloginLlClickListener unloginLlClickListener;//未登录点击登录按钮
    private OptionClickListener optionClickListener;//更多操作


    public UserTitleView(Context context) {
        this(context, null);
    }

    public UserTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();//初始化布局
        initData();//初始化数据
        initListener();//初始化监听
    }

    /**
     * 初始化布局
     */
    private void initView() {
        inflate(mContext, R.layout.view_user_title, this);
        unloginLl = findViewById(R.id.view_user_title_unlogin_ll);
        loginLl = findViewById(R.id.view_user_title_login_ll);
        loginIcon = findViewById(R.id.view_user_title_login_icon);
        loginNike = findViewById(R.id.view_user_title_login_nike);
        loginWord = findViewById(R.id.view_user_title_login_word);
        loginSee = findViewById(R.id.view_user_title_login_see);
        loginLike = findViewById(R.id.view_user_title_login_like);
        loginOption = findViewById(R.id.view_user_title_login_option);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each call shows exactly one of the two containers, so calling again after a logout
        // switches back to the login prompt.
        User user = AppCache.getCurrentUser();
        if (user != null) {//已经登录
            loginLl.setVisibility(VISIBLE);
            unloginLl.setVisibility(GONE);
            Log.e(TAG,"initData: "+user.getIconUrl());
            // An avatar URL that is null, empty, the literal text "null", or exactly the fixed
            // head-image base address counts as missing, and the default icon is shown instead of
            // loading it with Glide.
            if (user.getIconUrl()!=null&&!user.getIconUrl().equals("") && !user.getIconUrl().equals("null")
                    && !user.getIconUrl().equals("https://app.example/App/static/head/")) {
                Glide.with(mContext).load(user.getIconUrl()).into(loginIcon);
            } else {
                loginIcon.setImageResource(R.mipmap.default_icon);
            }
            // An empty or null nickname leaves the text view unchanged, so after updateUI it keeps
            // whatever it showed before.
            if (user.getNike()!=null&&!user.getNike().equals("")) {
                loginNike.setText(user.getNike());
            }
        } else {//没有登录
            loginLl.setVisibility(GONE);
            unloginLl.setVisibility(VISIBLE);
        }
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        // Re-reads AppCache on each call; the view does not watch for login changes itself, so the
        // host must call this after a login or logout.
        initData();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        loginOption.setOnClickListener(v -> {
            // A tap on the options icon before a listener is set does nothing.
            if (optionClickListener != null) {
                optionClickListener.onOptionClick();
            }
        });
        unloginLl.setOnClickListener(v -> {
            if (unloginLlClickListener != null) {
                unloginLlClickListener.onUnloginLlClick();
            }
        });
    }


    public void setUnloginLlClickListener(UnloginLlClickListener unloginLlClickListener) {
        this.unloginLlClickListener = unloginLlClickListener;
    }

    public void setOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    //未登录点击登录按钮
    public interface UnloginLlClickListener {
        void onUnloginLlClick();
    }

    //更多操作
    public interface OptionClickListener {
        void onOptionClick();
    }
}
