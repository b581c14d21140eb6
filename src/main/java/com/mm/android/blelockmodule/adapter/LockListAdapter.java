/*
 * Binds each lock into a card showing its name, connection, update, work model, battery, share and
 * key indicators, plus an OpenDoorView whose state changes drive an OpenDoorIndicator. Taps on the
 * battery, update and key icons, and the OPEN_WAIT state, are forwarded with the row position and
 * lock to the single LockActionListener given to setListener. The first bindData call also fires
 * InitCallback once.
 */
package com.mm.android.blelockmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.view.widget.OpenDoorIndicator;
import com.mm.android.blelockmodule.view.widget.OpenDoorView;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.base.adapter.RecyclerViewHolder;
import com.mm.android.mobilecommon.entity.ble.LockBean;

public class LockListAdapter extends BaseRecyclerAdapter<LockBean> {

    private Context context;
    private int position = 0;
    /**
     * Receives all row actions; each forward checks it for null, so with none set, taps and the
     * wait-to-open state are dropped.
     */
    private LockActionListener listener;
    //初始化回调
    boolean initialized;

    /**
     * Works with initialized: onInit runs at most once in the adapter's lifetime, on the first
     * bindData. A callback set after that first bind is never invoked.
     */
    InitCallback initCallback;

    public LockListAdapter(Context context, RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
        this.context = context;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void bindData(RecyclerViewHolder holder, final LockBean lock, final int position) {
        TextView nameTextView = (TextView) holder.getView(R.id.lock_name_tv);
        ImageView bleShareImg = (ImageView) holder.getView(R.id.ble_share_img);
        final ImageView updateImg = (ImageView) holder.getView(R.id.ble_update_img);
        ImageView bleBatteryImg = (ImageView) holder.getView(R.id.power_state_img);
        ImageView bleConnectImg = (ImageView) holder.getView(R.id.ble_connect_status_img);
        ImageView lockModelImg = (ImageView) holder.getView(R.id.lock_model_img);
        FrameLayout keyLayout = (FrameLayout) holder.getView(R.id.lock_share_key_layout);
        ImageView keyImg = (ImageView) holder.getView(R.id.lock_share_key_img);
        TextView keyText = (TextView) holder.getView(R.id.lock_share_key_num);
        final OpenDoorView lockView = (OpenDoorView) holder.getView(R.id.lock_view);
        final OpenDoorIndicator indicator = (OpenDoorIndicator) holder.getView(R.id.indicator);
        TextView tvTapOpenLockTip = (TextView) holder.getView(R.id.tvTapOpenLockTip);

        // The listener is replaced on every bind, so a reused view reports to this row's lock.
        // OPEN_DEFUALT hides the indicator and OPEN_ONCLICK shows the tip. OPEN_WAIT passes the
        // view, MAC and serial number to the listener and sets waiting; OPEN_OK shows the
        // indicator with waiting cleared.
        lockView.setStateListener(new OpenDoorView.OpenStateListener() {
            @Override
            public void onStateChanged(OpenDoorView.OpenState state, String tip) {
                if (state == OpenDoorView.OpenState.OPEN_DEFUALT) {
                    indicator.setVisibility(View.INVISIBLE);
                } else if (state == OpenDoorView.OpenState.OPEN_ONCLICK) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.showTip(tip);
                } else if (state == OpenDoorView.OpenState.OPEN_WAIT) {
                    if (listener != null) {
                        listener.onWaitOpen(lockView, lock.getDeviceMac(), lock.getDeviceSN());
                    }
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setWaiting(true);
                } else if (state == OpenDoorView.OpenState.OPEN_OK) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setWaiting(false);
                }
            }
        });

