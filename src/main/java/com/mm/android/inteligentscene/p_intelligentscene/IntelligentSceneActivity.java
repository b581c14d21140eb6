/*
 * Hosts two swipeable tabs, scenes and group control, on a ViewPager kept in step with a TabHost,
 * plus an option fragment shown as an overlay in a separate container. onCreate builds the tabs,
 * then binds the title bar, then picks the starting tab from the SCENE_TYPE extra. The shared
 * pageMode field drives back handling and title clicks: 0 and 1 follow the selected tab, and -1
 * means the option overlay is open. Title button presses are not acted on here but posted as
 * CommonEvent strings on the default EventBus.
 */
package com.mm.android.inteligentscene.p_intelligentscene;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.inteligentscene.R;
import com.mm.android.inteligentscene.base.SceneTabSelector;
import com.mm.android.inteligentscene.cache.SceneCache;
import com.mm.android.inteligentscene.p_senceedit.GroupControlSettingsActivity;
import com.mm.android.easy4ip.share.views.MyCustomScrollViewPager;
import com.mm.android.inteligentscene.views.TabPagerHelper;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.CommonEvent;

import org.greenrobot.eventbus.EventBus;

public class IntelligentSceneActivity extends BaseFragmentActivity implements View.OnClickListener, SceneTabSelector {
    MyCustomScrollViewPager viewPager;
    TabHost tabHost;
    SceneTabChangeListener tabChangeListener;

    public IntelligentSceneFragment sceneFragment = null;

    public InteligentSceneOptionFragment optionFragment = null;

    /**
     * The order fixes each tab's index: 0 is the scene list and 1 is group control, matching
     * tabTitles and the pageMode values set in onTabChanged.
     */
    private Class[] tabFragmentClasses = {IntelligentSceneFragment.class, InteligentSeceneGroupFragment.class};

    private int[] tabTitles = {R.string.smart_scene, R.string.smart_rules_group_control};

    private float pageOffset = 0.0f;
    private TextView titleText;
    private LCAlertDialog exitDialog;
    private ImageView editIcon;
    private ImageView logIcon;
    private ImageView helpIcon;
    /**
     * Index of the selected tab. It stays -1 until onTabChanged, selectTab or the SCENE_TYPE extra
     * sets it.
     */
    private int currentTab = -1;
    // 0: scene tab, 1: group control tab, -1: option fragment shown
    public int pageMode = 0;

