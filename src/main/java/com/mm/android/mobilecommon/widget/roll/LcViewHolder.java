/*
 * Base holder that binds DATA to an item view and defers visual refresh while the list scrolls.
 * bindData applies data and refreshes at once on the first bind or when needsFullBind is true;
 * otherwise it applies changed data and leaves refresh to resume, which LcRecyclerView calls when
 * scrolling stops. onScrollChanged turns visibility and scroll-state reports into onSettled,
 * onStateChanged and onScrollStateSet calls. Clicks go to handleClick first and to onItemClicked
 * only when it returns false.
 */
package com.mm.android.mobilecommon.widget.roll;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.utils.LogUtils;

public abstract class LcViewHolder<DATA, PERSONALIZED> extends RecyclerView.ViewHolder implements View.OnClickListener {
    static final String  TAG = "LC_ui_" + "mobilecommon_" + LcViewHolder.class.getSimpleName();
    /**
     * Seven colors cycled by adapter position, applied only when usesPlaceholderColor returns
     * true.
     */
    private static final int[] PLACEHOLDER_COLORS = new int[] {
            Color.parseColor("#60567c23"),
            Color.parseColor("#60c1aa23"),
            Color.parseColor("#60a4cc1a"),
            Color.parseColor("#60896788"),
            Color.parseColor("#60cb679a"),
            Color.parseColor("#600aa1bb"),
            Color.parseColor("#604490bc") };
    /** 绑定的数据*/
    protected DATA data;
    protected  Context  context;
    protected boolean needInit = true;
    protected int viewType = 0;
    /**
     * Starts at -1, which is no RecyclerView scroll state, so the first reported state always
     * counts as a change.
     */
    private int scrollState = -1;
    protected boolean visible = false;
    protected boolean hasNewData = false;
    protected boolean pendingUpdate = false;
    protected OnItemClickListener listener;

    /**
     * Called when the visible state or the scroll state changed and the holder is not reported as visible.
     * @param state the new scroll state
     * @param scrollDirection value passed by the RecyclerView
     */
    public void onStateChanged(int state, int scrollDirection) {

    }

    /**
     * Called whenever the scroll state stored in the holder changes.
     * @param scrollState the new scroll state
     */
    public void onScrollStateSet(int scrollState) {

    }

    /**
     * Counterpart of onStateChanged, called when the holder is reported as visible.
     */
    public void onSettled(int state, int scrollDirection) {

    }

    /**
     * view添加到window时调用
     */
    public void onAttached() {
    }

    /**
     * view从window分离时回调
     */
    public void onDetached() {

    }
    /**
     * view被recycled时回调
     */
    public void onRecycled() {
    }
    /**
     * 暂时不处理动画暂停操作
     */
    public void pause() {
    }


    
    public LcViewHolder(View itemView, int viewType, Context context) {
        super(itemView);
        this.context = context ;
        this.viewType=viewType;
        // These overridable hooks run inside the constructor, before any subclass field
        // initializers take effect, so values they store in subclass fields that have initializers
        // get overwritten afterwards.
        initView();
        findViews(itemView);
        onViewCreated(itemView);
        bindClickListener();
    }


    protected void initView() {
    }


    protected void bindClickListener() {
        itemView.setOnClickListener(this);
    }
    
    protected boolean usesPlaceholderColor() {
        return false;
    }

    /**
     * 供子类重写, 做view相关操作
     *
     * @param itemView
     */
    public void onViewCreated(View itemView) {

    }



    protected abstract void findViews(View root);


    protected abstract void applyData(DATA dd);

    public void setPlaceholderColor(int position) {
        if (usesPlaceholderColor()) {
            // Example: position 9 picks index 9 % 7 = 2.
            itemView.setBackgroundColor(PLACEHOLDER_COLORS[position % PLACEHOLDER_COLORS.length]);
        }
    }

    /**
     * 数据是否相同，供adapter使用，返回 true 不会再去applyData, 提高性能. 如果需要特殊处理数据变化, return false
     */
    protected abstract boolean isSameData2(DATA oldData, DATA newData);

