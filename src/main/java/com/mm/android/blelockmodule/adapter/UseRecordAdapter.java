/*
 * Binds unlock records to rows showing the user's name, the authentication type and the time. The
 * type comes from getAuthTypeText, which maps the record's auth code to a string, and the last row
 * hides its divider.
 */
package com.mm.android.blelockmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.UseRecordInfo;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.List;

public class UseRecordAdapter extends ListAdapterBase<UseRecordInfo> {
    public UseRecordAdapter(List<UseRecordInfo> list, Context context) {
        super(R.layout.item_use_recond_list, list, context);
    }

    /**
     * Codes 0x01 through 0x0E each map to their own string; for example, 0x0A gives
     * ble_lock_user_record_auth_pwd_finger. 0x00 breaks out unchanged, so it and any unlisted
     * code, such as 0x0F, yield the unknown-error string.
     */
    private int getAuthTypeText(int type) {
        int strID = R.string.ble_lock_alarm_info_event_un_know_error;
        switch (type) {
            case 0X00:
                break;
            case 0X01:
                strID = R.string.mobile_common_password;
                break;
            case 0X02:
                strID = R.string.device_manager_key_type_card;
                break;
            case 0X03:
                strID = R.string.device_manager_key_type_fingerprint;
                break;
            case 0X04:
                strID = R.string.ble_lock_user_record_auth_tmp_pwd;
                break;
            case 0X05:
                strID = R.string.ble_lock_key_face;
                break;
            case 0X06:
                strID = R.string.ble_lock_user_record_auth_ble;
                break;
            case 0X07:
                strID = R.string.electronic_sound;
                break;
            case 0X08:
                strID = R.string.ble_lock_user_record_auth_in_handle;
                break;
            case 0X09:
                strID = R.string.ble_lock_user_record_auth_pwd_card;
                break;
            case 0X0A:
                strID = R.string.ble_lock_user_record_auth_pwd_finger;
                break;
            case 0X0B:
                strID = R.string.ble_lock_user_record_auth_pwd_face;
                break;
            case 0X0C:
                strID = R.string.ble_lock_user_record_auth_card_finger;
                break;
            case 0X0D:
                strID = R.string.ble_lock_user_record_auth_card_face;
                break;
            case 0X0E:
                strID = R.string.ble_lock_user_record_auth_finger_face;
                break;
        }
        return strID;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, UseRecordInfo data1, int currentPosition, ViewGroup viewGroup) {
        TextView nameTextView = (TextView) itemViewHolder.getView(R.id.use_record_name);
        TextView typeTextView = (TextView) itemViewHolder.getView(R.id.use_record_type);
        TextView timeTextView = (TextView) itemViewHolder.getView(R.id.use_record_time);
        UseRecordInfo data = data1;
        if (data == null) {
            return;
        }

        // The divider is updated both ways because rows are reused; only index getCount() - 1
        // hides it.
        if (currentPosition == getCount() - 1) {
            itemViewHolder.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            itemViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        // A null or empty user name shows the unknown-user string instead.
        if (!TextUtils.isEmpty(data.getUserName())) {
            nameTextView.setText(data.getUserName());
        } else {
            nameTextView.setText(R.string.mobile_common_unknown_user);
        }
        typeTextView.setText(getAuthTypeText(data.getAuthType()));
        // Seconds are widened to long before the ×1000, so values above 2,147,483 seconds do not
        // overflow int.
        timeTextView.setText(TimeZoneUtils.formatTime(((long)data.getTime()) * 1000));
    }
}