        nameTextView.setText(lock.getDeviceName());
        // Online locks get the connected icon, an open control that is enabled unless the work
        // model is 2, and battery and update indicators. Offline locks disable the control and
        // hide both indicators.
        if (lock.isOnline()) {
            bleConnectImg.setImageResource(R.drawable.ble_home_icon_connect);
            if (lock.getLockUpdateInfo() != null) {
                // The update icon shows only when update info exists, it reports a new version,
                // and isShared() is false.
                if (lock.getLockUpdateInfo().isHasNewVersion() && !lock.isShared()) {
                    updateImg.setVisibility(View.VISIBLE);
                    updateImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onUpdateClick(position, lock);
                            }
                        }
                    });
                } else {
                    updateImg.setVisibility(View.GONE);
                }
            } else {
                updateImg.setVisibility(View.GONE);
            }

            // The control is enabled first so a reused view disabled for an earlier lock is
            // restored; work model 2 then turns it off again.
            lockView.setEnabled(true);
            // Work models 0, 1 and 2 each have their own picture; any other value, such as 3 or
            // -1, falls back to the failed picture and leaves the control enabled.
            if (lock.getWorkModel() == 0) {
                lockModelImg.setImageResource(R.drawable.middlepage_k2c_pic_normal);
            } else if (lock.getWorkModel() == 1) {
                lockModelImg.setImageResource(R.drawable.middlepage_k2c_pic_open);
            } else if (lock.getWorkModel() == 2) {
                lockView.setEnabled(false);
                lockModelImg.setImageResource(R.drawable.middlepage_k2c_pic_avoid);
            } else {
                lockModelImg.setImageResource(R.drawable.middlepage_k2c_pic_failed);
            }
            bleBatteryImg.setVisibility(View.VISIBLE);
            bleBatteryImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The online flag is read from the bean at tap time, so a bean that reports
                    // offline when tapped ignores the tap.
                    if (!isOnlineLock(lock)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPowerClick(position, lock);
                    }
                }
            });

            // Thresholds are checked top down: 99 and above is full, 40–98 gets battery_l, 20–39
            // gets battery_nor, and anything under 20, negatives included, gets battery_s. For
            // example, 45 shows battery_l. getEletricInfo() is called without a null check.
            int battery = lock.getEletricInfo().getBatteryPower();
            if (battery >= 99) {
                bleBatteryImg.setImageResource(R.drawable.middlepage_iconb_battery_full);
            } else if (battery >= 40) {
                bleBatteryImg.setImageResource(R.drawable.middlepage_iconb_battery_l);
            } else if (battery >= 20) {
                bleBatteryImg.setImageResource(R.drawable.middlepage_iconb_battery_nor);
            } else {
                bleBatteryImg.setImageResource(R.drawable.middlepage_iconb_battery_s);
            }
            tvTapOpenLockTip.setTextColor(ContextCompat.getColor(context, R.color.c51));
        } else {
            lockView.setEnabled(false);
            updateImg.setVisibility(View.GONE);
            bleBatteryImg.setVisibility(View.GONE);
            lockModelImg.setImageResource(R.drawable.middlepage_k2c_pic_failed);
            bleConnectImg.setImageResource(R.drawable.ble_home_icon_not_connect);
            tvTapOpenLockTip.setTextColor(ContextCompat.getColor(context, R.color.c53));
        }

        // The badge is hidden first and shown only on a match. With no share status, a
        // shareToOthers value equal to the shareToOthers enum name shows the share icon. With a
        // share status, only a value equal to share's name shows the shared icon.
        bleShareImg.setVisibility(View.GONE);
        if (TextUtils.isEmpty(lock.getShareStatus())) {
            if (!TextUtils.isEmpty(lock.getShareToOthers())) {
                if (lock.getShareToOthers().equals(LockBean.ShareToOtherType.shareToOthers.name())) {
                    bleShareImg.setVisibility(View.VISIBLE);
                    bleShareImg.setImageResource(R.drawable.ble_home_icon_share);
                }
            }
        } else {
            if (lock.getShareStatus().equals(LockBean.ShareStatusType.share.name())) {
                bleShareImg.setVisibility(View.VISIBLE);
                bleShareImg.setImageResource(R.drawable.ble_home_icon_shared);
            }
        }

        int isShow = 0;
        // The key box needs all three at once: isShared() false, hasInquireCap(3) true, and a key
        // list, even an empty one.
        if (!lock.isShared() && lock.hasInquireCap(3) && lock.getKeys() != null) {
            isShow = 1;
        }
        keyLayout.setVisibility(isShow == 0 ? View.GONE : View.VISIBLE);

        if (isShow != 0) {
            // Shows the key count over a fixed 5; for example, three keys give "3/5". The key
            // click listener is attached only while the box is shown.
            keyText.setText((lock.getKeys() != null ? lock.getKeys().size() : 0) + "/5");
            keyImg.setImageResource(R.drawable.middlepage_icon_k2c_key_n1);
            keyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyClick(position, lock);
                    }
                }
            });
        }

        // The flag is set before the callback runs, so a callback that causes another bind cannot
        // fire onInit twice.
        if (!initialized) {
            initialized = true;
            if (initCallback != null) {
                initCallback.onInit();
            }
        }
    }

    public boolean isOnlineLock(LockBean lock) {
        if (lock.isOnline()) {
            return true;
        }
        return false;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void setListener(LockActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every position passed here is the one captured when the row was bound. onWaitOpen receives
     * the OpenDoorView of the row that entered OPEN_WAIT.
     */
    public interface LockActionListener {
        void onPowerClick(int position, LockBean lockBean);
        void onUpdateClick(int position, LockBean lockBean);
        void onKeyClick(int position, LockBean lockBean);
        void onWaitOpen(OpenDoorView view, String macAddress, String sn);
    }

    public interface InitCallback {
        void onInit();
    }
}
