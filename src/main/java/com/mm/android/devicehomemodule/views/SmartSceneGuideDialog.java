/*
 * A full-screen guide that cannot be cancelled and walks through smart-scene features. show does
 * nothing once the preference flag is set, and onCreate sets that flag as soon as the content is
 * built, so later show calls are skipped even if the guide was skipped. onCreate starts on the
 * home-and-away step. Each Next tap increments step and moves to the geofencing step (only when
 * OemConfigManager enables it), then the add-scene step, then dismisses. One AnimatorSet, created
 * in setUp and released on detach, plays each step's scale-in.
 */
package com.mm.android.devicehomemodule.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.oemconfigmodule.config.OemConfigManager;

public class SmartSceneGuideDialog extends androidx.appcompat.app.AppCompatDialog {
    private View smartGuideView;

    private View homeGuideView;

    private View locationGuideView;

    private TextView guideTitle;

    private TextView guideContent;

    private TextView nextButton;

    private TextView skipView;

    /**
     * Built once with a 500 ms duration and a decelerating interpolator; cancelled and set to null
     * in onDetachedFromWindow.
     */
    private AnimatorSet animatorSet;

    /**
     * Starts at 1 and is incremented before each check, so the first Next tap sees 2.
     */
    private int step = 1;

    private PreferenceHelper preferences;

    public SmartSceneGuideDialog(Context context) {
        super(context);
        setUp(context);
    }

    private void setUp(Context context) {
        // Back presses and outside taps do nothing; only Skip or the last Next step closes the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        preferences = PreferenceHelper.getInstance(context);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
        }
    }

    @Override
    public void show() {
        // Same key that onCreate writes; the false default shows the guide the first time.
        boolean guideState = preferences.getBoolean("smart_scene_guidace_key", false);
        if (guideState) {
            return;
        } else {
            super.show();
        }
    }

    private void showHomeGuide() {
        // Only this step's picture is visible. INVISIBLE rather than GONE keeps every picture's
        // space, so the layout does not shift between steps.
        smartGuideView.setVisibility(View.INVISIBLE);
        homeGuideView.setVisibility(View.VISIBLE);
        locationGuideView.setVisibility(View.INVISIBLE);
        guideTitle.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.common_next);
        guideContent.setText(R.string.smart_scene_guide_home_away);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(homeGuideView, View.SCALE_X, 0.0F, 1.0F);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(homeGuideView, View.SCALE_Y, 0.0F, 1.0F);
        // The two scale animators run together from 0 to 1 on both axes for the shown picture.
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.start();
    }

    private void showLocationGuide() {
        smartGuideView.setVisibility(View.INVISIBLE);
        homeGuideView.setVisibility(View.INVISIBLE);
        locationGuideView.setVisibility(View.VISIBLE);
        guideTitle.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.common_next);
        guideContent.setText(R.string.smart_scene_guide_geofencing);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(locationGuideView, View.SCALE_X, 0.0F, 1.0F);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(locationGuideView, View.SCALE_Y, 0.0F, 1.0F);
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.start();
    }

    private void showSmartGuide() {
        smartGuideView.setVisibility(View.VISIBLE);
        homeGuideView.setVisibility(View.INVISIBLE);
        locationGuideView.setVisibility(View.INVISIBLE);
        // The final step hides the title and Skip, and the button gets the common_i_know label.
        guideTitle.setVisibility(View.INVISIBLE);
        skipView.setVisibility(View.INVISIBLE);
        nextButton.setText(R.string.common_i_know);
        guideContent.setText(R.string.smart_scene_guide_add_scene);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(smartGuideView, View.SCALE_X, 0.0F, 1.0F);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(smartGuideView, View.SCALE_Y, 0.0F, 1.0F);
        animatorSet.play(xAnimator).with(yAnimator);
        animatorSet.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(1);
        setContentView(R.layout.smart_scene_guide_layout);

        if (getWindow() != null) {
            // A ColorDrawable of color 0 is fully transparent, and the match-parent size lets the
            // guide layout cover the whole screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        smartGuideView = findViewById(R.id.smart_guide);

        homeGuideView = findViewById(R.id.home_guide);

        locationGuideView = findViewById(R.id.location_guide);

        guideContent = (TextView) findViewById(R.id.guide_content);

        guideTitle = (TextView) findViewById(R.id.guide_title);

        nextButton = (TextView) findViewById(R.id.next);

        skipView = (TextView) findViewById(R.id.skip);

        // Skip closes at any step; the flag written below means the guide stays skipped.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The first step is shown as soon as the views exist, before any Next tap.
        showHomeGuide();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step++;
                // With geofencing, step 2 shows location, 3 shows add-scene and 4 dismisses;
                // without it, 2 shows add-scene and 3 dismisses. Later counts match no branch.
                if (OemConfigManager.getInstance().isGeofencingEnabled()) {
                    if (step == 2) {
                        showLocationGuide();
                    } else if (step == 3) {
                        showSmartGuide();
                    } else if (step == 4) {
                        dismiss();
                    }
                } else {
                    if (step == 2) {
                        showSmartGuide();
                    } else if (step == 3) {
                        dismiss();
                    }
                }
            }
        });

        // Written when the content is built, not when the last step is reached.
        preferences.putBoolean("smart_scene_guidace_key", true);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running scale-in so it does not keep animating views of a detached window.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }
}
