package com.mm.android.blelockmodule.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.mm.android.blelockmodule.R;

/**
 * The lock page's open button. A tap while enabled goes OPEN_ONCLICK then OPEN_WAIT (the page opens
 * the door); showOpenSuccess reports OPEN_OK, showOpenFailed goes back to OPEN_DEFUALT. Each state
 * comes with the tip to show.
 */
public class OpenDoorView extends AppCompatTextView implements View.OnClickListener {
    public enum OpenState {
        OPEN_DEFUALT, OPEN_ONCLICK, OPEN_WAIT, OPEN_OK
    }

    /** A listener overrides the one it uses. */
    public interface OpenStateListener {
        default void onStateChange(OpenState state, String tip) {
            onStateChanged(state, tip);
        }

        default void onStateChanged(OpenState state, String tip) {
        }
    }

    private OpenStateListener listener;
    private OpenState state = OpenState.OPEN_DEFUALT;

    public OpenDoorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.ble_lock_open_door);
        setOnClickListener(this);
    }

    public void setStateListener(OpenStateListener listener) {
        this.listener = listener;
    }

    public OpenState getState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled() || state == OpenState.OPEN_WAIT) {
            return;
        }
        change(OpenState.OPEN_ONCLICK, R.string.ble_lock_opening);
        change(OpenState.OPEN_WAIT, R.string.ble_lock_opening);
    }

    public void showOpenSuccess() {
        change(OpenState.OPEN_OK, R.string.ble_lock_open_success);
    }

    public void showOpenFailed() {
        change(OpenState.OPEN_DEFUALT, R.string.ble_lock_open_failed);
    }

    private void change(OpenState next, int tip) {
        state = next;
        if (listener != null) {
            listener.onStateChange(next, getContext().getString(tip));
        }
    }
}
