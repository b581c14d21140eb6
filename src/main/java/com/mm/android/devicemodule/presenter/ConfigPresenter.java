/*
 * Base of one-value setting presenters: subclasses supply createOptions, readValue and writeValue.
 * loadConfig reads the value and builds the options around it, and updateConfig writes a picked
 * key. Both go through run, which shows loading, runs the step on the dispatcher and posts its
 * result as message 1. The handler then hides loading and calls the Done, or showLoadFailed for
 * any other message. handleIntent must set deviceId first, and updateConfig reads options, so it
 * needs a load that has succeeded.
 */
package com.mm.android.devicemodule.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.constract.CommonControlView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RequestDispatcher;
import com.mm.android.mobilecommon.task.ResponseObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of a one-value setting page (BaseSingleConfigActivity): reads the value of the device
 * named by the "device_id" extra from the cloud, offers the values the setting takes, and writes
 * the one picked.
 */
public abstract class ConfigPresenter<V extends CommonControlView> implements BasePresenter {
    protected final WeakReference<V> view;
    protected String deviceId;
    private ConfigOptions options;
    /**
     * An index into the current options; 0 before the first load.
     */
    private int selectedIndex;
    private final RequestDispatcher dispatcher = new RequestDispatcher();
    /** The request observer holds its handler weakly; the handler of the running request lives here. */
    private MessageHandler pending;

    public ConfigPresenter(V view) {
        this.view = new WeakReference<>(view);
    }

    public void handleIntent(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Null until the current value has been read. */
    public ConfigOptions getConfigOptions() {
        return options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void loadConfig() {
        run(new Step() {
            @Override
            public Object run() throws BusinessException {
                return readValue();
            }
        }, new Done<V>() {
            @Override
            public void done(V v, Object value) {
                ConfigOptions loaded = createOptions();
                // A null value also gives -1 here.
                int index = loaded.keys.indexOf((String) value);
                // A null or empty value that is not listed is not appended, so the index stays -1
                // and becomes 0, showing the first option.
                if (index < 0 && value != null && !((String) value).isEmpty()) {
                    // A value the list lacks stays choosable.
                    loaded.add((String) value, (String) value);
                    // The appended entry is last; for example, with keys 10 to 180 and a read
                    // value of "45", the index becomes 5.
                    index = loaded.keys.size() - 1;
                }
                options = loaded;
                // Clamps -1 to 0.
                selectedIndex = Math.max(index, 0);
                v.showValue(loaded.values.get(selectedIndex));
                v.setEnabled(true);
            }
        });
    }

    public void updateConfig(final int index) {
        // index must lie within the loaded options; the key is taken now, on the calling thread,
        // so the step only carries the string.
        final String key = options.keys.get(index);
        run(new Step() {
            @Override
            public Object run() throws BusinessException {
                writeValue(key);
                // Returning the key gives the handler a non-null result for message 1.
                return key;
            }
        }, new Done<V>() {
            @Override
            public void done(V v, Object value) {
                // The selection moves only after the write has succeeded.
                selectedIndex = index;
                v.showValue(options.values.get(index));
                v.dismissPicker();
            }
        });
    }

    /** The values the setting takes (keys, as the device names them) and their texts. */
    protected abstract ConfigOptions createOptions();

    protected abstract String readValue() throws BusinessException;

    protected abstract void writeValue(String key) throws BusinessException;

    @Override
    public void onDestroy() {
        // Disposing ends the dispatcher shared by loads and writes.
        dispatcher.dispose();
    }

    private interface Step {
        Object run() throws BusinessException;
    }

    private interface Done<W> {
        void done(W view, Object value);
    }

    private void run(final Step step, final Done<V> done) {
        V v = view.get();
        // Without a view nothing is submitted and loading is not shown.
        if (v == null) {
            return;
        }
        v.setLoadingVisible(true);
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusinessMessage(Message msg) {
                // Only the newest handler is held, so an older request finishing does not clear a
                // newer one.
                if (pending == this) {
                    pending = null;
                }
                V v = view.get();
                if (v == null) {
                    return;
                }
                v.setLoadingVisible(false);
                // Message 1 comes from doRequest; any other message is shown as a load failure.
                if (msg.what == 1) {
                    done.done(v, msg.obj);
                } else {
                    v.showLoadFailed();
                }
            }
        };
        // A newer request replaces the handler held here; the earlier one is left with only the
        // observer's hold.
        pending = handler;
        dispatcher.submit(new ResponseObserver(handler) {
            @Override
            public void doRequest() throws BusinessException {
                Object result = step.run();
                // If the handler is gone, the step's result is dropped.
                if (getHandler() != null) {
                    getHandler().obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    public static class ConfigOptions {
        /**
         * keys and values are parallel: entry i of each belongs to the same option, and add keeps
         * both the same length.
         */
        final List<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();

        public ConfigOptions add(String key, String text) {
            keys.add(key);
            values.add(text);
            return this;
        }

        /**
         * Returns the live list, not a copy.
         */
        public ArrayList<String> getValues() {
            return values;
        }
    }
}
