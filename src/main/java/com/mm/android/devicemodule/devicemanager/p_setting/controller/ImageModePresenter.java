/*
 * Drives a two-state toggle row for a channel's device. loadData asks the model, through
 * removeChannel, for a mode string and checks the toggle when the mode is "Brightness". A switch
 * click requests the opposite of the current toggle state as "Brightness" or "Color" through
 * queryDeviceWarning and flips the toggle only when the reply is true. Each request gets a fresh
 * LifecycleHandler after the previous one is cancelled, and release frees the model and both
 * handlers.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.controller;

import android.os.Message;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.constract.ControlView;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingModel;
import com.mm.android.devicemodule.devicemanager.p_setting.model.SettingItemBuilder;
import com.mm.android.mobilecommon.base.LifecycleHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;

public class ImageModePresenter<T extends ControlView, F extends DeviceModel>
		extends
		BaseSettingPresenter<T> {
	protected DHChannel channel;
	protected F model;
	private LifecycleHandler<T> modeCallback;
	private LifecycleHandler<T> toggleCallback;
	/**
	 * The passed builder replaces the inherited one; a null channel leaves both the builder and
	 * the model unassigned.
	 */
	public ImageModePresenter(T viewRef, DHChannel channel, SettingItemBuilder builder) {
		super(viewRef);
		this.channel = channel;
		if(channel == null){
			return;
		}
		this.builder = builder;
		model = (F)new DeviceSettingModel();
	}
	private void updateToggle() {
		if(null != toggleCallback){
			toggleCallback.cancel();
			toggleCallback.removeCallbacksAndMessages(null);
			toggleCallback = null;
		}
		// The target state is fixed before the request: a currently unchecked toggle gives true,
		// sends "Brightness", and on success the toggle is set checked.
		boolean isToggleChecked = !builder.isToggleChecked();
		toggleCallback = new LifecycleHandler<T>(viewRef) {
			@Override
			protected void handleBusiness(Message msg) {
				if(!viewRef.get().isViewActive()){
					return;
				}
				if(msg.what == 1){
					Boolean isOn = (Boolean) msg.obj;
					// A false reply or a failed request shows a toast and leaves the toggle as it
					// was.
					if(isOn){
						builder.setToggleState(isToggleChecked);
					}else{
						viewRef.get().showToast(R.string.mobile_common_bec_operate_fail);
					}
				}else{
					viewRef.get().showToast(R.string.mobile_common_bec_operate_fail);
				}
			}

			@Override
			protected void onStart() {
				onLoadStart();
			}

			@Override
			public void onFinish() {
				onLoadFinish();
			}
		};
		model.queryDeviceWarning(channel.getDeviceId(), isToggleChecked ? "Brightness" : "Color", toggleCallback);
	}

	@Override
	public void onSwitchClick(View view) {
		// The base handling runs first, then the mode change is requested.
		super.onSwitchClick(view);
		updateToggle();
	}

	@Override
	public void loadData() {
		if(null != modeCallback){
			modeCallback.cancel();
			modeCallback.removeCallbacksAndMessages(null);
			modeCallback = null;
		}
		modeCallback = new LifecycleHandler<T>(viewRef) {
			@Override
			protected void handleBusiness(Message msg) {
				if(!viewRef.get().isViewActive()){
					return;
				}
				if(msg.what == 1){
					String mode = (String) msg.obj;
					// Any mode other than "Brightness", including null, unchecks the toggle.
					builder.setToggleState("Brightness".equals(mode));
				}else{
					builder.setValue(viewRef.get().getContextInfo().getString(R.string.device_manager_load_failed));
				}
			}

			@Override
			protected void onStart() {
				onLoadStart();
			}

			@Override
			public void onFinish() {
				onLoadFinish();
			}
		};
		model.removeChannel(channel.getDeviceId(), modeCallback);
	}

	@Override
	public void release() {
		// The model is released before the handlers are cancelled and cleared.
		if(null != model){
			model.release();
			model = null;
		}
		if(null != modeCallback){
			modeCallback.cancel();
			modeCallback.removeCallbacksAndMessages(null);
			modeCallback = null;
		}
		if(null != toggleCallback){
			toggleCallback.cancel();
			toggleCallback.removeCallbacksAndMessages(null);
			toggleCallback = null;
		}
	}
}
