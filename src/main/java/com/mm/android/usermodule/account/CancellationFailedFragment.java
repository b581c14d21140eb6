/*
 * Explains why account cancellation failed, using one row for bound devices and one for an
 * open-platform account, each driven by a boolean argument. newInstance writes the two flags and
 * initViews reads them back with false as the default. A fragment without arguments keeps the
 * visibility set in the layout. When the bound-device row is hidden and the open-platform row is
 * shown, the num_two text is rewritten as "1.".
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.R;

public class CancellationFailedFragment extends BaseFragment {

    private CommonTitle titleBar;
    private RelativeLayout hasBindDevLayout;
    private RelativeLayout openPlatformLayout;
    private TextView numTwoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not taken from a container.
        View view = inflater.inflate(R.layout.user_module_account_cancellation_failed_fragment, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        initTitle(view);
        hasBindDevLayout = (RelativeLayout) view.findViewById(R.id.has_bind_dev_rl);
        openPlatformLayout = (RelativeLayout) view.findViewById(R.id.is_open_platform_user_rl);
        numTwoView = (TextView) view.findViewById(R.id.num_two);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean hasBindDev = bundle.getBoolean("hasBindDev",false);
            boolean isOpenPlatformUser = bundle.getBoolean("isOpenPlatformUser",false);
            // Each row's visibility follows its own flag independently; with both flags false,
            // both rows are hidden.
            hasBindDevLayout.setVisibility(hasBindDev ? View.VISIBLE : View.GONE);
            openPlatformLayout.setVisibility(isOpenPlatformUser ? View.VISIBLE : View.GONE);
            // Example: hasBindDev false and isOpenPlatformUser true sets num_two to "1."; in the
            // other three combinations its text is left as inflated.
            if (!hasBindDev && isOpenPlatformUser) {
                numTwoView.setText("1.");
            }
        }
    }

    /**
     * These keys must match the ones read in initViews, otherwise both rows are hidden by the
     * false defaults.
     */
    public static CancellationFailedFragment newInstance(boolean hasBindDev,boolean isOpenPlatformUser){
        CancellationFailedFragment cancellationFailedFragment = new CancellationFailedFragment();
        Bundle args = new Bundle();
        args.putBoolean("hasBindDev",hasBindDev);
        args.putBoolean("isOpenPlatformUser",isOpenPlatformUser);
        cancellationFailedFragment.setArguments(args);
        return cancellationFailedFragment;
    }

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Only id 0 is handled; any other title id is ignored.
                switch (id) {
                    case 0:
                        // Back stays inside the fragment manager while the back stack count is above 1, and
                        // otherwise finishes the activity.
                        if (getFragmentManager()!=null&&getFragmentManager().getBackStackEntryCount() > 1) {
                            getFragmentManager().popBackStack();
                        } else if (getActivity()!=null){
                            getActivity().finish();
                        }
                        break;
                }
            }
        });
    }
}
