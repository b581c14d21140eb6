/*
 * Feeds a list of countries in which entries whose iso code is "title" act as section headers that
 * cannot be clicked. getView reuses rows through a ViewHolder kept in the row tag, makes header
 * rows 30dp high and country rows 48dp high, and shows the check icon only on the row whose name
 * equals the filter text. setCountries swaps the list and refreshes it. setFilterText does not
 * refresh on its own, so the check moves only on a later notifyDataSetChanged or redraw.
 */
package com.mm.android.usermodule.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.unifiedapimodule.entity.user.CountryInfo;
import com.mm.android.usermodule.R;

import java.util.List;

public class CountryListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the list the caller passed in; getCount, getItem and getView read it directly.
     */
    private List<CountryInfo.CountryBean> countries;
    // 当前选中的国家名称，显示选中对勾
    private String filterText;
    // 列表项选中索引
    private int selectedPosition = 0;

    /**
     * 构造方法，通过上下文与国家数据列表初始化适配器
     * @param context 上下文
     * @param countries 国家列表
     */
    public CountryListAdapter(Context context, List<CountryInfo.CountryBean> countries) {
        this.context = context;
        this.countries = countries;
    }

    /**
     * 设置当前选中项名称，用于控制显示对勾
     * @param filterText 当前选中项
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    /**
     * 设置选中项索引
     * @param selectedPosition 选中项索引
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 替换列表数据并刷新 UI
     * @param countries 新列表数据
     */
    public void setCountries(List<CountryInfo.CountryBean> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setCountries replaces the data.
        return position;
    }

    /**
     * 缓存元素视图，减少重复查找
     */
    class ViewHolder {
        RelativeLayout layout;
        TextView nameText;
        ImageView checkIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; recycled views already carry
        // their holder in the tag.
        if (convertView == null) {
            // 加载行布局
            convertView = LayoutInflater.from(context).inflate(R.layout.me_myprofile_country_item,
                    parent, false);
            holder = new ViewHolder();
            // 布局与子视图初始化
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.me_country_letter_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.country_name_item);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checked_iv);
            // 将缓存的 holder 存储至当前行的数据标签
            convertView.setTag(holder);
        } else {
            // The tag is a ViewHolder here because every row inflated above gets one before it is
            // returned.
            holder = (ViewHolder) convertView.getTag();
        }
        // 渲染国家名
        String text = countries.get(position).getName();
        holder.nameText.setText(text);
        // 区分分组标题与普通国家项
        if (countries.get(position).getIsoCode().equals("title")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.c43));
            holder.nameText.setEnabled(false);
            holder.layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context, 30.0f)));
        } else {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.c43));
            holder.nameText.setEnabled(true);
            holder.layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dipToPx(context, 48.0f)));
        }
        // 只有当前选中的国家才显示对勾
        holder.checkIcon.setVisibility(text.equals(filterText) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false keeps header rows from receiving clicks; other rows use the BaseAdapter
        // default.
        if (countries.get(position).getIsoCode().equals("title")) {
            return false;
        }
        return super.isEnabled(position);
    }
}
