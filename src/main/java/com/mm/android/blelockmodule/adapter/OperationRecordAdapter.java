/*
 * Binds lock operation records to rows of three texts: what happened, with which key type or by
 * whom, and when. Records of type 0 describe user changes, built from getOperateText and
 * getKeyTypeText. Any other record type shows a manager source with a login or exit string, and
 * the last row hides its divider.
 */
package com.mm.android.blelockmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.LockUseRecord;
import com.mm.android.blelockmodule.helper.TimeZoneUtils;
import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;

import java.util.List;

public class OperationRecordAdapter extends ListAdapterBase<LockUseRecord> {
    public OperationRecordAdapter(List<LockUseRecord> list, Context context) {
        super(R.layout.item_use_recond_list, list, context);
    }

    /**
     * Operation codes 0x00–0x03 map to the add, delete, delete-all and update user strings; any
     * other code keeps the unknown-error string.
     */
    private int getOperateText(int type) {
        int strID = R.string.ble_lock_alarm_info_event_un_know_error;
        switch (type) {
            case 0X00:
                strID = R.string.ble_lock_user_record_add_user;
                break;
            case 0X01:
                strID = R.string.ble_lock_user_record_del_user;
                break;
            case 0X02:
                strID = R.string.ble_lock_user_record_del_all;
                break;
            case 0X03:
                strID = R.string.ble_lock_user_record_update_user;
                break;
        }
        return strID;
    }

    /**
     * Key type codes 0x01–0x06 each get their own string. Code 0x00 just breaks, like an unmatched
     * code, so it also yields the unknown-error string.
     */
    private int getKeyTypeText(int type) {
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
        }
        return strID;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, LockUseRecord data1, int currentPosition, ViewGroup viewGroup) {
        TextView nameTextView = (TextView) itemViewHolder.getView(R.id.use_record_name);
        TextView typeTextView = (TextView) itemViewHolder.getView(R.id.use_record_type);
        TextView timeTextView = (TextView) itemViewHolder.getView(R.id.use_record_time);
        LockUseRecord data = data1;
        if (data == null) {
            return;
        }

        // The divider is set both ways for reused rows; only the last one hides it.
        if (currentPosition == getCount() - 1) {
            itemViewHolder.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            itemViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        if (data.getRecordType() == 0) {
            nameTextView.setText(getOperateText(data.getOperateType()));
            // Resolved to text up front because it is either the whole second line or an argument
            // to the content format.
            String keyTypeText = context.getString(getKeyTypeText(data.getKeyType()));
            // Operation 0x02 shows only the key type. Other operations format the key type with
            // the user's name, or with the user id when the name is empty or null.
            if (data.getOperateType() == 0x02) {
                typeTextView.setText(keyTypeText);
            } else {
                if (TextUtils.isEmpty(data.getUserName())) {
                    typeTextView.setText(String.format(context.getString(R.string.ble_lock_user_record_content),
                            keyTypeText, data.getUserId()));
                } else {
                    typeTextView.setText(String.format(context.getString(R.string.ble_lock_user_record_content),
                            keyTypeText, data.getUserName()));
                }
            }
        } else {
            // Manager types 0x02 and 0x01 pick the app and local strings. Any other value sets no
            // text, so the view keeps what it showed before.
            if (data.getManagerType() == 0X02) {
                nameTextView.setText(R.string.ble_lock_user_record_manager_app);
            } else if (data.getManagerType() == 0X01) {
                nameTextView.setText(R.string.ble_lock_user_record_manager_local);
            }

            // Record type 0x01 reads as login, and every other non-zero type as exit.
            if (data.getRecordType() == 0X01) {
                typeTextView.setText(R.string.common_login);
            } else {
                typeTextView.setText(R.string.device_manager_exit);
            }
        }
        // Seconds are widened to long before the ×1000, so large values do not overflow int.
        timeTextView.setText(TimeZoneUtils.formatTime(((long)data.getTime()) * 1000));
    }
}
