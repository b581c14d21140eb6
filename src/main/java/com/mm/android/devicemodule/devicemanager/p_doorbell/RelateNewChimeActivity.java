/*
 * Screen for linking chimes that are not yet linked and for setting a third-party chime count.
 * initContentView disables the title's save control and asks the presenter for free chimes right
 * away, with no delay. The presenter fills the rows through updateChimeSelection. It reports the
 * chosen chimes through onChimesLoaded, which stores them and enables save when there are any. The
 * add-third-party button opens a popup preset with presenter.getChimeCount, and the picked count
 * goes back through presenter.setChimeCount. Dialog id 2 sends the chosen chimes to
 * presenter.linkChimes, and finishWithChimeIds returns their ids and closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.NewChimeAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.constract.ChimeSelectHostView;
import com.mm.android.devicemodule.devicemanager.constract.ChimeView2;
import com.mm.android.devicemodule.devicemanager.views.popwindow.ChimePopWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.devicemodule.presenter.RelateNewChimePresenter;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 关联新的铃铛
 */
public class RelateNewChimeActivity<T extends ChimeView2> extends BaseManagerFragmentActivity<T>
        implements ChimeSelectHostView, CommonTitle.OnTitleClickListener,
        View.OnClickListener, NewChimeAdapter.NewChimeAdapterListener {

    /**
     * Created on first use and reused for every later popup.
     */
    private PopWindowFactory popWindowFactory4;
    /**
     * Replaced with a new popup on each button tap.
     */
    private ChimePopWindow chimePopWindow;
    TextView addThirdPartyButton;
    CommonTitle titleBar;
    ListView chimeListView;
    NewChimeAdapter chimeAdapter;
    List<RelateChimeInfo> chimes;
    /**
     * Chimes last reported by onChimesLoaded; these are what get linked and what needsSaveConfirm
     * checks.
     */
    List<RelateChimeInfo> selectedChimes;

    private void showThirdPartyPopWindow(int chimeCount) {
        if (popWindowFactory4 == null) {
            popWindowFactory4 = new PopWindowFactory();
        }

        // A new popup is requested on every tap. If the factory returns null, the count and
        // listener are not set.
        chimePopWindow = (ChimePopWindow) popWindowFactory4.createPopWindow(this, PopWindowFactory.PopWindowType.ThirdPartyChime);
        if (chimePopWindow != null) {
            // The popup starts from the presenter's current count.
            chimePopWindow.setCount(chimeCount);
            chimePopWindow.setListener(new ChimePopWindow.ChimePopWindowListener() {
                @Override
                public void onChimeCountSelected(int chimeCount) {
                    // The picked count is kept only by the presenter; the activity stores none.
                    presenter.setChimeCount(chimeCount);
                }
            });
        }
    }

    private void setSaveEnabled(boolean enabled) {
        // Toggles the title element with id 2, which is the save control set up in
        // createContentView.
        titleBar.setTitleEnabled(enabled,
                2);
    }

    @Override
    protected boolean needsSaveConfirm() {
        // Returns true once any chime is chosen, e.g. 2 chosen gives true, and false before the
        // first onChimesLoaded.
        return null != selectedChimes && !selectedChimes.isEmpty();
    }

    @Override
    public void onDialogResult(int id) {
        if (id == 0) {
            onBackPressed();
        } else if (id == 2) {
            // A null or empty selection makes no link call.
            if (null != selectedChimes && !selectedChimes.isEmpty()) {
                presenter.linkChimes(selectedChimes);
            }
        }
    }

    @Override
    public void onChimesLoaded(List<RelateChimeInfo> chimeList) {
        // Save is enabled exactly when the reported list is non-empty.
        setSaveEnabled(chimeList.size() > 0);
        if (selectedChimes == null) {
            selectedChimes = new ArrayList<>();
        } else {
            selectedChimes.clear();
        }
        // References are copied into the stored list, replacing the previous selection.
        selectedChimes.addAll(chimeList);
    }

    @Override
    public void updateChimeSelection(List<RelateChimeInfo> chimeList) {
        // Replaces the adapter's rows; the chimes list passed at construction is only the initial
        // empty data.
        chimeAdapter.setData(chimeList);
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initPresenterData() {
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_relate_new_chime);
    }

    @Override
    public void createPresenter() {
        super.createPresenter();
        // The presenter is built with this activity as its view and cast to the generic type.
        presenter = (T) new RelateNewChimePresenter<>(this);
    }

    public void exit() {
        finish();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        chimeListView = (ListView) findViewById(R.id.dahua_chime_lv);
        addThirdPartyButton = (TextView) findViewById(R.id.add_third_party_chime);
        addThirdPartyButton.setOnClickListener(this);
        chimes = new ArrayList<>();
        chimeAdapter = new NewChimeAdapter(R.layout.common_select_item, chimes, this, this);
        chimeListView.setAdapter(chimeAdapter);
        // Save starts disabled until onChimesLoaded reports at least one chime.
        setSaveEnabled(false);

        presenter.loadFreeChimes();
    }

    @Override
    public void onClick(View v) {
        if (v == addThirdPartyButton) {
            showThirdPartyPopWindow(presenter.getChimeCount());
        }
    }

    @Override
    public void finishWithChimeIds(ArrayList<String> chimeIdList) {
        // The launching intent is reused as the result, with the id list under "CHIME_ID_LIST" and
        // RESULT_OK.
        setResult(Activity.RESULT_OK, getIntent().putExtra("CHIME_ID_LIST", chimeIdList));
        exit();
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // The title has a back icon on the left, a save selector on the right, and the new-link
        // title.
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save,
                R.string.device_manager_newly_relate);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

}
