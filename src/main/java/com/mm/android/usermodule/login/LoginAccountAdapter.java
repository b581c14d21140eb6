/*
 * Binds saved login accounts to list rows. Each row shows the account's userName, and its delete
 * icon reports that row's item and position to the listener set through
 * setOnAccountDeleteListener. Taps are ignored while no listener is set.
 */
package com.mm.android.usermodule.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.ListAdapterBase;
import com.mm.android.mobilecommon.common.ItemViewHolder;
import com.mm.android.usermodule.R;

import java.util.List;

public class LoginAccountAdapter extends ListAdapterBase<LoginAccountInfo> {
    private OnAccountDeleteListener deleteListener;

    public interface OnAccountDeleteListener {
        void onDelete(LoginAccountInfo loginAccountInfo, int i);
    }

    public LoginAccountAdapter(List<LoginAccountInfo> data, Context context) {
        super(R.layout.user_moudle_history_account_item, data, context);
    }

    @Override
    public void bindView(ItemViewHolder holder, final LoginAccountInfo info, final int position, ViewGroup parent) {
        TextView tvAccount = (TextView) holder.getView(R.id.tv_account);
        ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
        tvAccount.setText(info.userName);
        // A new click listener is attached on every bind, capturing the current info and position.
        // A recycled row therefore reports the item it now shows, not the one it showed before.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginAccountAdapter.this.deleteListener != null) {
                    LoginAccountAdapter.this.deleteListener.onDelete(info, position);
                }
            }
        });
    }

    public void setOnAccountDeleteListener(OnAccountDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