    /**
     * Asks before leaving option mode with unsaved changes. Any earlier dialog is dismissed first,
     * so exitDialog tracks at most one. Exit closes the overlay and clears the modified flag.
     * Cancel has no listener, so it only closes the dialog and option mode stays open.
     */
    private void showExitDialog() {
        dismissExitDialog();
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(this);
        builder.setTitleRes(R.string.device_manager_not_saved_tip).setRightButtonRes(R.string.device_manager_exit, new LCAlertDialog.AlertButtonListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int id, boolean isNeverRemind) {
                IntelligentSceneActivity.this.setOptionMode(false);
                IntelligentSceneActivity.this.optionFragment.setModified(false);
            }
        }).setLeftButtonRes(R.string.common_cancel, null);
        this.exitDialog = builder.create();
        this.exitDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Tab 0 is built highlighted, at 24sp in c40, because it is the first tab shown. The others
     * get 16sp in c41. This must match the styling in onTabChanged.
     */
    private View createTabView(int index) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.sence_tab_list, null);
        TextView textView = (TextView) inflate.findViewById(R.id.tab_txt);
        textView.setText(this.tabTitles[index]);
        if (index == 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            textView.setTextColor(getResources().getColor(R.color.c40));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            textView.setTextColor(getResources().getColor(R.color.c41));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        return inflate;
    }

    private void dismissExitDialog() {
        LCAlertDialog lCAlertDialog = this.exitDialog;
        // A dialog that is no longer visible stays referenced here until the next showExitDialog
        // replaces it.
        if (lCAlertDialog == null || !lCAlertDialog.isVisible()) {
            return;
        }
        this.exitDialog.dismissAllowingStateLoss();
        this.exitDialog = null;
    }

    private void setupTabs() {
        this.viewPager = (MyCustomScrollViewPager) findViewById(R.id.comment);
        // The limit equals the tab count (2), so both tab fragments stay alive while the other
        // page is shown.
        this.viewPager.setOffscreenPageLimit(this.tabFragmentClasses.length);
        this.viewPager.setCanScroll(true);
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        this.tabHost.setup();
        // tabChangeListener must already exist at this point, which is why onCreate creates it
        // before calling initPages.
        TabPagerHelper tabPagerHelper = new TabPagerHelper(this, this.tabHost, this.viewPager, this.tabChangeListener);
        int length = this.tabFragmentClasses.length;
        for (int i = 0; i < length; i++) {
            // Each tab id is its index as a string ("0", "1"). onTabChanged and
            // SceneTabChangeListener parse it back with Integer.parseInt.
            tabPagerHelper.addTab(this.tabHost.newTabSpec(i + "").setIndicator(createTabView(i)), this.tabFragmentClasses[i], null);
        }
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Example: tabId "1" sets currentTab 1 and pager item 1, restyles tab 1 to 24sp
                // c40 and tab 0 to 16sp c41, and sets pageMode 1. The log icon is hidden on both
                // tabs. Because logIcon is read here, initTitle must run before any tab change
                // fires this listener.
                IntelligentSceneActivity.this.currentTab = Integer.parseInt(tabId);
                IntelligentSceneActivity.this.viewPager.setCurrentItem(Integer.parseInt(tabId));
                for (int i = 0; i < IntelligentSceneActivity.this.tabHost.getTabWidget().getChildCount(); i++) {
                    TextView textView = (TextView) IntelligentSceneActivity.this.tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_txt);
                    if (Integer.parseInt(tabId) == i) {
                        if (textView != null) {
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
                            textView.setTextColor(IntelligentSceneActivity.this.getResources().getColor(R.color.c40));
                        }
                    } else if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                        textView.setTextColor(IntelligentSceneActivity.this.getResources().getColor(R.color.c41));
                    }
                }
                if (IntelligentSceneActivity.this.currentTab == 0) {
                    IntelligentSceneActivity.this.pageMode = 0;
                    IntelligentSceneActivity.this.logIcon.setVisibility(View.GONE);
                } else {
                    IntelligentSceneActivity.this.pageMode = 1;
                    IntelligentSceneActivity.this.logIcon.setVisibility(View.GONE);
                }
            }
        });
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping the pager selects the matching tab, which runs onTabChanged above, so
                // styling and pageMode follow swipes as well as taps.
                IntelligentSceneActivity.this.tabHost.setCurrentTab(position);
            }
        });
    }

    /**
     * Binds the title bar buttons. The log icon starts hidden and the title text starts fully
     * transparent until updateTitleText fades it in. Always returns null.
     */
    protected View initTitle(View view) {
        this.editIcon = (ImageView) view.findViewById(R.id.title_edit);
        this.editIcon.setOnClickListener(this);
        this.titleText = (TextView) view.findViewById(R.id.title_context);
        this.helpIcon = (ImageView) view.findViewById(R.id.icon_help);
        this.logIcon = (ImageView) view.findViewById(R.id.icon_log);
        this.logIcon.setOnClickListener(this);
        this.logIcon.setVisibility(View.GONE);
        this.helpIcon.setOnClickListener(this);
        this.titleText.setAlpha(0.0f);
        // Mirrors onBackPressed. In option mode (any pageMode other than 0 or 1) the overlay is
        // closed instead, with a prompt first if the option fragment reports unsaved changes.
        // Otherwise the activity finishes.
        view.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntelligentSceneActivity intelligentSceneActivity = IntelligentSceneActivity.this;
                int mode = intelligentSceneActivity.pageMode;
                if (mode != 0 && mode != 1) {
                    InteligentSceneOptionFragment inteligentSceneOptionFragment = intelligentSceneActivity.optionFragment;
                    if (inteligentSceneOptionFragment != null && inteligentSceneOptionFragment.isModified()) {
                        IntelligentSceneActivity.this.showExitDialog();
                        return;
                    } else {
                        IntelligentSceneActivity.this.setOptionMode(false);
                        return;
                    }
                }
                intelligentSceneActivity.finish();
            }
        });
        return null;
    }

    public void initPages() {
        setupTabs();
    }

    @Override
    public void selectTab(int index) {
        this.currentTab = index;
        this.tabHost.setCurrentTab(index);
        this.viewPager.setCurrentItem(index);
    }

    /**
     * Opening reuses one InteligentSceneOptionFragment instance, adds it to the editcomment
     * container and sets pageMode to -1. Closing removes that instance, hides the container,
     * returns to page 0 with pageMode 0, shows the help and edit icons again and posts
     * scene_update_data. Closing expects an earlier open to have created optionFragment.
     */
    public void setOptionMode(boolean enabled) {
        if (enabled) {
            if (this.optionFragment == null) {
                this.optionFragment = new InteligentSceneOptionFragment();
            }
            findViewById(R.id.editcomment).setVisibility(View.VISIBLE);
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.editcomment, this.optionFragment).commitAllowingStateLoss();
            this.pageMode = -1;
            return;
        }
        this.titleText.setText("");
        getSupportFragmentManager().beginTransaction().remove(this.optionFragment).commitAllowingStateLoss();
        findViewById(R.id.editcomment).setVisibility(View.GONE);
        this.viewPager.setCurrentItem(0);
        this.pageMode = 0;
        updateTitleIcons(false);
        EventBus.getDefault().post(new CommonEvent("scene_update_data"));
    }

    /**
     * true hides both the help and edit icons, and false shows both.
     */
    public void updateTitleIcons(boolean hide) {
        ImageView imageView = this.helpIcon;
        if (imageView != null) {
            imageView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        ImageView imageView2 = this.editIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(!hide ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any returning activity triggers a refresh, whatever its request or result code, but only
        // once SceneCache reports that it is ready.
        if (SceneCache.getInstance().isReady()) {
            EventBus.getDefault().post(new CommonEvent("scene_refresh_data"));
        }
    }

    @Override
    public void onBackPressed() {
        // Option mode is closed first, asking before leaving unsaved edits. super.onBackPressed
        // runs only when the activity itself is left.
        int mode = this.pageMode;
        if (mode != 0 && mode != 1) {
            if (this.optionFragment != null && this.optionFragment.isModified()) {
                showExitDialog();
            } else {
                setOptionMode(false);
            }
            return;
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // What a title click does depends on pageMode. Help posts scene_help on tab 0 and
        // scene_group_help on tab 1. Edit posts scene_edit on tab 0, or opens group control
        // settings on tab 1. Log posts only on tab 1. In option mode (-1) none of these buttons
        // does anything.
        if (view.getId() == R.id.icon_help) {
            int mode = this.pageMode;
            if (mode != 0) {
                if (mode == 1) {
                    EventBus.getDefault().post(new CommonEvent("scene_group_help"));
                    return;
                }
                return;
            }
            EventBus.getDefault().post(new CommonEvent("scene_help"));
        } else if (view.getId() != R.id.icon_log) {
            if (view.getId() == R.id.title_edit) {
                int mode = this.pageMode;
                if (mode != 0) {
                    if (mode == 1) {
                        // Group controls are capped. With 30 or more in the cache a toast is shown
                        // instead; with 29 the settings screen opens and scene_group_edit is
                        // posted.
                        if (SceneCache.getInstance().getGroupControlList().size() >= 30) {
                            showToast(getResources().getString(R.string.smart_rules_group_control_limit));
                            return;
                        }
                        startActivity(new Intent(this, GroupControlSettingsActivity.class));
                        EventBus.getDefault().post(new CommonEvent("scene_group_edit"));
                        return;
                    }
                    return;
                }
                EventBus.getDefault().post(new CommonEvent("scene_edit"));
            }
        } else if (this.pageMode == 1) {
            EventBus.getDefault().post(new CommonEvent("scene_group_log"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_common_fragment);
        // Created before initPages because setupTabs passes it to TabPagerHelper. initTitle comes
        // next, so logIcon exists before the tab selection below fires a change.
        this.tabChangeListener = new SceneTabChangeListener(this);
        initPages();
        initTitle(findViewById(R.id.title));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without SCENE_TYPE open tab 0.
            // Values other than 0 and 1 leave the tab as setup left it.
            if (extras.getInt("SCENE_TYPE") == 0) {
                this.currentTab = 0;
                this.tabHost.setCurrentTab(0);
                this.viewPager.setCurrentItem(0);
            } else if (extras.getInt("SCENE_TYPE") == 1) {
                this.currentTab = 1;
                this.tabHost.setCurrentTab(1);
                this.viewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Sets the title text and fades it over 200 ms. hide fades it to alpha 0; otherwise it fades
     * to alpha 1 and any earlier animation listener is cleared.
     */
    public void updateTitleText(boolean hide) {
        this.titleText.setText(getResources().getString(R.string.smart_scene_main_show_in_home));
        if (hide) {
            this.titleText.animate().alpha(0.0f).setDuration(200L).setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            this.titleText.animate().alpha(1.0f).setDuration(200L).setInterpolator(new AccelerateInterpolator()).setListener(null);
        }
    }
}
