/*
 * Runs a gesture-pattern lock screen in one of four modes, chosen by the gestureType intent extra:
 * create a pattern, unlock at login, change the pattern, or turn it off. onCreate reads the mode
 * and the stored pattern value, then initView sets up that mode's views and its first GLStatus.
 * Each finished drawing from GestureLockView goes to handleGestureInput, which picks the next
 * GLStatus from the current glStatus. updateGLStatus then draws that status and does its side
 * effects, such as saving or clearing the pattern, posting an EventBus result, going home or
 * finishing. glStatus, firstPattern and patternCells are the state these calls share, and
 * resetGesture and the back handlers also read or rewrite it.
 */
package com.mm.android.usermodule.account;

import com.alibaba.android.arouter.launcher.ARouter;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.ListDialog;
import com.mm.android.mobilecommon.eventbus.event.ResultEvent;
import com.mm.android.mobilecommon.utils.BitmapFileLoader;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.GestureLock.GestureLockIndicator;
import com.mm.android.mobilecommon.widget.GestureLock.GestureLockView;
import com.mm.android.mobilecommon.widget.textview.CommStyleTextView;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.provider.UserManager;
import com.mm.android.usermodule.security.GesturePwdUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GestureLockActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Minimum length of the drawn pattern string. Anything shorter is turned into GLLessPoint in
     * every mode before any comparison is made.
     */
    private final static int GL_MIN_SELECT_CELL_COUNT = 4;
    /**
     * Copy of the cells of the first accepted drawing in create mode, kept for the indicator. It
     * is filled in handleGestureInput and emptied by resetGesture.
     */
    List<GestureLockView.Cell> patternCells;
    CommStyleTextView gestureTipText;
    CommStyleTextView blowTipText;
    CommStyleTextView switchLoginWayText;
    TextView lessPointTip;
    CommStyleTextView rightText;
    GestureLockView gestureLockView;
    GestureLockIndicator indicator;
    TextView titleText;
    /**
     * Current step of the flow, read by handleGestureInput to decide how a drawing is judged.
     * Transient results such as GLLessPoint or the check errors are shown but not stored here, so
     * the next drawing is judged the same way again.
     */
    GLStatus glStatus;
    int gestureType; // 0: 创建手势密码, 1: 登录, 2: 修改手势密码, 3: 关闭手势密码
    /**
     * Raw pattern string of the first creation drawing; the confirming drawing must equal it
     * exactly.
     */
    String firstPattern;
    /**
     * Starts true so the first updateLoginErrCount call shows both the used and the remaining
     * attempts; every call sets it to false afterwards.
     */
    boolean hasLoginErrFlag;
    /**
     * Stored pattern value from UserManager, loaded only for the non-create modes. Drawings are
     * compared with it after passing through GesturePwdUtils.getGestureMd5Pwd.
     */
    String oriGesturePwd;
    /**
     * Bridges GestureLockView callbacks to this activity: a finished drawing goes to
     * handleGestureInput, and starting a new drawing clears any error display back to normal.
     */
    GestureLockView.OnPatternListener patternListener = new GestureLockView.OnPatternListener() {
        @Override
        public void onPatternDetected(List<GestureLockView.Cell> cellList, String cellNumStr) {
            handleGestureInput(cellList, cellNumStr);
        }

        @Override
        public void onPatternStart() {
            gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
        }
    };

    /**
     * Each step pairs a tip string id with a text color id for gestureTipText. GLLoginCheckPwdSuc
     * carries 0 because its branch in updateGLStatus goes home without showing text.
     */
    enum GLStatus {
        GLCreateNormal(R.string.account_create_gesture_pwd, R.color.c70), // 首次创建手势密码
        GLCreateFirstSuc(R.string.account_create_gesture_pwd_again, R.color.c70), // 首次创建手势密码成功
        GLCreateCheckSuc(R.string.account_set_pwd_suc, R.color.c70), // 两次输入的手势密码一致
        GLCreateCheckErr(R.string.account_create_gesture_pwd_error, R.color.c30), // 两次输入的手势密码不一致
        GLLessPoint(R.string.account_gesture_pwd_cell_need, R.color.c30), // 至少连接4个点

        GLModifyCheckPwd(R.string.account_input_ori_pwd, R.color.c70),   //开始修改手势密码，校验原密码
        GLModifyCheckPwdSuc(R.string.account_modify_pwd_suc, R.color.c70),  //修改手势密码,原密码输入正确成功
        GLModifyCheckPwdErr(R.string.account_pwd_err, R.color.c70), //修改手势密码密码,原密码输入错误,

        GLCloseCheckPwd(R.string.account_input_ori_pwd, R.color.c70),    //关闭密码，校验原密码
        GLCloseCheckPwdSuc(R.string.account_close_pwd_suc, R.color.c70),  //关闭手势密码成功
        GLCloseCheckPwdErr(R.string.account_pwd_err, R.color.c70), //关闭手势密码，密码输入错误
        GLLoginCheckPwd(R.string.account_input_ori_pwd, R.color.c70), //登录时校验手势密码，正常输入
        GLLoginCheckPwdSuc(0, R.color.c70), //登录时校验手势密码，密码输入正确
        GLLoginCheckPwdErr(R.string.account_pwd_err, R.color.c70); //登录时校验手势密码，密码输入错误
        private int colorId;
        private int strId;

        GLStatus(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        public int getColorId() {
            return colorId;
        }

        public int getStrId() {
            return strId;
        }
    }

    /**
     * Without fingerprint login, the user leaves the gesture screen for password login: the
     * gesture password is erased, players are released and user info is cleared before the login
     * screen opens. With fingerprint login, the user first picks a way.
     */
    void switchLoginWay() {
        if (GesturePwdUtils.isFingerprintEnabled(this)) {
            showLoginChooser();
        } else {
            UserManager.getInstance().saveGesturePwd("");
            GesturePwdUtils.clearGesturePwd();
            ProviderLocator.getPlayProvider().releaseAll();
            ProviderLocator.getUserProvider().clearUserInfo();
            ProviderLocator.getUserProvider().goLogin(this, null);
            finish();
        }
    }

    /**
     * Item 0 routes to the fingerprint login activity. Any other item repeats the same clearing
     * and password-login path as switchLoginWay. The activity finishes after either choice.
     */
    void showLoginChooser() {
        final String[] chooses = {getString(R.string.fingerprint_login), getString(R.string.account_comm_pwd_login)};
        ListDialog dialog = new ListDialog(this, chooses);
        dialog.setOnItemClickListener(new ListDialog.ItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(int pos, String content) {
                if (pos == 0) {
                    ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity")
                            .navigation(GestureLockActivity.this);
                } else {
                    UserManager.getInstance().saveGesturePwd("");
                    GesturePwdUtils.clearGesturePwd();
                    ProviderLocator.getPlayProvider().releaseAll();
                    ProviderLocator.getUserProvider().clearUserInfo();
                    ProviderLocator.getUserProvider().goLogin(GestureLockActivity.this, null);
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Mode defaults to 0 (create) when the extra is absent. Create mode never compares against a
     * stored value, so oriGesturePwd stays null there.
     */
    void initParam() {
        gestureType = getIntent().getIntExtra("gestureType", 0);
        LogUtils.log("initParam - tranGestureType: " + gestureType);
        patternCells = new ArrayList<>();
        if (gestureType != 0) {
            oriGesturePwd = UserManager.getInstance().getGesturePwd();
            LogUtils.log("initParam - hasOriGesturePwd: " + !TextUtils.isEmpty(oriGesturePwd));
        }
        hasLoginErrFlag = true;
    }

    /**
     * Looks for a cached avatar named after the lower-cased user id with a .jpg suffix in the app
     * cache path, for example user 123 gives 123.jpg. A missing file or a failed decode leaves the
     * view unchanged, and any exception is only printed.
     */
    void loadUserHeadImage(CircleImageView imageView) {
        try {
            String cachePath = ProviderLocator.getAppProvider().getCachePath();
            String userHeadUrl = String.valueOf(ProviderLocator.getUserProvider().getUserId());
            String fileName = userHeadUrl.toLowerCase();
            File photoFile = new File(cachePath, fileName + ".jpg");
            if (!photoFile.exists() || TextUtils.isEmpty(ImageDownloader.Scheme.FILE.wrap(photoFile.getPath()))) {
                return;
            }
            Bitmap avatarBitmap = BitmapFileLoader.loadBitmap(photoFile.getPath());
            if (avatarBitmap != null) {
                imageView.setImageBitmap(avatarBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示用户名
    void bindUserName(TextView userNameText) {
        UniUserInfo userInfo = ProviderLocator.getUserProvider().getUserInfo();
        String email = userInfo.getEmail();
        if (!TextUtils.isEmpty(email)) {
            userNameText.setText(StringUtils2.formatEmail(email));
            return;
        }
        String phone = userInfo.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            userNameText.setText(StringUtils2.formatPhone(phone, "66"));
            return;
        }
        String nickName = userInfo.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            userNameText.setText(nickName);
            return;
        }
        userNameText.setText("");
    }

    /**
     * Must run after setContentView and after initParam, because it looks up views and switches on
     * gestureType. Each mode shows either the title bar and tip area or the user info area, and
     * each ends by rendering its starting GLStatus.
     */
    void initView() {
        LinearLayout gestureTipLayout = findViewById(R.id.gestureTipLayout);
        LinearLayout userInfoLayout = findViewById(R.id.userInfoLayout);
        indicator = findViewById(R.id.gestureLockIndicator);
        gestureLockView = findViewById(R.id.gestureLockView);
        gestureLockView.setOnPatternListener(patternListener);
        resizeGestureView();
        rightText = (CommStyleTextView) findViewById(R.id.btnRightText);
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(this);
        gestureTipText = findViewById(R.id.tvGestureTip);
        lessPointTip = findViewById(R.id.tvGestureLess4PotTip);
        blowTipText = findViewById(R.id.tvGestureBlowTip);
        switch (gestureType) {
            case 0:  //创建手势密码
                TextView leftBackBtn = findViewById(R.id.btnLeftBack);
                leftBackBtn.setOnClickListener(this);
                titleText = findViewById(R.id.tvTitle);
                titleText.setText(R.string.account_set_gesture_pwd);

                userInfoLayout.setVisibility(View.GONE);
                gestureTipLayout.setVisibility(View.VISIBLE);

                // GLCreateNormal - 首次创建手势密码
                glStatus = GLStatus.GLCreateNormal;
                updateGLStatus(glStatus);
                break;
            case 1:  //登录时输入手势密码
                LinearLayout titleLLayout = findViewById(R.id.titleLLayout);
                titleLLayout.setVisibility(View.GONE);

                gestureTipLayout.setVisibility(View.GONE);
                userInfoLayout.setVisibility(View.VISIBLE);

                // 加载用户头像和用户名
                loadUserHeadImage((CircleImageView) findViewById(R.id.ivUserHeadImg));
                bindUserName((TextView) findViewById(R.id.tvUserName));

                // GLLoginCheckPwd - 登录时校验手势密码
                blowTipText.setVisibility(View.VISIBLE);
                blowTipText.setText(R.string.account_input_gesture_pwd);
                lessPointTip.setVisibility(View.GONE);
                switchLoginWayText = findViewById(R.id.tvSwitchLoginWay);
                switchLoginWayText.setVisibility(View.VISIBLE);
                switchLoginWayText.setOnClickListener(this);
                glStatus = GLStatus.GLLoginCheckPwd;
                updateGLStatus(glStatus);
                break;
            case 2:  //点击手势密码页面-修改密码
                TextView btnLeftBack = (TextView) findViewById(R.id.btnLeftBack);
                btnLeftBack.setOnClickListener(this);
                titleText = findViewById(R.id.tvTitle);
                titleText.setText(R.string.account_input_gesture_pwd);

                userInfoLayout.setVisibility(View.GONE);
                gestureTipLayout.setVisibility(View.VISIBLE);
                // Change and close modes start by checking the old pattern, so the indicator and
                // the four-point hint stay hidden until a new pattern is being created.
                indicator.setVisibility(View.GONE);
                lessPointTip.setVisibility(View.GONE);

                // GLModifyCheckPwd - 修改手势密码
                glStatus = GLStatus.GLModifyCheckPwd;
                updateGLStatus(glStatus);
                break;
            case 3:  //点击手势密码页面-关闭手势密码
                TextView leftBackBtn2 = findViewById(R.id.btnLeftBack);
                leftBackBtn2.setOnClickListener(this);
                titleText = findViewById(R.id.tvTitle);
                titleText.setText(R.string.account_input_gesture_pwd);

                userInfoLayout.setVisibility(View.GONE);
                gestureTipLayout.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.GONE);
                lessPointTip.setVisibility(View.GONE);
                // GLCloseCheckPwd - 关闭手势密码
                glStatus = GLStatus.GLCloseCheckPwd;
                updateGLStatus(glStatus);
                break;
        }
    }

    /**
     * Builds the tip under the grid from the persisted error count with a limit of 5. For example,
     * 2 errors gives 3 left: the first call after entering shows the used-and-remaining text, and
     * later calls show only the remaining count. A count of 0 shows the plain prompt, and 5 or
     * more asks for another login way.
     */
    void updateLoginErrCount() {
        int hasErrCount = UserManager.getInstance().getGestureLoginErrCount();
        int permitMaxCount = 5;
        int leftCount = permitMaxCount - hasErrCount;
        LogUtils.log("updateGestureLoginErrCount - hasLoginErrCount: " + hasErrCount + " AccountLoginErrPermitMaxCount: " + permitMaxCount + " remainCount: " + leftCount + " isEnterHasErrFlag: " + hasLoginErrFlag);
        String loginErrCountText = "";
        if (hasErrCount == 0) {
            loginErrCountText = getString(R.string.account_input_gesture_pwd);
        } else if (hasErrCount >= permitMaxCount) {
            loginErrCountText = getString(R.string.account_please_use_login_way);
        } else {
            if (hasLoginErrFlag) {
                loginErrCountText = getString(R.string.account_gesture_login_has_err_count, hasErrCount, leftCount);
            } else {
                loginErrCountText = getString(R.string.account_gesture_login_err_count, leftCount);
            }
        }
        LogUtils.log("updateGestureLoginErrCount - errText: " + loginErrCountText);
        blowTipText.setText(loginErrCountText);
        hasLoginErrFlag = false;
    }

    /**
     * A reset clears the indicator. Otherwise it shows the saved first pattern, and an empty list
     * leaves the indicator as it is.
     */
    void updateIndicator(boolean isReset) {
        if (isReset) {  // 重绘indicator，采用重置操作
            indicator.reset();
        } else if (patternCells.size() > 0) {  //非重置操作
            indicator.setIndicator(patternCells);
        }
    }

    /**
     * Renders a status and runs its side effects; several branches finish the activity, so nothing
     * should be done on this activity after calling it with those statuses.
     */
    void updateGLStatus(GLStatus status) {
        LogUtils.log("updateGLStatus - status: " + status);
        switch (status) {
            case GLCreateNormal:    //首次点击创建手势密码
                gestureTipText.setTextColor(ContextCompat.getColor(this, status.getColorId()));
                gestureTipText.setText(status.getStrId());
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                break;
            case GLCreateFirstSuc:  //绘制第一次密码完成
                gestureTipText.setTextColor(ContextCompat.getColor(this, status.getColorId()));
                gestureTipText.setText(status.getStrId());
                lessPointTip.setVisibility(View.INVISIBLE);
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                updateIndicator(false);
                break;
            // Reached only from the create flow, so gestureType here is 0 or 2. Both save
            // firstPattern as the new gesture password and finish; only mode 0 also posts a
            // ResultEvent with code 5720.
            case GLCreateCheckSuc:  //两次密码一致
                //创建，修改，关闭手势密码页面有右侧按钮
                rightText.setEnabled(false);
                rightText.setVisibility(View.GONE);
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                if (gestureType == 0) {
                    showToast(status.getStrId());
                    // 保存手势密码
                    UserManager.getInstance().saveGesturePwd(firstPattern);
                    {
                        EventBus.getDefault().post(new ResultEvent<>(5720, true));
                    }
                    finish();
                } else if (gestureType == 2) {
                    showToast(R.string.account_modify_pwd_suc);
                    // 保存手势密码
                    UserManager.getInstance().saveGesturePwd(firstPattern);
                    finish();
                }
                break;
            // Enabling rightText both offers a redraw and marks the screen as having unsaved
            // input, which makes back ask for confirmation through handleBackWithConfirm.
            case GLCreateCheckErr:  //两次密码不一致
                gestureTipText.setTextColor(ContextCompat.getColor(this, status.getColorId()));
                gestureTipText.setText(status.getStrId());
                rightText.setVisibility(View.VISIBLE);
                rightText.setEnabled(true);
                gestureLockView.setPattern(GestureLockView.DisplayMode.ERROR);
                gestureLockView.postClearPattern();
                break;
            // Only a toast; glStatus is left unchanged by the caller, so the user simply redraws
            // within the same step.
            case GLLessPoint:   //连接点少于四个
                showToast(status.getStrId());
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                break;
            case GLModifyCheckPwd:  //修改手势密码，校验密码
            case GLCloseCheckPwd:   //关闭手势密码，校验密码
                gestureTipText.setTextColor(ContextCompat.getColor(this, status.getColorId()));
                gestureTipText.setText(status.getStrId());
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                break;
            case GLModifyCheckPwdErr:   //修改、关闭手势密码校验，密码错误
            case GLCloseCheckPwdErr:
                showToast(status.getStrId());
                gestureLockView.setPattern(GestureLockView.DisplayMode.ERROR);
                gestureLockView.postClearPattern();
                break;
            // A correct old pattern in change mode turns the screen into the create flow within
            // the same activity. gestureType stays 2, so the new pattern is later refused if it
            // equals the old one and is saved with the change-success toast.
            case GLModifyCheckPwdSuc:
                titleText.setText(R.string.account_set_gesture_pwd);
                indicator.setVisibility(View.VISIBLE);
                lessPointTip.setVisibility(View.VISIBLE);
                glStatus = GLStatus.GLCreateNormal;
                updateGLStatus(glStatus);
                break;
            // Turning off erases the stored pattern in both UserManager and GesturePwdUtils, posts
            // a ResultEvent with code 5722, then closes.
            case GLCloseCheckPwdSuc:    //关闭手势密码，密码输入正确
                showToast(status.getStrId());
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                // 删除手势登录密码
                UserManager.getInstance().saveGesturePwd("");
                GesturePwdUtils.clearGesturePwd();
                {
                    EventBus.getDefault().post(new ResultEvent<>(5722, true));
                }
                finish();
                break;
            case GLLoginCheckPwd:
                updateLoginErrCount();
                gestureLockView.setPattern(GestureLockView.DisplayMode.NORMAL);
                break;
            // The persisted count was already raised by handleGestureInput before this runs, so
            // the tip shows the updated remaining attempts.
            case GLLoginCheckPwdErr:
                updateLoginErrCount();
                gestureLockView.setPattern(GestureLockView.DisplayMode.ERROR);
                gestureLockView.postClearPattern();
                break;
            case GLLoginCheckPwdSuc:    //登录时校验手势密码，密码输入正确
                ProviderLocator.getAppProvider().goHome(this);
                finish();
                break;
        }
    }

    /**
     * Positive button closes the screen and drops the unconfirmed pattern; cancel just dismisses
     * the dialog.
     */
    void showExitDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(this)
                .setTitle(R.string.device_manager_not_saved_tip)
                .setPositiveButton(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create();
        dialog.show(getSupportFragmentManager(), "");
    }

    //处理带确认的返回
    boolean handleBackWithConfirm() {
        if (rightText.isEnabled()) {
            showExitDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back does nothing in login mode, so this lock screen cannot be dismissed without unlocking
     * or switching login way.
     */
    @Override
    public void onBackPressed() {
        if (gestureType == 1) {
            return;
        }
        if (handleBackWithConfirm()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Mirrors onBackPressed for the title back button: it is ignored in login mode and confirmed
     * after a mismatch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeftBack) {
            if (gestureType == 1) {
                return;
            }
            if (handleBackWithConfirm()) {
            } else {
                finish();
            }
        } else if (id == R.id.btnRightText) {   //重行绘制手势密码
            resetGesture();
        } else if (id == R.id.tvSwitchLoginWay) {   //切换登录方式
            switchLoginWay();
        }
    }

    /**
     * Screens under 1800 pixels tall get a fixed 240 by 240 dp grid converted to pixels, for
     * example about 720 px at density 3. Taller screens keep the layout's size.
     */
    void resizeGestureView() {
        //1800以上的设备，9宫格显示没有问题，1800以下的9宫格重新设定宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LogUtils.log("checkResizeGestureView - displayMetrics: " + metrics.toString());
        int currentScreenHeightPixels = metrics.heightPixels;
        int gestureLockViewWidth = 240;
        int gestureLockViewHeight = 240;
        if (currentScreenHeightPixels < 1800) {
            LogUtils.log("checkResizeGestureView view - GestureTypeLogin - reset view width and height");
            ViewGroup.LayoutParams layoutParams = gestureLockView.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(this, gestureLockViewWidth);
            layoutParams.height = ScreenUtils.dp2px(this, gestureLockViewHeight);
            gestureLockView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Status bar color and light status bar icons are set before the layout is inflated. initParam
     * must precede initView because the view setup depends on gestureType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.c43));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_gesture_lock);

        initParam();
        initView();
    }

    @Override
    protected void onDestroy() {

        releaseResources();
        super.onDestroy();
    }

    void releaseResources() {
    }

    /**
     * Backs out of a half-finished creation: the first pattern and indicator cells are discarded,
     * the redraw button is hidden again so back no longer asks for confirmation, and the flow
     * restarts at GLCreateNormal.
     */
    void resetGesture() {
        // 重置手势
        firstPattern = "";
        patternCells.clear();
        glStatus = GLStatus.GLCreateNormal;
        rightText.setEnabled(false);
        rightText.setVisibility(View.GONE);
        lessPointTip.setVisibility(View.GONE);
        updateIndicator(true);
        updateGLStatus(glStatus);
    }

    /**
     * Judges one finished drawing against the current glStatus and hands the resulting status to
     * updateGLStatus. cellNumStr is the drawing as a string, and cellList holds the cells used for
     * the indicator.
     */
    void handleGestureInput(List<GestureLockView.Cell> cellList, String cellNumStr) {
        // 输入手势密码，开始校验
        LogUtils.log("handleGestureListener - glStatus: " + glStatus + " cellNumLength: " + (cellNumStr == null ? 0 : cellNumStr.length()));
        // 只在需要时切换当前状态，连接点不足等提示不改变状态
        GLStatus status;
        switch (glStatus) {
            // Confirmation step, also after a mismatch. An exact string match with firstPattern
            // completes creation; otherwise it stays in GLCreateCheckErr so the user may try again
            // or press redraw.
            case GLCreateFirstSuc:
            case GLCreateCheckErr:
                if (cellNumStr.length() < GL_MIN_SELECT_CELL_COUNT) {
                    status = GLStatus.GLLessPoint;
                } else {
                    if (TextUtils.equals(firstPattern, cellNumStr)) {  //两次密码一致
                        status = GLStatus.GLCreateCheckSuc;
                    } else {
                        status = GLStatus.GLCreateCheckErr;
                    }
                    glStatus = status;
                }
                updateGLStatus(status);
                break;
            case GLCreateNormal:    //首次点击创建，第一次选点
                if (cellNumStr.length() < GL_MIN_SELECT_CELL_COUNT) {
                    status = GLStatus.GLLessPoint;
                } else {
                    // In change mode a new pattern whose transformed value equals the stored one
                    // is refused. The break skips updateGLStatus, so the step stays
                    // GLCreateNormal.
                    if ((gestureType == 2) && TextUtils.equals(oriGesturePwd, GesturePwdUtils.getGestureMd5Pwd(cellNumStr))) {
                        showToast(R.string.account_new_old_pwd_not_same);
                        gestureLockView.setPattern(GestureLockView.DisplayMode.ERROR);
                        gestureLockView.postClearPattern();
                        break;
                    }
                    firstPattern = cellNumStr;
                    //这里需要进行引用类型数据复制，否则指示器和手势密码View的背景相同（绘制时，改变了其中之一，另一个也会跟着改变）
                    patternCells.addAll(cellList);
                    status = GLStatus.GLCreateFirstSuc;
                    glStatus = status;
                }
                updateGLStatus(status);
                break;
            case GLLoginCheckPwd:   //登录时校验手势密码密码
                int hasLoginErrCount = UserManager.getInstance().getGestureLoginErrCount();
                // Once 5 failures are stored, every drawing is treated as wrong without being
                // compared. For example, a stored count of 4 and a wrong drawing saves 5, and from
                // then on the tip asks for another login way.
                if (hasLoginErrCount >= 5) {   //失败5次，不再校验
                    status = GLStatus.GLLoginCheckPwdErr;
                } else {
                    if (cellNumStr.length() < GL_MIN_SELECT_CELL_COUNT) {
                        status = GLStatus.GLLessPoint;
                    } else {
                        if (TextUtils.equals(oriGesturePwd, GesturePwdUtils.getGestureMd5Pwd(cellNumStr))) {  //原密码正确，
                            status = GLStatus.GLLoginCheckPwdSuc;
                            GesturePwdUtils.clearGesturePwd();
                        } else {
                            status = GLStatus.GLLoginCheckPwdErr;
                            // The failure count is persisted through UserManager, so the limit is
                            // not reset by leaving and reopening the screen.
                            UserManager.getInstance().saveGestureLoginErrCount(hasLoginErrCount + 1);
                        }
                    }
                }
                updateGLStatus(status);
                break;
            // A wrong old pattern only shows a toast, and glStatus stays at the check step, so
            // attempts in change and close mode are not counted.
            case GLModifyCheckPwd:  //修改手势密码，校验原密码
                if (cellNumStr.length() < GL_MIN_SELECT_CELL_COUNT) {
                    status = GLStatus.GLLessPoint;
                } else {
                    if (TextUtils.equals(oriGesturePwd, GesturePwdUtils.getGestureMd5Pwd(cellNumStr))) {  //原密码正确，
                        status = GLStatus.GLModifyCheckPwdSuc;
                    } else {
                        status = GLStatus.GLModifyCheckPwdErr;
                    }
                }
                updateGLStatus(status);
                break;
            case GLCloseCheckPwd:   //关闭手势密码，校验原密码
                if (cellNumStr.length() < GL_MIN_SELECT_CELL_COUNT) {
                    status = GLStatus.GLLessPoint;
                } else {
                    if (TextUtils.equals(oriGesturePwd, GesturePwdUtils.getGestureMd5Pwd(cellNumStr))) {  //原密码正确
                        status = GLStatus.GLCloseCheckPwdSuc;
                    } else {
                        status = GLStatus.GLCloseCheckPwdErr;
                    }
                }
                updateGLStatus(status);
                break;
        }
    }
}
