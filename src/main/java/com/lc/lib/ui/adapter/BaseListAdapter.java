package com.lc.lib.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 新建一个抽象的 ListView 适配器类，其主要目的是封装 ListView 中的 ViewHolder 实现，使得程序的使用方便。
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * 对外提供 OnViewFoundListener 接口，封装的方法可以对找到的 view 做进一步的处理，比如设置标签，监听等
     */
    public interface OnViewFoundListener {
        /**
         * 此方法可对找到的 view 做进一步处理
         * 
         * @param view 找到的 view
         */
        void onFound(View view);
    }

    /**
     * 提供的一个 ViewHolder 类，推荐使用，该 ViewHolder 提供了查找 item 中 view 的方法
     */
    public static class ViewHolder {
        private BaseListAdapter mAdapter;
        private View mItemRoot;
        /**
         * 容纳 View 的 SparseArray
         */
        public SparseArray<View> views;

        /**
         * ViewHolder 的构造函数需要传入 item 的根 view
         * 
         * @param itemRoot item 的根布局
         */
        public ViewHolder(BaseListAdapter adapter, View itemRoot) {
            mAdapter = adapter;
            mItemRoot = itemRoot;
            views = new SparseArray<>();
        }

        /**
         * 只需要调用该方法即可获取到相应的 view
         * 
         * @param id item 中的 view id
         */
        public <T extends View> T findView(int id) {
            // Unchecked cast: the caller's target type must match the found view's class, or a
            // ClassCastException is thrown at the assignment.
            return (T) findViewWithListener(id, null);
        }

        /**
         * 可以调用该方法获取相应的 view 并携带 OnViewFoundListener 参数，以便做进一步的处理
         * 
         * @param id item 中的 view id
         * @param mViewFoundListener 找到 view 后的监听器
         */
        public View findViewWithListener(int id, OnViewFoundListener mViewFoundListener) {
            // The first lookup of an id searches the item tree. Later lookups return the cached
            // view. The listener runs only on that first lookup, never on cache hits.
            View view = views.get(id);
            if (null == view) {
                // 如果 views 中不包含指定 id 的 view 则根据封装的id寻找 item 中相对应 的view
                view = mItemRoot.findViewById(id);
                // When the id is not in the item, null is cached and passed to onFound, and the
                // next call searches again.
                views.put(id, view);
                if (null != mViewFoundListener) {
                    // 执行 onFound
                    mViewFoundListener.onFound(view);
                }
            }
            return view;
        }

        public View getItemView() {
            return mItemRoot;
        }
    }

    private Context context;
    private List<T> items;
    private int layoutId;

    /**
     * 只传入 context 的构造
     */
    public BaseListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * 有参构造，需要将item的layout的id传入
     * 
     * @param layoutId 子项的layout的id
     */
    public BaseListAdapter(Context context, int layoutId) {
        // With the other constructor layoutId stays 0, so subclasses must then override
        // getLayoutId.
        this(context);
        this.layoutId = layoutId;
    }

    /**
     * 将列表数据全部添加到adapter中
     */
    public void addAll(Collection<? extends T> list) {
        // This does not notify, so callers must call notifyDataSetChanged afterwards.
        items.addAll(list);
    }

    /**
     * 清除列表
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    protected Context getContext2() {
        return context;
    }

    /**
     * 返回列表项的数据集合
     */
    public List<T> getItems() {
        // This is the live backing list; changes made through it also need notifyDataSetChanged.
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        // An out-of-range position gives null instead of throwing; getItemViewType and getView
        // pass that null on.
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(getItem(position));
    }

    /**
     * Types must lie in 0..getViewTypeCount()-1. BaseAdapter's count of 1 is not overridden here,
     * so only 0 fits.
     */
    public int getItemType(T item) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder itemViewHolder;
        // A recycled row already carries its ViewHolder as its tag, so each row is inflated and
        // searched only once.
        if (null == convertView) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext2() ).inflate(getLayoutId(position), parent, false);
            itemViewHolder = new ViewHolder(this, convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(itemViewHolder, position);
        return convertView;
    }

    /**
     * 获取当前列表项所对应的layout的id
     */
    @LayoutRes
    public int getLayoutId(int position) {
        return layoutId;
    }

    /**
     * 替换现有的列表数据
     */
    public void replaceAll(List<? extends T> list) {
        // A null list just empties the adapter.
        clear();
        if (list != null) {
            addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 将item中的组件和调用的数据绑定在一起，需要重写
     * 
     * @param holder 对应的ViewHolder
     * @param position 当前是第几个的下标
     */
    public abstract void bindViewHolder(ViewHolder holder, int position);
}
