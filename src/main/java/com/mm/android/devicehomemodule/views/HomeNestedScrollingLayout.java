/*
 * A vertical layout whose own scroll offset hides a search header and a scene section above a
 * scrolling child. The offset runs from 0 (everything shown) to headerHeight + sceneHeight (list
 * pinned to the top). As a nested-scrolling parent, it takes vertical pre-scrolls from the child
 * until that range is used up, then lets the child scroll. onMeasure adds the hidden heights to
 * its own height so the list still fills the screen when pinned. When a gesture stops, registered
 * listeners learn whether the layout is fully expanded and whether the list is pinned, and a
 * half-hidden part snaps open or closed with an animation.
 */
package com.mm.android.devicehomemodule.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent2;

import com.mm.android.devicehomemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 借鉴NestedScolling机制，实现智能场景与列表之间吸顶联动效果。
 */
public class HomeNestedScrollingLayout extends LinearLayout implements NestedScrollingParent2 {

    /**
     * The search layout's measured height, refreshed on each measure; it is also the offset at
     * which only the header is hidden.
     */
    private int headerHeight;
    /**
     * The summed heights of the visible scene title and scene list, or 0 when both are gone.
     */
    private int sceneHeight;
    private View searchLayout;
    private View intelligentSceneTv;
    private View sceneList;
    private ValueAnimator scrollAnimator;
    private final List<ToggleStateListener> listeners = new ArrayList<>();

    public HomeNestedScrollingLayout(Context context) {
        this(context, null);
    }

    public HomeNestedScrollingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNestedScrollingLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public HomeNestedScrollingLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Only nested scrolls with a vertical component are accepted; purely horizontal ones go to
        // the child alone.
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // 内容向上滚动，且头部与场景尚未完全滚出
        boolean down = dy > 0 && getScrollY() < headerHeight + sceneHeight;

        // 内容向下滚动，子列表已到顶部且本布局尚未归零
        boolean up = dy < 0 && !target.canScrollVertically(-1) && getScrollY() > 0;

        // For example, with header 150 and scene 200 at offset 100, an upward drag of dy = 40
        // moves this layout to 140 and the child gets none of it. Downward drags are taken only
        // once the child can no longer scroll toward its top.
        if (down || up) {
            // 滚动列表
            scrollBy(0, dy);
            // 消耗这些滚动距离
            consumed[1] = dy;
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        // onEnabledChanged is true only at offset 0, and onShownChanged is true only at or past
        // the full hidden height.
        for (ToggleStateListener listener : listeners) {
            listener.onEnabledChanged(getScrollY() <= 0);
            // 列表已经吸顶
            listener.onShownChanged(getScrollY() >= headerHeight + sceneHeight);
        }
        // Snapping inside the header band goes to whichever edge is nearer. For example, with
        // header 150, offset 80 passes 75 and animates to 150, while offset 60 returns to 0.
        if (getScrollY() > 0 && getScrollY() < headerHeight) {
            animateScrollTo(getScrollY(), getScrollY() > headerHeight / 2 ? headerHeight : 0);
        }
        // The same rule applies to the scene band. With header 150 and scene 200, offset 260
        // passes 150 + 100 and goes to 350, and offset 200 goes back to 150. Offsets exactly on a
        // band edge are left alone.
        if (getScrollY() > headerHeight && getScrollY() < headerHeight + sceneHeight) {
            animateScrollTo(getScrollY(), getScrollY() > headerHeight + sceneHeight / 2
                    ? headerHeight + sceneHeight : headerHeight);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These three children must exist in the inflated layout, because onMeasure reads them
        // without a null check.
        searchLayout = findViewById(R.id.search_layout);
        intelligentSceneTv = findViewById(R.id.intelligent_scene_tv);
        sceneList = findViewById(R.id.scene_list);
        // Posted rather than run at once because headerHeight is still 0 until onMeasure has run;
        // the scroll starts the screen with the search header hidden.
        post(new Runnable() {
            @Override
            public void run() {
                scrollBy(0, headerHeight);
            }
        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // The extra height comes from the previous measure pass, since both heights are updated
        // only after super.onMeasure; on the first pass both are 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec
                .getSize(heightMeasureSpec) + headerHeight + sceneHeight, mode));

        headerHeight = searchLayout.getMeasuredHeight();
        sceneHeight = 0;
        // Hidden scene parts add nothing, so turning the scenes off shrinks the scroll range.
        if (intelligentSceneTv.getVisibility() == VISIBLE) {
            sceneHeight = intelligentSceneTv.getMeasuredHeight();
        }
        if (sceneList.getVisibility() == VISIBLE) {
            sceneHeight += sceneList.getMeasuredHeight();
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // 向上滑动已消耗
        if (velocityY > 0 && getScrollY() < headerHeight + sceneHeight) {
            return true;
        }
        // 向下滑动且处于头部与场景区域内时认为已消耗
        return velocityY < 0 && getScrollY() > 0 && getScrollY() < headerHeight + sceneHeight;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // 向上滑动且未吸顶时，先由本布局消耗
        if (velocityY > 0 && getScrollY() < headerHeight + sceneHeight) {
            return true;
        }
        if (velocityY < 0 && getScrollY() > 0 && getScrollY() < headerHeight + sceneHeight) {
            return true;
        }
        // Outside those bands, the fling is swallowed only when the child cannot scroll further in
        // the fling's direction: toward its top for negative velocity, toward its end otherwise.
        return velocityY < 0 ? !target.canScrollVertically(-1) : !target.canScrollVertically(1);
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, including scrollBy and the snap animation, so the
        // offset always stays within 0 to headerHeight + sceneHeight.
        if (y < 0) {
            y = 0;
        }
        // 不允许滚动超出头部与场景的总高度
        if (y > headerHeight + sceneHeight) {
            y = headerHeight + sceneHeight;
        }
        super.scrollTo(x, y);
    }

    public void addScrollListener(ToggleStateListener listener) {
        // Listeners are only ever added, and each one is told the state every time a nested scroll
        // stops.
        listeners.add(listener);
    }

    private void animateScrollTo(int start, int end) {
        // A single animator is reused; cancelling a running one first means the newest target wins
        // instead of two animations fighting over the offset.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scrollTo(0, (Integer) valueAnimator.getAnimatedValue());
                }
            });
        } else {
            scrollAnimator.cancel();
        }
        scrollAnimator.setIntValues(start, end);
        scrollAnimator.start();
    }

    public void setSceneVisibility(boolean open) {
        if (open) {
            // Opening only acts when the scenes are hidden. It rebuilds sceneHeight from the
            // children's last measured heights and animates to headerHeight, which keeps the
            // header hidden and brings the scene section into view.
            if (intelligentSceneTv.getVisibility() != VISIBLE) {
                intelligentSceneTv.setVisibility(VISIBLE);
                sceneList.setVisibility(VISIBLE);
                sceneHeight = intelligentSceneTv.getMeasuredHeight() + sceneList.getMeasuredHeight();
                animateScrollTo(getScrollY(), headerHeight);
            }
        } else {
            // Closing drops sceneHeight to 0 with no animation; any offset past the header is
            // pulled back by the clamp in scrollTo on the next scroll.
            if (intelligentSceneTv.getVisibility() == VISIBLE) {
                intelligentSceneTv.setVisibility(GONE);
                sceneList.setVisibility(GONE);
                sceneHeight = 0;
            }
        }
    }
}
