package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.mobilecommon.R;

/**
 * The title bar of setting pages: a CommonTitle whose taps go to an OnSettingTitleClickListener
 * (1 back, the left icon; 2 right). The setting pages read no other item.
 */
public class CommonSettingTitle extends CommonTitle {
    public static final int ID_BACK = 1;

    public interface OnSettingTitleClickListener {
        default void onSettingTitleClick(int position) {
            onTitleClick(position);
        }

        default void onTitleClick(int position) {
            onTitleBack(position);
        }

        default void onTitleBack(int position) {
            if (this instanceof OnDialogResultListener) {
                ((OnDialogResultListener) this).onDialogResult(position);
            }
        }
    }

    public CommonSettingTitle(Context context) {
        this(context, null);
    }

    public CommonSettingTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTitleClickListener(final OnSettingTitleClickListener listener) {
        setOnTitleClickListener(listener == null ? null : new OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                if (position == ID_LEFT) {
                    listener.onSettingTitleClick(ID_BACK);
                } else if (position == ID_RIGHT) {
                    listener.onSettingTitleClick(ID_RIGHT);
                }
            }
        });
    }

    public void setTitleText(String text) {
        setTitleTextCenter(text);
    }

    public void setTitleText(int res) {
        setTitleTextCenter(res);
    }

    public void setTitleRes(int res) {
        setTitleTextCenter(res);
    }

    public void setTitle(int res) {
        setTitleTextCenter(res);
    }

    /** The title and a right icon, with the back icon on the left. */
    public void setTitleWithRightIcon(int titleRes, int rightIconRes) {
        initView(R.drawable.mobile_common_title_back, rightIconRes, titleRes);
    }
}
