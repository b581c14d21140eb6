package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The panorama picture of one play window (the whole range the camera turns over). */
public class PanoramaView extends ImageView {
    private int winId;
    private String picturePath;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getWinID() {
        return winId;
    }

    public void setWinID(int winId) {
        this.winId = winId;
    }

    public void setPicture(String path) {
        picturePath = path;
    }

    /** Shows the picture again (cleared when none was loaded). */
    public void refresh() {
        setImageBitmap(picturePath == null ? null : BitmapFactory.decodeFile(picturePath));
    }
}
