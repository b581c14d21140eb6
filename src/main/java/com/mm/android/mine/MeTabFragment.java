/*
 * Renders the user tab: the avatar, the nickname, and two three-column grids of function entries,
 * one general and one for cloud services. onCreateView binds the views. onActivityCreated then
 * runs setupViews, which creates the MenuHandler presenter, loads the avatar from a per-user file
 * and builds both lists before attaching them to adapters. Both adapters report clicks to this
 * fragment, which maps the position to a type string and passes it to the presenter; the fragment
 * is also the AvatarCallback handed to that presenter. EventBus string messages reload or reset
 * the avatar or rebuild the cloud storage entry. setUserVisibleHint starts a background local-file
 * refresh and a remote avatar fetch.
 */
package com.mm.android.mine;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mine.entity.MeFunctionInfo;
import com.mm.android.mine.localfile.LocalFileManager;
import com.mm.android.mine.controller.AvatarCallback;
import com.mm.android.mine.controller.MenuHandler;
import com.mm.android.mine.util.InfoUtils;
import com.mm.android.mine.views.MLImageView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.utils.BitmapFileLoader;
import com.mm.android.mobilecommon.utils.PreferenceHelper;
import com.mm.android.mobilecommon.widget.DividerItemDecoration;
import com.mm.android.oemconfigmodule.app.OemAppInitializer;
import com.mm.android.oemconfigmodule.config.OemConfigManager;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.user.UniUserInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeTabFragment extends BaseFragment implements AvatarCallback, BaseRecyclerAdapter.ImageOptions {
    private TextView nickNameView;
    private MLImageView photoView;
    private View settingsView;
    /**
     * Assigned in setupViews before loadAvatar first reads it.
     */
    private File photoFile;
    private RecyclerView functionRecycler, cloudFunctionRecycler;
    private MenuHandler presenter;
    private MeFunctionAdapter functionAdapter;
    private MeFunctionAdapter cloudFunctionAdapter;
    /**
     * Backing lists for the two adapters. onItemClick indexes them directly, so they must stay the
     * same lists the adapters show.
     */
    private List<MeFunctionInfo> functionList, cloudFunctionList;

    private void setupViews() {
        String logDirectoryPath = ProviderLocator.getAppProvider().getUserIconDir();
        String userName = String.valueOf(ProviderLocator.getUserProvider().getUserName());
        // String.valueOf turns a null user name into "null" instead of throwing. The name is
        // lowercased, so user "Bob" maps to bob.jpg inside the icon directory.
        photoFile = new File(logDirectoryPath, userName.toLowerCase() + ".jpg");
        // The presenter must exist before the three click listeners are attached, because it is
        // the listener.
        presenter = new MenuHandler(getActivity(), this);
        photoView.setOnClickListener(presenter);
        settingsView.setOnClickListener(presenter);
        nickNameView.setOnClickListener(presenter);
        loadAvatar();

        UniUserInfo info = ProviderLocator.getUserProvider().getUserInfo();
        String logo = info.getHeadIconUrl();
        // A remote fetch starts only when the avatar is flagged as changed and the URL begins with
        // "http", which also covers https. Otherwise the image from loadAvatar stays.
        if (InfoUtils.hasAvatarChanged() && logo.startsWith("http")) {
            presenter.requestAvatar(logo);
        }
        // Each list is built before its grid is set up, because the setup hands the list to a new
        // adapter.
        initFunctions();
        setupFunctionList();
        //云存储入口开关
        initCloudFunctions();
        setupCloudFunctionList();
    }

    /**
     * Builds at most two entries. The first is a storage entry whose type depends on
     * hasProtectService; the second is an order entry, added unless the OEM hides orders. When
     * cloud is disabled or unavailable, the list stays empty.
     */
    private void initCloudFunctions() {
        cloudFunctionList = new ArrayList<MeFunctionInfo>();
        if (OemConfigManager.getInstance().isCloudEnabled() && ProviderLocator.getUserProvider().isCloudAvailable()) {
            if (ProviderLocator.getUserProvider().hasProtectService()) {
                MeFunctionInfo meFunctionInfo = new MeFunctionInfo(R.drawable.me_icon_imouprotect, getString(R.string.common_me_imou_protect), "Imou Protect");
                cloudFunctionList.add(meFunctionInfo);
            } else {
                MeFunctionInfo meFunctionInfo = new MeFunctionInfo(R.drawable.me_icon_cloud, getString(R.string.device_setting_cloud_storage), "MyCloud");
                cloudFunctionList.add(meFunctionInfo);
            }
        }

        if (OemConfigManager.getInstance().isCloudEnabled() && ProviderLocator.getUserProvider().isCloudAvailable()&&!OemAppInitializer.getInstance().isOrderHidden()){
            MeFunctionInfo meFunctionInfo = new MeFunctionInfo(R.drawable.me_icon_order, getString(R.string.me_moudle_order), "OrderForm");
            cloudFunctionList.add(meFunctionInfo);
        }

    }

    private void setupCloudFunctionList() {
        // Scrolling is switched off so the grid does not scroll on its own.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        manager.setScrollEnabled(false);
        cloudFunctionRecycler.setLayoutManager(manager);
        cloudFunctionRecycler.addItemDecoration(new DividerItemDecoration(this.getResources().getDrawable(R.drawable.common_list_divider), 1, 1));
        cloudFunctionRecycler.setHasFixedSize(true);
        cloudFunctionAdapter = new MeFunctionAdapter(cloudFunctionRecycler);
        cloudFunctionAdapter.setData(cloudFunctionList);
        cloudFunctionRecycler.setAdapter(cloudFunctionAdapter);
        // This fragment handles clicks for both grids; onItemClick tells them apart by the parent
        // of the clicked view.
        cloudFunctionAdapter.setOnItemClickListener(this);
    }

    /**
     * The order here is the order on screen: device center, download list (cloud only), local
     * file, then smart scene, tool and more services as the OEM config enables them.
     */
    private void initFunctions() {
        functionList = new ArrayList<MeFunctionInfo>();
        MeFunctionInfo meFunctionInfo = new MeFunctionInfo(R.drawable.me_icon_devicecenter, getString(R.string.device_center), "MyDevice");
        functionList.add(meFunctionInfo);
        if (OemConfigManager.getInstance().isCloudEnabled() && ProviderLocator.getUserProvider().isCloudAvailable()) {
            MeFunctionInfo meFunctionInfo2 = new MeFunctionInfo(R.drawable.me_icon_download, getString(R.string.common_download_list), "DownloadList");
            functionList.add(meFunctionInfo2);
        }
        MeFunctionInfo meFunctionInfo3 = new MeFunctionInfo(R.drawable.me_icon_file, getString(R.string.me_local_file), "LocalFile");
        functionList.add(meFunctionInfo3);

        if (OemConfigManager.getInstance().isSmartSceneEnabled()) {
            MeFunctionInfo meFunctionInfo4 = new MeFunctionInfo(R.drawable.me_icon_smart, getString(R.string.smart_scene), "inteligentScene");
            if (getActivity() != null) {
                // The badge shows until IS_USED_SMART_SCENE is stored as true, which
                // openIntelligentScene does on first use. With no activity the flag is left unset.
                meFunctionInfo4.setFunctionNewFlag(!PreferenceHelper.getInstance(getActivity()).getBoolean("IS_USED_SMART_SCENE", false));
            }
            functionList.add(meFunctionInfo4);
        }

        if (OemConfigManager.getInstance().isToolEnabled()) {
            MeFunctionInfo meFunctionInfo5 = new MeFunctionInfo(R.drawable.me_icon_tool, getString(R.string.me_tool_settings), "Tool");
            functionList.add(meFunctionInfo5);
        }

        if (OemConfigManager.getInstance().isMoreServiceEnabled()) {
            MeFunctionInfo MoreService = new MeFunctionInfo(R.drawable.me_icon_ifttt, getString(R.string.me_more_services), "MoreService");
            functionList.add(MoreService);
        }
    }

    private void setupFunctionList() {
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        manager.setScrollEnabled(false);
        functionRecycler.setLayoutManager(manager);
        functionRecycler.addItemDecoration(new DividerItemDecoration(this.getResources().getDrawable(R.drawable.common_list_divider), 1, 1));
        functionRecycler.setHasFixedSize(true);
        functionAdapter = new MeFunctionAdapter(functionRecycler);
        functionAdapter.setData(functionList);
        functionRecycler.setAdapter(functionAdapter);
        functionAdapter.setOnItemClickListener(this);
    }

    private void refreshUserInfo() {
        UniUserInfo info = ProviderLocator.getUserProvider().getUserInfo();
        String nickname = info.getNickName();
        // TextUtils.isEmpty covers null too, so a missing nickname also falls back to the email.
        if (TextUtils.isEmpty(nickname)) {
            nickname = info.getEmail();
        }
        nickNameView.setText(nickname);
    }

    private void loadAvatar() {

        if (photoView == null) {
            return;
        }

        // The default picture is set first, so it remains when the storage permission is missing.
        photoView.setImageResource(R.drawable.common_defaultpic_avatar);
        if (hasStoragePermission()) {
            if (photoFile.exists()) {
                String localUriString = ImageDownloader.Scheme.FILE.wrap(photoFile.getPath());
                if (!TextUtils.isEmpty(localUriString)) {
                    Bitmap showBitmap = BitmapFileLoader.decodeFile(photoFile.getPath());
                    photoView.setImageBitmap(showBitmap);
                }

            } else {
                ProviderLocator.getUserProvider().updateHeadIcon("");
            }
        }
    }

    /**
     * Replaces the storage entry so it matches the current hasProtectService result and moves it
     * to the front, leaving the order entry in place. For example, [MyCloud, OrderForm] becomes
     * [the protect entry, OrderForm] once the protect service is active. It acts only when a
     * storage entry already exists, so a list built empty at setup gains nothing here.
     */
    public void refreshCloudFunctions() {
        if (OemConfigManager.getInstance().isCloudEnabled() && ProviderLocator.getUserProvider().isCloudAvailable()) {
            MeFunctionInfo meFunctionInfo = null;
            if (cloudFunctionList != null) {
                // Removal goes through the iterator so the list can be changed while it is walked;
                // null entries are skipped.
                for (Iterator<MeFunctionInfo> it = cloudFunctionList.iterator(); it.hasNext(); ) {
                    MeFunctionInfo info = it.next();
                    if (info != null && (info.getType().equals("Imou Protect") || info.getType().equals("MyCloud"))) {
                        it.remove();
                        meFunctionInfo = info;
                    }
                }
            }
            if (meFunctionInfo != null) {
                if (ProviderLocator.getUserProvider().hasProtectService()) {
                    meFunctionInfo = new MeFunctionInfo();
                    meFunctionInfo.setFunctionRes(R.drawable.me_icon_imouprotect);
                    meFunctionInfo.setFunctionName(getString(R.string.common_me_imou_protect));
                    meFunctionInfo.setType("Imou Protect");
                    cloudFunctionList.add(0, meFunctionInfo);
                } else {
                    meFunctionInfo = new MeFunctionInfo();
                    meFunctionInfo.setFunctionRes(R.drawable.me_icon_cloud);
                    meFunctionInfo.setFunctionName(getString(R.string.device_setting_cloud_storage));
                    meFunctionInfo.setType("MyCloud");
                    cloudFunctionList.add(0, meFunctionInfo);
                }
                // The adapter is null until setupCloudFunctionList has run.
                if (cloudFunctionAdapter != null) {
                    cloudFunctionAdapter.setData(cloudFunctionList);
                    cloudFunctionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_me_tab, container, false);
        nickNameView = (TextView) v.findViewById(R.id.me_nick_name);
        photoView = (MLImageView) v.findViewById(R.id.me_user_photo);
        settingsView = v.findViewById(R.id.me_settings);
        functionRecycler = (RecyclerView) v.findViewById(R.id.function_list_recyclerview);
        cloudFunctionRecycler = (RecyclerView) v.findViewById(R.id.cloud_function_list_recyclerview);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view or presenter exists, which is why the avatar request
        // below checks for a null presenter.
        if (isVisibleToUser) {

            // The local-file refresh runs on a new thread each time the tab becomes visible,
            // keeping it off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalFileManager.getInstance(getActivity()).refresh();
                }
            }).start();

        }
        UniUserInfo info = ProviderLocator.getUserProvider().getUserInfo();
        String logo = info.getHeadIconUrl();
        if (this.presenter != null && isVisibleToUser && InfoUtils.hasAvatarChanged() && logo.startsWith("http")) {
            this.presenter.requestAvatar(logo);
        }
    }

    public boolean hasStoragePermission() {
        // From Android 10 on, this reports true without checking. Earlier versions need
        // WRITE_EXTERNAL_STORAGE to be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onAvatarUpdated(Bitmap bitmap) {
        if (photoView != null) {
            photoView.setImageBitmap(bitmap);
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. updatePhotoAction reloads the local
     * avatar; resetPhotoAction shows the default and fetches the remote URL again;
     * update_user_canary_info rebuilds the storage entry. Any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String msg) {
        if (msg.equals(AppFlags.updatePhotoAction)) {
            loadAvatar();
        } else if (msg.equals(AppFlags.resetPhotoAction)) {
            if (photoView == null) {
                return;
            }
            photoView.setImageResource(R.drawable.common_defaultpic_avatar);
            UniUserInfo info = ProviderLocator.getUserProvider().getUserInfo();
            String logo = info.getHeadIconUrl();
            if (logo.startsWith("http")) {
                presenter.requestAvatar(logo);
            }
        } else if (msg.equals("update_user_canary_info")) {
            refreshCloudFunctions();
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        MeFunctionInfo meFunctionInfo;
        // Grid cells are direct children of their RecyclerView, so the parent shows which list the
        // position refers to.
        if (view.getParent() == cloudFunctionRecycler) {
            meFunctionInfo = cloudFunctionList.get(position);
        } else {
            meFunctionInfo = functionList.get(position);
        }
        if (meFunctionInfo != null) {
            presenter.handleMenuItem(meFunctionInfo.getType());
        }
    }


    @Override
    public void openIntelligentScene() {
        if (getActivity() == null) {
            return;
        }

        ARouter.getInstance().build("/inteligentscene/activity/IntelligentSceneActivity").navigation(getActivity());
        // Only the first visit stores the flag and clears the badge. notifyItemChanged rebinds
        // just that cell, so MeFunctionAdapter hides its badge.
        if (!PreferenceHelper.getInstance(getActivity()).getBoolean("IS_USED_SMART_SCENE", false)) {
            PreferenceHelper.getInstance(getActivity()).putBoolean("IS_USED_SMART_SCENE", true);
            if (functionAdapter != null) {
                for (int i = 0; i < functionList.size(); i++) {
                    if ("inteligentScene".equalsIgnoreCase(functionList.get(i).getType())) {
                        functionList.get(i).setFunctionNewFlag(false);
                        functionAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }
}
