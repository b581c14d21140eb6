/*
 * Shows a swipeable, one-image-per-page review of the paths passed in the fragment arguments, with
 * a title reading current page over total. onCreateView reads the arguments first and then builds
 * the title and pager, so the adapter and the starting page both see the clamped index. Swiping
 * updates the index and the title through onPageSelected. The back icon closes the hosting
 * activity with RESULT_CANCELED, and the static current field refers to this fragment from
 * onCreate until onDestroy.
 */
package com.mm.android.mine.localfile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.mine.R;
import com.mm.android.mine.localfile.adapter.PicReviewAdapter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class LocalFilePicReviewFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener {

    private JazzyViewPager pager;
    private PicReviewAdapter adapter;
    private ArrayList<String> paths = new ArrayList<>();
    private int pageIndex;
    private CommonTitle title;
    public static LocalFilePicReviewFragment current;

    /**
     * Missing paths become an empty list, and an index past the end is clamped to the last page;
     * for example index 7 with 5 paths gives 4, shown as 5/5. With no paths the clamp gives -1,
     * which updateTitle covers by showing 0/0.
     */
    private void loadArguments() {
        pageIndex = getArguments().getInt("index", 0);
        paths = getArguments().getStringArrayList("paths");
        setPortrait(getArguments().getBoolean("is_port"));
        if (paths == null) {
            paths = new ArrayList<>();
        }
        if (pageIndex >= paths.size()) {
            pageIndex = paths.size() - 1;
        }
    }

    /**
     * Only the first title icon is set, and only click position 0 closes the review.
     */
    private void setupTitle() {
        title.setTitleIcons(R.drawable.mobile_common_title_back, 0, 0);
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                if (position == 0) {
                    closeReview();
                }
            }
        });
        updateTitle();
    }

    private void initViews(View root) {
        title = (CommonTitle) root
                .findViewById(R.id.localfile_pic_review_title);
        // setupTitle runs before the pager is built because updateTitle reads the title view, and
        // the page listener registered below calls updateTitle on every page change.
        setupTitle();
        pager = (JazzyViewPager) root.findViewById(R.id.viewpager);
        pager.setFadeEnabled(true);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        adapter = new PicReviewAdapter(getActivity(), paths, pager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(pageIndex);
    }

    private void setPortrait(boolean port) {
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("is_port", port);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int index) {
        // Pages are zero-based, so the title shows index plus one.
        this.pageIndex = index;
        updateTitle();
    }

    private void updateTitle() {
        title.setTitleCenter((paths == null || paths.size() == 0) ? "0/0"
                : (pageIndex + 1) + "/" + paths.size());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortrait(true);
        } else {
            setPortrait(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.localfile_pic_review_fragment,
                container, false);
        loadArguments();
        initViews(fragment);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Stops the shared image loader's pending work before the fragment goes away, then clears
        // the static reference to it.
        ImageLoader.getInstance().stop();
        super.onDestroy();
        current = null;
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void closeReview() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        System.gc();
    }

}
