/*
 * Drives one verification-code screen in the account flow: the user enters a code sent to a phone
 * or email address, and the code is checked by whichever account action the current step selects.
 * onAttach decodes the argument "USER_VERIFICATION_TYPE" into an account type and a step number,
 * and loads the shared UniAccountUniversalInfo. setupViews and onSubmit branch on that step.
 * onSubmit writes the typed code into verificationInfo and calls one user-provider operation. Each
 * operation's MessageHandler treats what == 1 as success and routes a BusinessException either to
 * the inline field error, a toast, a dialog or a follow-up fragment. Successful flows either
 * finish the activity with RESULT_OK or push a later step onto the back stack, passing the same
 * verificationInfo along.
 */
package com.mm.android.usermodule.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHBase;
import com.mm.android.mobilecommon.error.ErrorMessageUtil2;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2;
import com.mm.android.mobilecommon.eventbus.event.CancelDeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.CancelIotDeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.user.UserInfoRefreshEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.account.CancelDevicesResultFragment;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.saas.entity.AccountCancellationInfo;
import com.mm.android.usermodule.utils.AccountBindState;
import com.mm.android.usermodule.widget.ValidCodeHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter over a ChangeVerifyCodeFragment view delegate. It receives submit clicks,
 * title-bar clicks and resend-code clicks through the three listener interfaces that bindListeners
 * registers.
 */