    /**
     * 获取viewholder与数据绑定的DATA
     *
     * @return
     */
    public DATA getData() {
        return data;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * 某些view需要完全刷新，供子类需要的情况下重写, 如果填充数据时viewholder的数据UI不会覆盖以前的值, return true.
     */
    protected boolean needsFullBind() {
        return false;
    }
    /*** 供 LcRecyclerView 调用**/
    public void onScrollChanged(boolean showing, int scrollState, int scrollDirection) {
        boolean newVisibleState = false;
        boolean stateChanged = false;

        // A visibility change alone decides the callback: becoming visible leads to onSettled,
        // becoming hidden to onStateChanged.
        if (this.visible != showing) {
            this.visible = showing;
            stateChanged = true;
            newVisibleState = showing;
        }

        if (this.scrollState != scrollState) {
            // With visibility unchanged and shown, DRAGGING or IDLE to SETTLING counts as settled,
            // and SETTLING back to DRAGGING or IDLE counts as a plain state change; other
            // transitions only update the stored state.
            if (!stateChanged && showing) {
                if ((this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING || this.scrollState == RecyclerView.SCROLL_STATE_IDLE)
                        && scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    stateChanged = true;
                    newVisibleState = true;
                }

                if (this.scrollState == RecyclerView.SCROLL_STATE_SETTLING && (scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                        || scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
                    stateChanged = true;
                    newVisibleState = false;
                }
            }

            // The new state is stored and announced even when no settle or change callback
            // follows.
            this.scrollState = scrollState;
            onScrollStateSet(scrollState);
        }

        // Example: shown, stored IDLE, reported SETTLING; visibility is unchanged, the first rule
        // sets newVisibleState, and onSettled receives SETTLING.
        if (stateChanged) {
            if (newVisibleState) {
                onSettled(scrollState, scrollDirection);
            } else {
                onStateChanged(scrollState, scrollDirection);
            }
        }
    }

    protected boolean handleClick() {
        return false;
    }


    /*绑定数据 */
    public final void bindData(int position, DATA newData) {
        // isSameData2 is evaluated for this log even on the first bind, when the old data is still
        // null, so implementations must accept a null first argument.
        LogUtils.log(TAG,"update start : position=" + position
                + " (mData != null)::" + (data != null)
                + " !isSameData(mData, data)::" + !isSameData2(data, newData)
                +" ,needinit == " + needInit
        );
        // The first bind, or every bind when needsFullBind is true, refreshes at once and drops
        // any deferred refresh.
        if (needsFullBind() || needInit) {
            hasNewData = false;
            // data is set before applyData so getData inside it already returns the new value.
            data = newData;
            applyData(newData);
            refresh();
            needInit = false;
        }else if( !isSameData2(data, newData) ){
           LogUtils.log(TAG,"isSameData ?");
            markHasNewData();
            data = newData;
            applyData(newData);
            hasNewData =true ;
        }
        LogUtils.log(TAG,"update end-- position:"+position +",hasNewData:"+hasNewData+" data:"+newData);
    }

    /**
     * 标记有新的数据， 当holder visible resume 后刷新
     */
    public void markHasNewData() {
        hasNewData = true;
    }

    /**
     *  供子类重写, 刷新视图
     */
    protected abstract  void refresh();
    /**
     * 滚动停止后调用, 有新数据时刷新
     */
    public void resume() {
        // Refresh happens at most once per deferred bind, since the flag is cleared first.
        if (hasNewData) {
            hasNewData = false;
            refresh();
        }
        if (pendingUpdate) {
            clearPendingUpdate();
        }
    }

    public void clearPendingUpdate() {
        pendingUpdate = false;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件顺序处理
     */
    @Override
    public void onClick(View view) {
        // A true from handleClick consumes the click and onItemClicked is skipped.
        if (handleClick()) {
            return;
        } else {
            onItemClicked();
        }
    }

    protected void onItemClicked() {
    }

    public interface OnItemClickListener {
        void onItemClick(LcViewHolder holder);
    }

}
