package com.lc.debugtool;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lc.debug.guide.GuideManager;

/**
 * Stand-in for the debug-tool module that debug builds of the host app carry (it is not part of this tree): the
 * screen that a shake opens on route /debugTool/debugTool. It names the activity that was in front when it opened.
 */
public class DebugToolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity front = GuideManager.getInstance().getCurrentActivity();
        TextView text = new TextView(this);
        text.setText("Debug tool" + (front == null ? "" : ": " + front.getClass().getSimpleName()));
        setContentView(text);
    }
}