public class UserChangeStep2Fragment extends FragmentPresenter<ChangeVerifyCodeFragment> implements View.OnClickListener, ValidEditTextView.ValidCodeClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Set in onAttach: Phone when the decoded account code is 0, Email for any other code. It
     * picks the title and hint wording and the key used for the resend-limit helper.
     */
    private UniAccountUniversalInfo.AccountType accountType;
    /**
     * The raw account code extracted from the verification type. openStep1 feeds it back into
     * AccountBindState.buildType to build the next step's type.
     */
    private int accountTypeCode;
    /**
     * The step decoded from the verification type. It selects the title string, the submit label
     * and which operation onSubmit runs. Values not handled in onSubmit (for example 1) only store
     * the typed code.
     */
    private int step;
    /**
     * The request object shared with the neighbouring step fragments. It is mutated in place
     * (code, merge flag, set-password code) and then passed on in the next fragment's arguments.
     */
    private UniAccountUniversalInfo verificationInfo;
    /**
     * Set to true in onAttach. It gates the events posted after a successful new-account bind and
     * the alternate type in openStep1.
     */
    private boolean postEventOnBind;

    /**
     * Shown after bindNewAccount fails with 23002 (phone wording) or 23003 (email wording). Cancel
     * just closes the dialog. Confirm sets the merge flag and calls bindNewAccount again with the
     * same verificationInfo, so the retry goes through the same success and error handling.
     */
    private void showAccountExistsDialog(boolean phoneExists) {
        int messageResId = R.string.account_email_exists_bind_information_prompt;
        if (phoneExists)
            messageResId = R.string.account_phone_exists_bind_information_prompt;
        new LCAlertDialog.Builder(getActivity()).setTitle(R.string.common_hint).setMessage(messageResId).setCancelable(false).setCancelButton(R.string.common_cancel, null).setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                // The guard keeps a dialog confirmed after verificationInfo was lost from
                // dereferencing null; in that case the confirm button does nothing.
                if (UserChangeStep2Fragment.this.verificationInfo != null) {
                    // Retry binding, merging with the account that already exists
                    UserChangeStep2Fragment.this.verificationInfo.setMerge(1);
                    UserChangeStep2Fragment.this.bindNewAccount();
                }
            }
        }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Used only by changeAccount for error 23021. Confirming the dialog finishes the whole
     * activity rather than letting the user retype the code.
     */
    private void showValidCodeTimeoutDialog() {
        new LCAlertDialog.Builder(getActivity()).setTitle(R.string.common_hint).setMessage(R.string.user_verify_valid_code_operation_time_out).setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                UserChangeStep2Fragment.this.getActivity().finish();
            }
        }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Maps step to the title shown on the email variant of the screen. Steps 2 and 3, and any
     * unlisted step, share the bind-email title, and case order inside the switch does not matter.
     * For example, step 8 gives the cancellation title and step 11 gives the set-password title.
     */
    private int getEmailTitleResId() {
        switch (this.step) {
            default:
                return R.string.user_account_info_bind_email_address;
            case 4:
                return R.string.user_account_info_verify_email_address;
            case 2:
                return R.string.user_account_info_bind_email_address;
            case 5:
                return R.string.user_account_info_change_account;
            case 6:
                return R.string.user_account_info_verify_email_address;
            case 8:
                return R.string.user_account_cancellation;
            case 3:
                return R.string.user_account_info_bind_email_address;
            case 7:
                return R.string.user_account_apply_export;
            case 10:
                return R.string.user_account_apply_export;
            case 9:
                return R.string.user_account_cancel_devices;
            case 11:
                return R.string.device_manager_set_password;
        }
    }

    /**
     * Phone counterpart of getEmailTitleResId, with the same step-to-meaning mapping and the
     * bind-phone title as the fallback for unlisted steps.
     */
    private int getPhoneTitleResId() {
        switch (this.step) {
            default:
                return R.string.user_account_info_bind_phone_number;
            case 4:
                return R.string.user_account_info_verify_phone_number;
            case 2:
                return R.string.user_account_info_bind_phone_number;
            case 5:
                return R.string.user_account_info_change_account;
            case 6:
                return R.string.user_account_info_verify_phone_number;
            case 8:
                return R.string.user_account_cancellation;
            case 3:
                return R.string.user_account_info_bind_phone_number;
            case 7:
                return R.string.user_account_apply_export;
            case 10:
                return R.string.user_account_apply_export;
            case 9:
                return R.string.user_account_cancel_devices;
            case 11:
                return R.string.device_manager_set_password;
        }
    }

    /**
     * Opens UserPasswordStep3Fragment. It copies this fragment's arguments so the verification
     * type and other extras carry over, then overwrites the parameter with the mutated
     * verificationInfo, which now holds the set-password code.
     */
    private void showPasswordStep() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        Bundle bundle = new Bundle(getArguments());
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
        Fragment fragment = UserPasswordStep3Fragment.newInstance();
        fragment.setArguments(bundle);
        // Hides this fragment instead of removing it and adds the transaction to the back stack,
        // so popping it returns to this screen with its entered code and countdown intact.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out).hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    /**
     * Unlike the other navigations, this uses replace, so this fragment's view is torn down. It is
     * still added to the back stack, so back restores it.
     */
    private void showCancelDevicesResult(boolean success) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.comment, CancelDevicesResultFragment.newInstance(success));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Sets the email title and a tip containing the masked address from verificationInfo.
     * verificationInfo must be non-null by the time setupViews runs.
     */
    private void showEmailSentHint() {
        viewDelegate.setTitle(getEmailTitleResId());
        viewDelegate.setValidCodeTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address, new Object[]{StringUtils2.maskEmail(verificationInfo.getAccount())}));
    }

    @SuppressLint("StringFormatInvalid")
    private void showPhoneSentHint() {
        // The masked phone number uses the logged-in user's area code, not one stored in
        // verificationInfo.
        viewDelegate.setTitle(getPhoneTitleResId());
        viewDelegate.setValidCodeTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, new Object[]{StringUtils2.maskPhone(verificationInfo.getAccount(), ProviderLocator.getUserProvider().getUserInfo().getAreaCode()) }));
        // Step 6 is the only step that re-shows the tip that setupViews hid before calling this
        // method.
        if (step == 6)
            viewDelegate.setTipVisible(true);
    }

    /**
     * Returns a bare instance; the caller must set arguments containing "USER_VERIFICATION_TYPE"
     * and the parameter before attach, because onAttach reads them unconditionally.
     */
    public static Fragment newInstance() {
        return new UserChangeStep2Fragment();
    }

    /**
     * Step 2. It submits verificationInfo with the typed code to bind the account. On success it
     * clears the per-user bind-email reminder flag and finishes with RESULT_OK.
     */
    private void bindAccount() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().bindAccount(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // The callback may arrive after the fragment is detached. The check skips all UI
                // work then, including dismissing the loading dialog.
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        showToastRes(R.string.user_account_info_bind_account_success);
                        long id = ProviderLocator.getUserProvider().getUserId();
                        // The preference key is the user id followed by a fixed suffix; for user
                        // id 42 it is "42IS_NEED_ALERT_BIND_EMAIL_DIALOG". Setting it to false
                        // stops that reminder for this user only.
                        PreferenceHelper.getInstance(getActivity()).putBoolean(id + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", false);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        // Failure objects that are not BusinessException produce no message; only
                        // the loading dialog is dismissed.
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            // Codes 23020, 23021 and 23022 are shown under the code field so the
                            // user can correct the input in place. Any other business error
                            // becomes a toast.
                            if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 7. It submits the export request. On success it sets RESULT_OK, posts a BaseEvent2
     * named "accountInfoExport" for other screens, and then finishes.
     */
    private void applyAccountExport() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().applyAccountExport(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                // Returns early when detached; the loading dialog is then left to the lifecycle.
                if (!isAdded() || getActivity() == null)
                    return;
                dismissLoading();
                if (message.what == 1) {
                    showToastRes(R.string.mobile_common_bec_operate_success);
                    getActivity().setResult(Activity.RESULT_OK);
                    BaseEvent2 baseEvent = new BaseEvent2("accountInfoExport");
                    EventBus.getDefault().post(baseEvent);
                    getActivity().finish();
                } else {
                    Object obj = message.obj;
                    if (obj instanceof BusinessException) {
                        BusinessException businessException = (BusinessException) obj;
                        int errorCode = businessException.errorCode;
                        if (errorCode == 23020 || errorCode == 23021 || errorCode == 23022) {
                            viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                        } else {
                            showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 8. It hides the keyboard before showing the loading dialog. On success it casts
     * message.obj to AccountCancellationInfo, so the provider must deliver that type with what ==
     * 1.
     */
    private void cancelAccount() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().cancelAccount(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        AccountCancellationInfo accountCancellationInfo = (AccountCancellationInfo) message.obj;
                        // For open-platform users or accounts with bound devices, success ends
                        // here: the loading dialog is dismissed but no toast, result or finish
                        // follows, and the user stays on this screen.
                        if (accountCancellationInfo.isOpenPlatformUser() || accountCancellationInfo.isHasBindDev())
                            return;
                        showToast(getActivity().getResources().getString(R.string.mobile_common_bec_operate_success));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        // The "clearAllUserCache" string event is posted after finish() is
                        // requested. finish only schedules the activity to close, so subscribers
                        // still receive it.
                        EventBus.getDefault().post("clearAllUserCache");
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            // Codes 23020, 23021 and 23022 go to the inline error. 23031 opens the
                            // cancellation-check dialog, which restarts the flow. Everything else
                            // is a toast.
                            if (errorCode != 23020 && errorCode != 23022 && errorCode != 23021) {
                                if (errorCode == 23031) {
                                    showCancellationCheckFailed();
                                } else {
                                    showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                }
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 9. It chooses the device or IoT cancellation call by comparing getCancelDevicesType()
     * with the enum constant names. A type matching neither makes the submit do nothing beyond
     * hiding the keyboard, with no loading dialog.
     */
    private void cancelDevices() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        if (DHBase.DHType.DHDevice.name().equals(verificationInfo.getCancelDevicesType())) {
            showLoading(R.layout.user_module_common_progressdialog_layout);
            // Passes the account type's numeric code, the account, the typed code and the device
            // serial. The two trailing arguments are sent as empty strings.
            ProviderLocator.getUserProvider().cancelDevice(verificationInfo.getAccountType().type, verificationInfo.getAccount(), verificationInfo.getValideCode(), verificationInfo.getCancelDeviceSn(), "", "", new MessageHandler() {
                @Override
                public void onMessage(Message message) {
                    if (isAdded() && getActivity() != null) {
                        dismissLoading();
                        if (message.what == 1) {
                            showCancelDevicesResult(true);
                            // The result page is shown first, then a CancelDeviceEvent carrying
                            // the serial is posted so other screens can drop that device.
                            CancelDeviceEvent cancelDeviceEvent = new CancelDeviceEvent(verificationInfo.getCancelDeviceSn());
                            EventBus.getDefault().post(cancelDeviceEvent);
                        } else {
                            Object obj = message.obj;
                            if (obj instanceof BusinessException) {
                                BusinessException businessException = (BusinessException) obj;
                                int errorCode = businessException.errorCode;
                                // Only the three input-related codes stay on this screen as an
                                // inline error. Any other business error shows the result page
                                // with success false.
                                if (errorCode != 23020 && errorCode != 23022 && errorCode != 23021) {
                                    showCancelDevicesResult(false);
                                } else {
                                    viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                }
                            }
                        }
                    }
                }
            });
        } else if (DHBase.DHType.DHIot.name().equals(verificationInfo.getCancelDevicesType())) {
            // The IoT path needs no account or account type: it sends the code, the serial and the
            // product id.
            showLoading(R.layout.user_module_common_progressdialog_layout);
            ProviderLocator.getUserProvider().cancelIotDevice(verificationInfo.getValideCode(), verificationInfo.getCancelDeviceSn(), verificationInfo.getCancelDevicesProductID(), "", "", new MessageHandler() {
                @Override
                public void onMessage(Message message) {
                    if (isAdded() && getActivity() != null) {
                        dismissLoading();
                        if (message.what == 1) {
                            showCancelDevicesResult(true);
                            // The IoT event carries both serial and product id, mirroring the pair
                            // used in the request.
                            CancelIotDeviceEvent cancelIotDeviceEvent = new CancelIotDeviceEvent(verificationInfo.getCancelDeviceSn(), verificationInfo.getCancelDevicesProductID());
                            EventBus.getDefault().post(cancelIotDeviceEvent);
                        } else {
                            Object obj = message.obj;
                            if (obj instanceof BusinessException) {
                                BusinessException businessException = (BusinessException) obj;
                                int errorCode = businessException.errorCode;
                                if (errorCode != 23020 && errorCode != 23022 && errorCode != 23021) {
                                    showCancelDevicesResult(false);
                                } else {
                                    viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Step 5. The old account's info comes from the "USER_VERIFICATION_PARAMETER" argument, while
     * verificationInfo was loaded in onAttach from "USER_VERIFICATION_PARAMETER_NEW". Both are
     * sent so the provider can move from one to the other.
     */
    private void changeAccount() {
        UniAccountUniversalInfo accountUniversalInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().changeAccount(accountUniversalInfo, verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        showToastRes(R.string.user_account_info_change_account_success);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            // 23020 and 23022 only mark the field. 23021 marks it and also opens
                            // the timeout dialog that ends the activity. Other codes are toasts.
                            if (errorCode != 23020 && errorCode != 23022) {
                                if (errorCode == 23021) {
                                    viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                    showValidCodeTimeoutDialog();
                                } else {
                                    showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                }
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 10. It checks the code. On success it stores the string returned in message.obj as the
     * code, replacing what the user typed, and moves to the password variant of step 1.
     */
    private void verifyPhoneValidCode() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().checkValidCode(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        // The cast assumes the provider returns a String on success; the later
                        // steps then send this returned value rather than the typed one.
                        verificationInfo.setValideCode((String) message.obj);
                        openStep1ForPassword();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            if (errorCode != 23020 && errorCode != 23021 && errorCode != 23022) {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 11. It checks the code. On success it copies the typed code, still in verificationInfo
     * from onSubmit, into the set-password code field before opening the password step.
     */
    private void verifySetPasswordCode() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().checkValidCode(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        verificationInfo.setSetPasswordValideCode(verificationInfo.getValideCode());
                        showPasswordStep();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            if (errorCode != 23020 && errorCode != 23021 && errorCode != 23022) {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 3, and the retry path of the account-exists dialog. message.obj on success must be a
     * UniUserInfo.
     */
    private void bindNewAccount() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().bindNewAccount(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        UniUserInfo uniUserInfo = (UniUserInfo) message.obj;
                        // Branches on the cached logged-in user's password state, not on anything
                        // in the returned object.
                        if (!ProviderLocator.getUserProvider().getUserInfo().isHasPwd()) {
                            // No password yet: continue to the set-password step
                            verificationInfo.setSetPasswordValideCode(uniUserInfo.getSetPasswordValidCode());
                            showPasswordStep();
                        } else {
                            showToastRes(R.string.user_account_info_bind_account_success);
                            long id = ProviderLocator.getUserProvider().getUserId();
                            PreferenceHelper.getInstance(getActivity()).putBoolean(id + "IS_NEED_ALERT_BIND_EMAIL_DIALOG", false);
                            // Replaces the returned object with the cached user info so that only
                            // the terminal-management flags change before it is saved back.
                            uniUserInfo = ProviderLocator.getUserProvider().getUserInfo();
                            uniUserInfo.setTerminalManageState(true);
                            uniUserInfo.setTerminalManageAlert(false);
                            ProviderLocator.getUserProvider().saveUserInfo(uniUserInfo);
                            getActivity().setResult(Activity.RESULT_OK);
                            // postEventOnBind is set to true in onAttach. Here it sends the
                            // reset-photo flag and an empty UserInfoRefreshEvent before the
                            // activity closes.
                            if (postEventOnBind) {
                                EventBus.getDefault().post(AppFlags.resetPhotoAction);
                                UserInfoRefreshEvent userInfoRefreshEvent = new UserInfoRefreshEvent("");
                                EventBus.getDefault().post(userInfoRefreshEvent);
                            }
                            getActivity().finish();
                        }
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            if (errorCode != 23020 && errorCode != 23021 && errorCode != 23022) {
                                // 23002 means the dialog uses the phone wording and 23003 the
                                // email wording. Both let the user confirm a merge, which reruns
                                // this method with merge set to 1.
                                if (errorCode == 23002 || errorCode == 23003) {
                                    boolean phoneExists = false;
                                    if (errorCode == 23002)
                                        phoneExists = true;
                                    showAccountExistsDialog(phoneExists);
                                } else {
                                    showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                                }
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 4. It unbinds the account. On success it asks the provider to refresh the cached user
     * info before returning RESULT_OK and finishing.
     */
    private void unbindAccount() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().unbindAccount(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        showToastRes(R.string.user_account_info_unbind_account_success);
                        ProviderLocator.getUserProvider().refreshUserInfo();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            if (errorCode != 23020 && errorCode != 23021 && errorCode != 23022) {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Step 6. It checks the code sent to the current address. On success it stores the returned
     * code string and opens step 1 so the user can enter the replacement account.
     */
    private void verifyEmailValidCode() {
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().checkValidCode(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        verificationInfo.setValideCode((String) message.obj);
                        openStep1();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            if (errorCode != 23020 && errorCode != 23021 && errorCode != 23022) {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                viewDelegate.showError(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shown for cancellation error 23031. Confirming posts "accountCancelFailAndRestart" and then
     * finishes the activity. The dialog has no cancel button.
     */
    private void showCancellationCheckFailed() {
        new LCAlertDialog.Builder(getActivity()).setMessageText(getResources().getString(R.string.user_account_cancellation_check_failed)).setConfirmButton(R.string.common_confirm, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                BaseEvent2 baseEvent = new BaseEvent2("accountCancelFailAndRestart");
                EventBus.getDefault().post(baseEvent);
                getActivity().finish();
            }
        }).create().show(getActivity().getSupportFragmentManager(), null);
    }

    // Dispatches the entered code to the action of the current step
    private void onSubmit() {
        // The code is copied from the view on every submit, so a retry after an error sends the
        // current text.
        this.verificationInfo.setValideCode(this.viewDelegate.getValidCode());
        // Steps 2 to 11 each map to exactly one operation. Any other step stores the code and does
        // nothing else.
        int currentStep = this.step;
        if (currentStep == 2) {
            bindAccount();
        } else if (currentStep == 3) {
            bindNewAccount();
        } else if (currentStep == 4) {
            unbindAccount();
        } else if (currentStep == 6) {
            verifyEmailValidCode();
        } else if (currentStep == 5) {
            changeAccount();
        } else if (currentStep == 8) {
            cancelAccount();
        } else if (currentStep == 7) {
            applyAccountExport();
        } else if (currentStep == 9) {
            cancelDevices();
        } else if (currentStep == 10) {
            verifyPhoneValidCode();
        } else if (currentStep == 11) {
            verifySetPasswordCode();
        }
    }

    /**
     * Tells FragmentPresenter which view delegate class to create; viewDelegate in this class is
     * of this type.
     */
    @Override
    protected Class<? extends ChangeVerifyCodeFragment> getPresenterClass() {
        return ChangeVerifyCodeFragment.class;
    }

    /**
     * Reads step and accountType, which onAttach has already set. It fills in the title, hint and
     * submit label, then starts the resend countdown immediately, because a code is expected to
     * have been sent before this screen appears.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        // The tip is hidden first so that only showPhoneSentHint for step 6 can make it visible;
        // reordering these calls would change which steps show it.
        this.viewDelegate.setTipVisible(false);
        if (this.accountType == UniAccountUniversalInfo.AccountType.Phone) {
            showPhoneSentHint();
        } else {
            showEmailSentHint();
        }
        // Step 6 says "next" because it leads to another screen, step 8 gets the
        // cancellation-confirm label, and all other steps say "confirm".
        int currentStep = this.step;
        if (currentStep == 6) {
            this.viewDelegate.setSubmitText(R.string.common_next);
        } else if (currentStep == 8) {
            this.viewDelegate.setSubmitText(R.string.user_account_cancellation_confirm);
        } else {
            this.viewDelegate.setSubmitText(R.string.common_confirm);
        }
        this.viewDelegate.startCountdown();
    }

    @Override
    public void onLeftClick(int id) {
        // Only title id 0 is handled. When getBackStackEntryCount() is above 1, popBackStack() is
        // called instead of finishing the activity.
        if (id == 0) {
            ScreenUtils.hideSoftKeyboard(getActivity());
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * The right title action resends the code using the same verificationInfo. It notifies the BLE
     * provider first, and on success restarts the countdown.
     */
    @Override
    public void onRightClick() {
        ProviderLocator.getBleProvider().onRequestValidCode();
        showLoading(R.layout.user_module_common_progressdialog_layout);
        ProviderLocator.getUserProvider().sendValidCode(verificationInfo, new MessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (isAdded() && getActivity() != null) {
                    dismissLoading();
                    if (message.what == 1) {
                        viewDelegate.startCountdown();
                    } else {
                        Object obj = message.obj;
                        if (obj instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) obj;
                            int errorCode = businessException.errorCode;
                            // Codes 2026 and 2032 are handed to ValidCodeHelper instead of a
                            // toast. The key passed depends on whether codes go to a phone or an
                            // email.
                            if (errorCode != 2026 && errorCode != 2032) {
                                showToast(ErrorMessageUtil2.getErrorMessage(businessException, getActivity()));
                            } else {
                                ValidCodeHelper.handleValidCodeLimit(getActivity(), (accountType == UniAccountUniversalInfo.AccountType.Phone) ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Used after step 6 verification. It builds a step-5 type from this fragment's account code,
     * and uses toAlternateType only for an Email account when postEventOnBind is false. The
     * arguments are fresh, so only the type and verificationInfo carry over.
     */
    public void openStep1() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // Step 5 is the change-account step, so the next fragment will collect the new account and
        // come back to this class with step 5.
        int type = AccountBindState.buildType(accountTypeCode, 5);
        int verificationType = type;
        if (accountType == UniAccountUniversalInfo.AccountType.Email && !postEventOnBind)
            verificationType = AccountBindState.toAlternateType(type);
        bundle.putInt("USER_VERIFICATION_TYPE", verificationType);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
        Fragment fragment = UserChangeStep1Fragment.newInstance();
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out).hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    /**
     * Used after step 10 verification. The type is built from the fixed code 1073741824 and step 7
     * rather than from this fragment's own account code, and it carries verificationInfo holding
     * the returned code.
     */
    public void openStep1ForPassword() {
        ScreenUtils.hideSoftKeyboard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", AccountBindState.buildType(1073741824, 7));
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", verificationInfo);
        Fragment fragment = UserChangeStep1Fragment.newInstance();
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left, R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out).hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    /**
     * Runs before the views are set up and fills every field they rely on. getArguments() must be
     * non-null and carry "USER_VERIFICATION_TYPE"; a missing type reads as 0, giving account code
     * and step as decoded from 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        postEventOnBind = true;
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        this.accountTypeCode = AccountBindState.getAccountTypeCode(verificationType);
        // Only code 0 means Phone, so any unknown non-zero code is treated as Email.
        if (accountTypeCode == 0) {
            accountType = UniAccountUniversalInfo.AccountType.Phone;
        } else {
            accountType = UniAccountUniversalInfo.AccountType.Email;
        }
        step = AccountBindState.getStep(verificationType);
        // Step 5 works on the new account, so its request object comes from a separate argument
        // key; changeAccount still reads the old one under the usual key.
        if (step == 5) {
            verificationInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER_NEW");
        } else {
            verificationInfo = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        }
    }

    /**
     * Only the submit button is routed here; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_button) {
            onSubmit();
        }
    }

    /**
     * Registers this fragment for submit clicks, title clicks and resend clicks, then keeps the
     * submit button enabled only while the trimmed code is non-empty. For example, "  " leaves it
     * disabled and " 12 " enables it.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        this.viewDelegate.setOnClickListener(this, R.id.submit_button);
        this.viewDelegate.setTitleClickListener(this);
        this.viewDelegate.setValidCodeClickListener(this);
        this.viewDelegate.addValidCodeTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                viewDelegate.setSubmitEnabled((editable.toString().trim().length() > 0));
            }
        });
    }
}
