/*
 * Gives the add flow's tip pages one shared layout and click path. onCreateView inflates the
 * layout and binds every view field, and onViewCreated then calls the afterViewInflated hook. A
 * tap on the next button runs down onNextClick, onNextClicked and goNextStep. Several fields are
 * second names for the same view, and the other hooks are empty for subclasses to fill.
 */
package com.mm.android.deviceaddmodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.deviceaddmodule.R;

/**
 * A tip page of the add flow: a picture, a title and tip texts, and a next button; the pages fill
 * them from the device's introduction. Next and back reach the page's own step.
 */
public abstract class BaseTipFragment extends BaseDevAddFragment implements View.OnClickListener {
    /**
     * The inflated layout, kept so subclasses can look up further views in it; it is null until
     * onCreateView runs.
     */
    protected View rootView;
    protected ImageView tipImage;
    /**
     * imageView and introImage hold the same ImageView as tipImage, so an image set through any of
     * the three changes the one picture.
     */
    protected ImageView imageView;
    protected ImageView introImage;
    protected TextView titleTv;
    protected TextView tipTv;
    /**
     * tipText1 is the same view as tipTv, and introText is the same view as tipText2, so each tip
     * text has two names.
     */
    protected TextView tipText1;
    protected TextView tipText2;
    protected TextView introText;
    protected TextView nextButton;
    protected View secondaryView;
    protected RecyclerView manualOperationRecyclerView;
    protected RecyclerView showOnHomeRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_add_base_tip, container, false);
        bindTipViews(rootView);
        return rootView;
    }

    private void bindTipViews(View view) {
        tipImage = view.findViewById(R.id.tip_img);
        imageView = tipImage;
        introImage = tipImage;
        titleTv = view.findViewById(R.id.tip_title);
        tipTv = view.findViewById(R.id.tip_txt);
        tipText1 = tipTv;
        tipText2 = view.findViewById(R.id.tip_txt2);
        introText = tipText2;
        secondaryView = view.findViewById(R.id.tip_secondary);
        manualOperationRecyclerView = view.findViewById(R.id.tip_manual_list);
        showOnHomeRecyclerView = view.findViewById(R.id.tip_home_list);
        nextButton = view.findViewById(R.id.tv_next);
        // The fragment is the listener, so onClick has to tell the button apart by its id.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super and after onCreateView has bound the fields, so subclasses can fill the
        // views here.
        afterViewInflated();
    }

    /** Shows the tip texts as the layout has them, before the page sets its own. */
    protected void resetTipViews() {
        // The fields stay null until onCreateView, so this may only be called after the views are
        // bound.
        tipText2.setVisibility(View.GONE);
        secondaryView.setVisibility(View.GONE);
        showOnHomeRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses that override this and call super get the reset before their own work.
     */
    protected void showTipsAndLoad() {
        resetTipViews();
    }

    protected void afterViewInflated() {
    }

    protected void setupViews() {
    }

    protected void reloadView() {
    }

    protected void refresh() {
    }

    protected void onPageHidden() {
    }

    protected void onSkipStep() {
    }

    protected void onBackClicked() {
    }

    /** The page's next step. */
    protected void goNextStep() {
    }

    /**
     * onClick calls onNextClick, which calls this, which calls goNextStep. A subclass can override
     * any level; overriding a higher level skips the lower ones unless it calls super.
     */
    protected void onNextClicked() {
        goNextStep();
    }

    protected void onNextClick() {
        onNextClicked();
    }

    @Override
    public void onClick(View v) {
        // Only the next button starts the chain; clicks from any other view that uses this
        // listener are ignored.
        if (v.getId() == R.id.tv_next) {
            onNextClick();
        }
    }
}
