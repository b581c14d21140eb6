package com.mm.android.mobilecommon.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/** The pictures a take-photo request produced; getImage is the first. */
public class TResult {
    private final List<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult r = new TResult();
        r.images.add(image);
        return r;
    }

    public List<TImage> getImages() { return images; }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
