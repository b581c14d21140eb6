/*
 * Shows a post-registration newsletter offer and optional promotional text, then returns the
 * verification info to the caller. onCreateView binds the views first, then reads the type,
 * account and info arguments and fetches alerts. The first alert supplies the promotional text and
 * alertId. subscribeAction is shared between the click handlers and the subscription callback:
 * "enable" shows a progress dialog and a result toast and waits for success before finishing.
 * "cancel" sends quietly and the activity closes at once.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.saas.entity.AlertGetInfo;

import java.util.List;

public class UserVerificationStep3Fragment extends BaseFragment implements View.OnClickListener {

	public UniAccountUniversalInfo verificationInfo;
	private CommonTitle commonTitle;
	private TextView activityTip;
	private TextView notNowButton;
	private TextView subscribeButton;
	private TextView subscribeEmailTip;
	/**
	 * Also serves as the pushId sent to the service. Only the value "cancel" suppresses the
	 * progress dialog and toasts.
	 */
	private String subscribeAction = "cancel";
	
	private String type;
	private String account;
	private String alertId;
	
	/**
	 * Centres an icon on the text line instead of sitting it on the baseline. Used for the leading
	 * icon of the activity tip.
	 */
	public class VerticallyCenteredImageSpan extends ImageSpan {

        public VerticallyCenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            try {
                Drawable drawable = getDrawable();
                canvas.save();

                int height = drawable.getBounds().bottom;
                int lineHeight = bottom - top;
                // Centres vertically within the line box: with top 0, bottom 40 and a drawable 24
                // high, transY = 0 + (40 - 24) / 2 = 8.
                int transY = top + (lineHeight - height) / 2;

                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            try {
                Drawable drawable = getDrawable();
                Rect rect = drawable.getBounds();
                if (fm != null) {
                    Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                    int fontHeight = fmPaint.bottom - fmPaint.top;
                    int drHeight = rect.bottom - rect.top;

                    // Spreads the drawable height around a point a quarter font height above
                    // centre. For drHeight 24 and fontHeight 40: centerY = 12 - 10 = 2, ascent =
                    // -12 - 10 = -22, and descent = bottom = 2.
                    int centerY = drHeight / 2 - fontHeight / 4;
                    fm.ascent = -drHeight / 2 - fontHeight / 4;
                    fm.descent = centerY;
                    fm.bottom = centerY;
                    fm.top = fm.ascent;
                }
                // The width equals rect.right because showActivityTip sets the bounds starting at
                // 0. On any exception a fixed width of 20 is used.
                return rect.right;
            } catch (Exception e) {

            }
            return 20;
        }
    }

	private void bindTitle(View contentView) {
		commonTitle = (CommonTitle) contentView.findViewById(R.id.common_title);
		commonTitle.initView(0, 0, 0);
	}

	private void initViews(View contentView) {
	    bindTitle(contentView);

		subscribeEmailTip = (TextView) contentView.findViewById(R.id.user_registed_subscribe_email_tip);
		// Joins the two newsletter strings with a newline into a single text.
		String subscribeEmailTipText = getResources().getString(R.string.register_subcribe_newsletter_content_one) + "\n"
										+ getResources().getString(R.string.register_subcribe_newsletter_content_two);
		subscribeEmailTip.setText(subscribeEmailTipText);
		activityTip = (TextView) contentView.findViewById(R.id.user_registed_limited_time_activities_tip);

		notNowButton = (TextView) contentView.findViewById(R.id.user_registed_not_now);
		subscribeButton = (TextView) contentView.findViewById(R.id.subscribe_button);

		subscribeButton.setOnClickListener(this);
		notNowButton.setOnClickListener(this);
    }

	/**
	 * Packs the arguments under the keys that readArgumentsAndLoad reads back.
	 */
	public static UserVerificationStep3Fragment newInstance(String type, String account, UniAccountUniversalInfo verificationInfo) {
		final UserVerificationStep3Fragment f = new UserVerificationStep3Fragment();

		final Bundle args = new Bundle();
		args.putString("USER_VERIFICATION_PARAMETER_TYPE", type);
		args.putString("USER_VERIFICATION_PARAMETER_ACCOUNT", account);
		args.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
		f.setArguments(args);
		return f;
	}

	/**
	 * An empty msg returns without changing visibility. Otherwise it builds " " + label + msg,
	 * where the leading space at index 0 is replaced by the icon.
	 */
	private void showActivityTip(final Context context, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		activityTip.setVisibility(View.VISIBLE);
		String clkStr = getString(R.string.register_subcribe_newsletter_limitactivities);
		SpannableString span = new SpannableString(" " + clkStr + msg);
		// Covers only the label, from index 1 to label length + 1 (for a 5-character label, 1..6).
		// It recolours the label with c10 and drops the underline. The click does nothing.
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.c10));
			}
		}, 1, clkStr.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Drawable drawable = context.getDrawable(R.drawable.subscribe_icon_event);
		// If the icon cannot be loaded, the plain leading space stays in the text.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			VerticallyCenteredImageSpan imageSpan = new VerticallyCenteredImageSpan(drawable);
			span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		activityTip.setText(span);
	}
	
    /**
     * Fetches alerts for the type and account. Only the first alert is used, and only if its text
     * is non-empty. Otherwise, or on failure, the tip is hidden and alertId stays null.
     */
    public void loadAlert(String type,String account) {

        showProgress(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserModuleService().getAlertInfo(type, account, new MessageHandler() {
            @Override
            public void handleMessage(Message message) {
                LogUtils.f("225650", "Message" + message);
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                LogUtils.f("225650", "Message" + message);
                dismissLoading();
                if (message.what == 1) {

                    List<AlertGetInfo> alerts = (List<AlertGetInfo>) message.obj;
                    String msg = "";
                    if(null != alerts && alerts.size() >= 1 && !TextUtils.isEmpty(alerts.get(0).alert)){
                        // This plain text is replaced by the styled span built in showActivityTip.
                        activityTip.setText(alerts.get(0).alert);
                        alertId = alerts.get(0).id;
                        msg = alerts.get(0).alert;
                    }
                    if(TextUtils.isEmpty(msg)){
                        activityTip.setVisibility(View.GONE);
                    }else{
                        activityTip.setVisibility(View.VISIBLE);
                        showActivityTip(getContext(), msg);
                    }

                }else{
                    LogUtils.f("5225650", "获取广告内容失败");
                    activityTip.setVisibility(View.GONE);
                }

            }
        });
    }
	/**
	 * Without arguments the fields stay null, and loadAlert still runs with null type and account.
	 */
	protected void readArgumentsAndLoad() {
		if (getArguments() != null) {
			account = getArguments().getString("USER_VERIFICATION_PARAMETER_ACCOUNT");
			type = getArguments().getString("USER_VERIFICATION_PARAMETER_TYPE");
			verificationInfo = (UniAccountUniversalInfo) getArguments().getSerializable(
					"USER_VERIFICATION_PARAMETER");
            LogUtils.f("225650", "mAccount===" + account);
            LogUtils.f("225650", "mType===" + type);
		}
		loadAlert(type,account);
	}

    /**
     * In "cancel" mode both success and failure are silent. Only "enable" success sets RESULT_OK
     * and finishes the activity.
     */
    public void submitSubscription(String type, String account,String alertId,String pushId) {
		if (!subscribeAction.equals("cancel")) {
			showProgress(R.layout.user_module_common_progressdialog_layout);
		}
		ProviderLocator.getUserModuleService().subscribeNewsletter(type, account,alertId,pushId, new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				if (!isAdded() || getActivity() == null) {
					return;
				}
				if (!subscribeAction.equals("cancel")) {
					dismissLoading();
				}
				if (msg.what == 1) {
					if (!subscribeAction.equals("cancel")) {
						showToast(getString(R.string.register_subcribe_newsletter_subscribe_success));
						Intent intent = new Intent();
						Bundle args = new Bundle();
						args.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
						intent.putExtras(args);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				} else {
					if (!subscribeAction.equals("cancel")) {
						showToast(getString(R.string.register_subcribe_newsletter_subscribe_fail));
					}
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Closes any open progress dialog before the default back handling runs.
		dismissLoading();
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.subscribe_button) {
			// The action is set before the call because the callback reads subscribeAction to
			// decide on dialogs, toasts and finishing.
			subscribeAction = "enable";
			submitSubscription(type,account,alertId,"enable");

		} else if (id == R.id.title_back) {
		    getActivity().finish();

		} else if (id == R.id.user_registed_not_now) {
			// The reply is not awaited: the activity finishes right away, and a late callback
			// returns early at the isAdded check.
			subscribeAction = "cancel";
			submitSubscription(type,account,alertId,"cancel");
			Intent intent = new Intent();
			Bundle args = new Bundle();
			args.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
			intent.putExtras(args);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.user_module_user_change_step_3_fragment, container,
				false);
		// The views must be bound before loading, because the alert callback writes to
		// activityTip.
		initViews(contentView);
        readArgumentsAndLoad();
		return contentView;
	}
}
