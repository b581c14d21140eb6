/*
 * RecyclerView that pauses its LcViewHolder children while scrolling and resumes them when
 * scrolling stops. Every scroll state change goes to handleScrollState, which records whether the
 * list is idle and, when children exist, reposts a single StateRunnable. That runnable resumes or
 * pauses each attached holder and then, while paused stays false, calls updateHolders to report
 * visibility to them. The view also keeps typed references to the LcBaseAdapter and layout manager
 * set on it.
 */
package com.mm.android.mobilecommon.widget.roll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.SoftReference;

public class  LcRecyclerView<LayoutManager extends RecyclerView.LayoutManager,PERSONALIZED  > extends RecyclerView {
    static final String TAG =  "LC_ui_" + "mobilecommon_" +  LcRecyclerView.class.getSimpleName();
    private boolean idle = true;
    /**
     * Only read here; while it stays false every runnable run also calls updateHolders.
     */
    private volatile boolean paused = false;
    private StateRunnable stateRunnable = new StateRunnable(this);
    private SparseIntArray scrollPositions = new SparseIntArray();
    LayoutManager layoutManager;
    LcBaseAdapter adapter ;
    ScrollStateListener  scrollStateListener;

    public LcRecyclerView(Context context) {
        this(context, null);
    }

    public LcRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LcRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
       initScrollListener() ;
    }

    private void dispatchScrollChanged(LcViewHolder holder, boolean visible, int scrollState, int scrollDirection) {
        if (holder != null) {
            holder.onScrollChanged(visible, scrollState, scrollDirection);
        }
    }
    private void initScrollListener(){
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                handleScrollState(newState);
            }
        });
        // With no item animator, changes dispatched from the diff in setItems apply without
        // animation.
        setItemAnimator(null);
    }


    private void updateHolders(boolean visible, int scrollDirection) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if(holder != null){
                if(holder instanceof LcViewHolder){
                    LcViewHolder viewHolder = (LcViewHolder) holder  ;
                    // Each holder gets its own stored scroll state back, so only a visibility
                    // change can trigger its callbacks; with visible true the first call fires
                    // onSettled and later ones fire nothing.
                    int scrollState = viewHolder.getScrollState() ;
                    dispatchScrollChanged(viewHolder,visible,scrollState,scrollDirection);
                }
            }

        }
    }
    protected void resumeOrPauseViewHolders(boolean is_idle_state) {
       int firstComletelyVisiblePosition =0 ;
       int firstVisiblePosition = 0 ;
       int mPosition = 0;
        int count = getChildCount();
        LogUtils.log(TAG,"resumeOrPauseViewHolders , is_idle_state == " + is_idle_state + " ,count == " + count );
        for (int i = 0; i < count; i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if(holder != null){
                if(holder instanceof LcViewHolder){
                    // Positions are looked up only for the log and only with a GridLayoutManager;
                    // with other managers the log shows zeros.
                    if(layoutManager instanceof  GridLayoutManager){
                        firstComletelyVisiblePosition = ((GridLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition();
                        firstVisiblePosition = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
                        ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
                        ((GridLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition();
                        mPosition =  holder.getAdapterPosition() ;
                    }
                    LogUtils.log(TAG,"resumeOrPauseViewHolders , Holder's Adapter_position == " + mPosition + " ,firstComletelyVisiblePosition == " + firstComletelyVisiblePosition  + " , firstVisiblePosition == " + firstVisiblePosition);
                    // Only attached children are visited, so a holder scrolled off during a pause
                    // is not resumed here.
                    if(is_idle_state==true){
                        LogUtils.log(TAG,"resumeOrPauseViewHolders ,resumeAfterScroll");
                        ((LcViewHolder) holder).resume();
                    }
                    else{
                        LogUtils.log(TAG,"resumeOrPauseViewHolders ,pauseStartScroll");
                        ((LcViewHolder) holder).pause();
                    }
                }
            }
        }
    }
    private static class StateRunnable implements Runnable {
        boolean idle;
        /**
         * The soft reference keeps a queued runnable from holding the view; if the view has been
         * collected, run does nothing.
         */
        SoftReference<LcRecyclerView> viewRef ;

        public StateRunnable(LcRecyclerView lcRecyclerView) {
            viewRef = new SoftReference<LcRecyclerView>(lcRecyclerView) ;
        }

        public void setIdle(boolean idle) {
            this.idle = idle;
        }

        @Override
        public void run() {
            LogUtils.log(TAG,"StateRunnable start!!!");
            if(viewRef == null || viewRef.get() == null){
                LogUtils.log(TAG,"StateRunnable check failed , stop running!!!");
               return ;
            }
                // Uses the idle value copied by the latest handleScrollState, not the view's own
                // field.
                viewRef.get().resumeOrPauseViewHolders(idle);
            if (!viewRef.get().paused) {
                viewRef.get().updateHolders(!viewRef.get().paused, 10);
            }
        }

    }
    public void handleScrollState(int newState) {
        LogUtils.log(TAG, "scrollStateChange == " + newState);
        idle = (newState == SCROLL_STATE_IDLE);
        // With no children the direct call visits nothing and only logs.
        if (getChildCount() == 0) {
            LogUtils.log(TAG, "getChildCount == 0");
            resumeOrPauseViewHolders(idle);
        } else {
            LogUtils.log(TAG, "getChildCount != 0");
            // Keeping at most one run queued collapses rapid state changes into one pass using the
            // last idle value, run after the current scroll callback returns.
            stateRunnable.setIdle(idle);
            // 先移除尚未执行的任务再重新投递
            removeCallbacks(stateRunnable);
            postDelayed(stateRunnable, 0);
        }
    }


    /**
     * Returns -1 when nothing is focused; getAdapterPosition can also give -1 while adapter
     * updates are pending.
     */
    public int getFocusedPosition() {
        View view = getFocusedChild();
        if (view == null) {
            return -1;
        }
        ViewHolder holder = getChildViewHolder(view);
        if (holder != null) {
            return holder.getAdapterPosition();
        }
        return -1;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // Full top fading edge while scrolling and none when idle; it shows only if vertical
        // fading edges are enabled.
        return idle ? 0.0f : 1.0f;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapter types leave the stored reference unchanged, so setItemClickLintener keeps
        // using the previous LcBaseAdapter, or throws NullPointerException if there was none.
        if(adapter instanceof LcBaseAdapter){
            this.adapter = (LcBaseAdapter) adapter ;
        }
    }

    public void setItemClickLintener(LcViewHolder.OnItemClickListener listener){
        adapter.setOnItemClickListener(listener);
    }
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // The cast is unchecked because of erasure, so any manager is accepted here.
        layoutManager = (LayoutManager) layout;
    }
    public interface ScrollStateListener< DATA> {
    }
    public void setmScrollstateLintener(ScrollStateListener listener){
        scrollStateListener = listener;
    }

    /**
     * A smooth scroller whose snap preference -1 is LinearSmoothScroller.SNAP_TO_START, so the
     * target item ends aligned with the top edge.
     */
    public static class LcLayoutManager extends LinearSmoothScroller {
        public LcLayoutManager(Context context) {
            super(context);
        }
        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }
    }

}
