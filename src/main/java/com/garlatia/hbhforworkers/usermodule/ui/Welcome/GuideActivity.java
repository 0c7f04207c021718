/*
 * Shows the swipeable guide pages with a circle indicator, and the entry button's destination
 * depends on the "typeActivity" extra read in initView. WelcomeActivity passes
 * "fromWelcomeActivity", and the button then opens LoginActivity. With "fromAppSettingActivity"
 * the button just closes the guide.
 */
package com.garlatia.hbhforworkers.usermodule.ui.Welcome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.usermodule.adapter.GuidePageChangeLisener;
import com.garlatia.hbhforworkers.usermodule.adapter.GuidePagerAdapter;
import com.garlatia.hbhforworkers.usermodule.presenter.Welcome.GuidePresenter;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;

import org.greenrobot.eventbus.Subscribe;

public class GuideActivity extends BaseActivity<GuideActivity, GuidePresenter> {

    private ViewPager viewPager;
    private Button mEntry;

    private CirclePageIndicator indicator_guide;
    private int position;
    private String fromActivity;

    @Override
    protected void initView() {
        // A missing extra leaves this null, and the entry button then does nothing when tapped.
        fromActivity = getIntent().getStringExtra("typeActivity");
        position = 0;
        InitViewPager();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
    }

    private void InitViewPager() {
        viewPager = genericFindViewById(R.id.viewpager);
        mEntry = genericFindViewById(R.id.guide_btn_entry);

        indicator_guide = genericFindViewById(R.id.indicator_guide);

        viewPager.setCurrentItem(position);
        viewPager.setAdapter(new GuidePagerAdapter());
        indicator_guide.setViewPager(viewPager);
        indicator_guide.setSnap(false);
        // The pager's page changes reach GuidePageChangeLisener through the indicator, and the
        // listener is handed the entry button.
        indicator_guide.setOnPageChangeListener(new GuidePageChangeLisener(mEntry));
        mEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares constants against the field, so a null extra is safe here. An
                // unmatched value falls through both branches and the tap is a no-op.
                if ("fromWelcomeActivity".equals(fromActivity)) {
                    startActivityThenKill(LoginActivity.class);
                } else if ("fromAppSettingActivity".equals(fromActivity)) {
                    // This only closes the guide, which returns to whichever screen started it.
                    finish();
                }
            }
        });

    }
}
