package com.mm.android.inteligentscene.base;

import android.view.View;

/**
 * Base click listener of the scene pages; subclasses add what a click does.
 */
public class SceneBaseClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
