/*
 * Stacks the header, the refreshable view and the footer in a LinearLayout along the pull
 * direction, then runs a small state machine driven by touch events. onInterceptTouchEvent records
 * the down position and takes over the gesture once a move passes the touch slop toward an end
 * that the mode allows and the subclass reports ready. onTouchEvent then tracks the pull distance
 * and switches between the pull and release texts. An ACTION_UP in the release state starts the
 * refresh. While refreshing, every touch is ignored until onRefreshComplete is called.
 */
package com.lorreno.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A view that wraps a refreshable view (list, grid …) between a loading header and footer.
 * Pulling the content past its start (or end) and releasing starts a refresh, reported to the
 * OnRefreshListener2; the owner ends it with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * RESET when idle; PULL_TO_REFRESH while the drag is no longer than the layout height plus
     * slop; RELEASE_TO_REFRESH beyond that; REFRESHING from startRefreshing until
     * onRefreshComplete.
     */
    private enum State {RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING}

    protected T mRefreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /**
     * Tells which end the current drag or refresh belongs to. It picks the header or the footer,
     * and which listener method is called.
     */
    private boolean pullingFromStart;
    private boolean beingDragged;
    /**
     * Position of the last ACTION_DOWN along the pull axis; pull distances are measured from here.
     */
    private float initialMotion;
    private final int touchSlop;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // getPullToRefreshScrollDirection is called during construction, before the subclass's
        // field initializers run, so an override must not depend on those fields.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        // The same applies here: the subclass builds its view before its own fields are
        // initialized.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 gives the refreshable view all the space the header and
        // footer leave free. Those two take no space while GONE.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * Each call builds a new proxy over the chosen layouts; with both flags false, the proxy
     * ignores every label.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(headerLayout);
        }
        if (includeEnd) {
            proxy.add(footerLayout);
        }
        return proxy;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Starts a refresh from the start (or, in PULL_FROM_END mode, from the end) and reports it. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * A refresh that is already running is left alone. Every mode except PULL_FROM_END, DISABLED
     * included, refreshes from the header.
     */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            startRefreshing(mode != Mode.PULL_FROM_END);
        }
    }

    /**
     * Hides both layouts, whichever one was showing. It also runs when a drag ends without
     * reaching the release state.
     */
    public void onRefreshComplete() {
        state = State.RESET;
        headerLayout.reset();
        footerLayout.reset();
    }

    /** Tells the listener that a refresh began, from the start (true) or the end. */
    protected void callRefreshListener(boolean fromStart) {
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * The state is set before the listener call. A listener that checks isRefreshing therefore
     * sees true, and one that calls onRefreshComplete synchronously resets the state at once.
     */
    private void startRefreshing(boolean fromStart) {
        state = State.REFRESHING;
        pullingFromStart = fromStart;
        (fromStart ? headerLayout : footerLayout).showRefreshing();
        callRefreshListener(fromStart);
    }

    boolean readyForPullStart() {
        return isReadyForPullStart();
    }

    boolean readyForPullEnd() {
        return isReadyForPullEnd();
    }

    private boolean canPullStart() {
        return mode.permitsPullFromStart() && readyForPullStart();
    }

    private boolean canPullEnd() {
        return mode.permitsPullFromEnd() && readyForPullEnd();
    }

    private float position(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    /**
     * A positive diff moves toward larger coordinates (down or right) and pulls the start; a
     * negative diff pulls the end. Example: with a slop of 8, a down at y=100 and a move to y=110
     * give a diff of 10 > 8, so the start is pulled if allowed. A diff within ±slop changes
     * nothing.
     */
    private void checkDragStart(MotionEvent event) {
        float diff = position(event) - initialMotion;
        if (diff > touchSlop && canPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (diff < -touchSlop && canPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing or disabled, touches pass through to the child.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // beingDragged is cleared on every new down, so an earlier gesture cannot carry
                // over.
                initialMotion = position(event);
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which gets ACTION_CANCEL;
        // the later moves come to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = position(event);
                // The gesture is claimed only if some end could be pulled now; otherwise the rest
                // of this gesture is not delivered here.
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                if (beingDragged) {
                    LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
                    float pulled = Math.abs(position(event) - initialMotion);
                    // Example: a header 60 px high and a slop of 8 show the release text only for
                    // pulls over 68 px.
                    if (pulled > layout.getHeight() + touchSlop) {
                        state = State.RELEASE_TO_REFRESH;
                        layout.showRelease();
                    } else {
                        state = State.PULL_TO_REFRESH;
                        layout.showPull();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a real ACTION_UP in the release state starts a refresh. A cancel, or a
                    // release below the threshold, just hides the layout through
                    // onRefreshComplete.
                    if (state == State.RELEASE_TO_REFRESH && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(pullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
