/*
 * Keeps a private list of phone numbers behind a list of EditText rows. setPhoneList copies the
 * caller's numbers in, and getView gives each row its hint and text. Each row's TextWatcher writes
 * edits back into that list by position, then hands the listener a fresh copy. getPhoneList also
 * returns a copy, so callers get the numbers but not the backing list.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.mm.android.devicemodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One editable number per row, with the row's hint. The adapter edits its own copy of the numbers
 * and reports the whole list after each change.
 */
public class PhoneListAdapter extends BaseAdapter {

    public interface OnListChangedListener {
        void onListChanged(List<String> list);
    }

    private final Context context;
    private final List<String> hints;
    /**
     * Owned by the adapter and refilled only by setPhoneList, so later changes to the list passed
     * in do not reach the rows.
     */
    private final List<String> phones = new ArrayList<>();
    private OnListChangedListener listener;

    public PhoneListAdapter(Context context, List<String> hints, List<String> phones) {
        this.context = context;
        this.hints = hints;
        setPhoneList(phones);
    }

    public void setOnListChangedListener(OnListChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list leaves the adapter empty. No notifyDataSetChanged is called here, so a list
     * already on screen needs that call from the caller.
     */
    public void setPhoneList(List<String> list) {
        phones.clear();
        if (list != null) {
            phones.addAll(list);
        }
    }

    public List<String> getPhoneList() {
        return new ArrayList<>(phones);
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row view
        // carries only the one TextWatcher added below.
        EditText edit = (EditText) LayoutInflater.from(context).inflate(R.layout.item_contact_phone, parent, false);
        // Rows past the end of hints get an empty hint; with two hints, for example, the third row
        // shows none.
        edit.setHint(position < hints.size() ? hints.get(position) : "");
        // The text is set before the watcher is attached, so binding a row neither writes back
        // into phones nor fires the listener.
        edit.setText(phones.get(position));
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // position is the one captured when this row was bound, and the number at that
                // index is replaced in place.
                phones.set(position, s.toString());
                if (listener != null) {
                    listener.onListChanged(getPhoneList());
                }
            }
        });
        return edit;
    }
}
