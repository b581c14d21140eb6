/*
 * Shows a popup list of ring entries and reports the entry the user taps through
 * VoiceItemClickListener. The constructor inflates the layout with the application context, wires
 * the list and adapter in initView, and makes the window focusable and closable by outside
 * touches. Callers fill the list with updateData and register a listener with
 * setItemClickListener. Taps made while no listener is set are ignored.
 */
package com.mm.android.playmodule.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.mobilecommon.entity.ring.RingstoneConfig.RingBean;
import com.mm.android.mobilecommon.adddevice.DismissAwarePopupWindow;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.VoiceReplayAdapter;
import common.global.core.env.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

public class VoiceReplayPopup extends DismissAwarePopupWindow {
    private ListView listView;
    private VoiceReplayAdapter adapter;
    private VoiceItemClickListener listener;

    public VoiceReplayPopup(Context context, int width, int height) {
        super(context, width, height);
        View contentView = LayoutInflater.from(AppContextProvider.getAppContext()).inflate(R.layout.play_module_voice_replay_list_popupwindow, null);
        setContentView(contentView);
        initView(contentView, context.getApplicationContext());
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty BitmapDrawable background is what lets the outside-touch setting dismiss the
        // window.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view, Context context) {
        // A tap on the content area outside the list rows closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.listView = (ListView) view.findViewById(R.id.lv_voice_list);
        // This empty divider is replaced further down by the item divider drawable at 1 px height.
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at click time, after initView has assigned it.
                RingBean ringBean = (RingBean) adapter.getItem(position);
                if (listener != null && ringBean != null) {
                    listener.onVoiceSelected(ringBean);
                }
            }
        });
        listView.setDivider(context.getResources().getDrawable(R.drawable.play_module_voice_replay_list_item_divider));
        listView.setDividerHeight(1);
        // Starts with an empty list; entries arrive later through updateData.
        adapter = new VoiceReplayAdapter(R.layout.play_module_voice_replay_list_item, new ArrayList<RingBean>(), context);
        listView.setAdapter(adapter);
    }

    public void updateData(List<RingBean> data) {
        // Locking on the popup keeps concurrent updates from interleaving setData and
        // notifyDataSetChanged. A null adapter makes the call a no-op.
        synchronized (this) {
            if (adapter == null) {
                return;
            }
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(VoiceItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the ring entry at the tapped position; it is called only for non-null items.
     */
    public interface VoiceItemClickListener {
        void onVoiceSelected(RingBean item);
    }
}
