/*
 * Shows a picker for the do-not-disturb setting of a scene action and returns the choice to its
 * caller. The presenter is built in initPresenter and reads the launch intent; showAction can then
 * replace the properties map with the action's own map. initView sets the two icons from that map.
 * Each tap on a row writes the DND key with the on or off value and refreshes the complete button.
 * Tapping complete returns the whole map under the "state" extra and closes the screen.
 */
package com.mm.android.inteligentscene.p_notdisturb;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.presenter.NotDisturbPresenterImpl;
import com.mm.android.inteligentscene.view.ActionView;
import com.mm.android.inteligentscene.view.ResultView;
import com.mm.android.inteligentscene.views.MyScrollView;
import com.mm.android.intelligence.model.SmartSceneConstants;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.entity.inteligentscene.ActionInfo;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.HashMap;

/**
 * Acts as its own ActionView, so NotDisturbPresenterImpl reports actions back through showAction,
 * onError and onStatusChanged.
 */
public class SceneNotDisturbActivity<T extends ResultView> extends BaseMvpFragmentActivity<T> implements CommonTitle.OnTitleClickListener, View.OnClickListener, ActionView {

    private LinearLayout openNotDisturbLayout;
    private LinearLayout closeNotDisturbLayout;

    private ImageView openNotDisturbIcon;
    private ImageView closeNotDisturbIcon;
    private TextView completeText;
    /**
     * Holds the chosen DND state under SmartSceneConstants.helper.getDndKey(). It drives icon
     * selection and whether complete is enabled, and it is the payload returned on complete.
     */
    private HashMap<String, String> properties = new HashMap<>();

    private TextView titleText;
    /**
     * Scroll offset in pixels past which the header title is shown. It stays 0 until the first
     * layout pass, so before then any positive scroll fades the title in.
     */
    private float scrollThreshold = 0;
    private boolean notDisturbOn = false;

    protected View initTitleBar() {
        titleText = (TextView) findViewById(R.id.title_context);
        titleText.setAlpha(0);
        MyScrollView scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Animates only when a scroll crosses the threshold. With a threshold of 305,
                // going from 310 to 300 fades the title out, and going from 300 to 310 fades it
                // in. Scrolls that stay on one side start no animation.
                if (oldt > scrollThreshold && t <= scrollThreshold) {
                    titleText.animate()
                            .alpha(0)
                            .setDuration(200)
                            .setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (oldt <= scrollThreshold && t > scrollThreshold) {
                    titleText.animate()
                            .alpha(1)
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .setListener(null);
                }

            }
        });

        final TextView titleTip = (TextView) findViewById(R.id.title_tip);
        // The listener is never removed, so the threshold and title text are set again on every
        // layout pass and follow layout changes.
        titleTip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Bottom edge of the tip plus its top padding, minus 5dp converted by
                // ScreenUtils.dip2px. For example, a bottom of 300, padding of 20 and 5dp of 15px
                // give 305.
                scrollThreshold = titleTip.getBottom() + titleTip.getPaddingTop() - ScreenUtils.dip2px(SceneNotDisturbActivity.this, 5.0F);
                titleText.setText(getResources().getString(R.string.smart_scene_dnd_action));
            }
        });

        View titleBack = findViewById(R.id.title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        return findViewById(R.id.title);
    }

    /**
     * Complete is enabled exactly when the map holds at least one entry. A null or empty map
     * disables it.
     */
    public void updateCompleteButton() {

        if (properties == null || properties.keySet() == null || properties.keySet().isEmpty()) {
            completeText.setEnabled(false);
        } else {
            if (properties.size() >= 1) {
                completeText.setEnabled(true);
            } else {
                completeText.setEnabled(false);
            }
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_not_disturb_mode);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // handleIntent is called right after construction, so the presenter sees the launch intent
        // before initData and initView run.
        presenter = (T) new NotDisturbPresenterImpl<>(this);
        ((ResultView) presenter).handleIntent(getIntent());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        initTitleBar();

        openNotDisturbLayout = (LinearLayout) findViewById(R.id.open_not_disturb_layout);
        openNotDisturbIcon = (ImageView) findViewById(R.id.open_not_disturb_iv);
        openNotDisturbLayout.setOnClickListener(this);
        closeNotDisturbLayout = (LinearLayout) findViewById(R.id.close_not_disturb_layout);
        closeNotDisturbIcon = (ImageView) findViewById(R.id.close_not_disturb_iv);
        closeNotDisturbLayout.setOnClickListener(this);


        completeText = (TextView) findViewById(R.id.tv_complete);
        completeText.setOnClickListener(this);

        // The key holding the on value selects "open". Any other value under the key selects
        // "close". A missing key or null map selects neither row, and complete stays disabled.
        if (properties != null) {
            if (properties.containsKey(SmartSceneConstants.helper.getDndKey())) {
                if (properties.get(SmartSceneConstants.helper.getDndKey()).equals(SmartSceneConstants.helper.getOnKey())) {
                    openNotDisturbIcon.setSelected(true);
                    closeNotDisturbIcon.setSelected(false);
                } else {
                    openNotDisturbIcon.setSelected(false);
                    closeNotDisturbIcon.setSelected(true);
                }
            } else {
                openNotDisturbIcon.setSelected(false);
                closeNotDisturbIcon.setSelected(false);
            }
        } else {
            openNotDisturbIcon.setSelected(false);
            closeNotDisturbIcon.setSelected(false);
        }
        updateCompleteButton();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.open_not_disturb_layout) {
            notDisturbOn = true;
            openNotDisturbIcon.setSelected(true);
            closeNotDisturbIcon.setSelected(false);
            // After either branch the map holds exactly one DND entry with the chosen value.
            // Calling updateCompleteButton then enables complete.
            if (properties.containsKey(SmartSceneConstants.helper.getDndKey())) {
                properties.remove(SmartSceneConstants.helper.getDndKey());
            }
            properties.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOnKey());
            updateCompleteButton();

        } else if (v.getId() == R.id.close_not_disturb_layout) {
            notDisturbOn = false;
            openNotDisturbIcon.setSelected(false);
            closeNotDisturbIcon.setSelected(true);
            if (properties.containsKey(SmartSceneConstants.helper.getDndKey())) {
                properties.remove(SmartSceneConstants.helper.getDndKey());
            }
            properties.put(SmartSceneConstants.helper.getDndKey(), SmartSceneConstants.helper.getOffKey());
            updateCompleteButton();

        } else if (v.getId() == R.id.tv_complete) {
            Intent intent = new Intent();
            // The caller gets the map under the "state" extra with result code 1001.
            intent.putExtra("state", properties);
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showAction(ActionInfo action) {

        // A null action, or one with null properties, leaves the current map and selection
        // unchanged.
        if (action != null) {
            if (action.getProperties()!= null) {
                properties = action.getProperties();
            }
        }

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onStatusChanged(int status) {

    }
}
