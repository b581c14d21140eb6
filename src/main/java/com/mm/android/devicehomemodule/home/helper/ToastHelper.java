/*
 * Shows a short toast centered on screen with the given text. When ScreenUtils.useSystemToast
 * returns false, the toast's view is replaced by a custom layout whose text view shows the text
 * with the image drawable above it. Otherwise the plain system toast is used.
 */
package com.mm.android.devicehomemodule.home.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicehomemodule.R;
import com.mm.android.mobilecommon.utils.ScreenUtils;

public class ToastHelper {

    public static void showImageToast(Context context, int imageId, String text) {
        Toast toast = Toast.makeText(context, text,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        if(!ScreenUtils.useSystemToast(context)){
            //加载layout
            View layout = LayoutInflater.from(context).inflate(R.layout.toast_image_text_layout, null);
            //加载字符
            TextView textView = layout.findViewById(R.id.toast_content);
            textView.setText(text);
            //加载图片
            Drawable drawable = context.getDrawable(imageId);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its own minimum width and height.
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null,drawable,null,null);
            //设置layout
            toast.setView(layout);
        }
        toast.show();
    }
}
