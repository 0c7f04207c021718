/*
 * Binds the top row of the agreement statistics list. Each StatisHeaderInfo in the model's
 * statistics becomes its own AgreementInfoHeadFragment page in a ViewPager, and a circle indicator
 * is linked to the pager only when there are several pages. The pages are hosted through the
 * activity's support fragment manager, so the provider must be built with the activity that shows
 * the list. The click and long-click listeners handed over at holder creation are kept in fields
 * inherited from ViewHolderProvider.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.assign;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.StatisHeaderInfo;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.subworkermodule.presenter.adapter.FragAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign.AssignStatisticTopModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.AgreementInfoHeadFragment;

import java.util.ArrayList;
import java.util.List;

public class AgreementInfoTopProvider extends ViewHolderProvider<AssignStatisticTopModel,RecyclerViewHolder> {

    /**
     * Kept only to reach getSupportFragmentManager when a pager adapter is built on each bind.
     */
    private BaseActivity mActivity;
    public AgreementInfoTopProvider(BaseActivity activity){
        mActivity = activity;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                @NonNull OnClickByViewIdListener mOnClickByViewIdListener
            , @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are stored on the provider, not on the holder, so every holder this
        // provider creates shares the pair passed most recently.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_agreement_info_top,parent,false));
    }

    @Override
    public void onBindViewHolder(AssignStatisticTopModel model, RecyclerViewHolder holder, int position) {
        ViewPager vp_assign_info = holder.getViewById(R.id.vp_assign_info);
        CirclePageIndicator indicator_assign_info = holder.getViewById(R.id.indicator_assign_info);
        // getAssignStatistics() is used without a check, so the model must carry statistics. The
        // header list inside may be null or empty, which gives an adapter with no pages.
        List<StatisHeaderInfo> statisHeaderInfos = model.getAssignStatistics().getStatisHeaderInfoList();
        List<Fragment> fragmentList = new ArrayList<>();
        if (statisHeaderInfos != null && statisHeaderInfos.size() >0) {
            for (int i = 0; i < statisHeaderInfos.size(); i++) {
                // Each header entry reaches its page as a Serializable argument under the key
                // "statisHeaderInfo". With three entries, three pages are created in list order.
                Fragment f = new AgreementInfoHeadFragment();
                Bundle args = new Bundle();
                args.putSerializable("statisHeaderInfo", statisHeaderInfos.get(i));
                f.setArguments(args);
                fragmentList.add(f);
            }
        }

        // A new adapter is set on every bind, which replaces any pages a reused holder still
        // showed. The pager is then moved back to the first page.
        vp_assign_info.setAdapter(new FragAdapter(mActivity.getSupportFragmentManager(), fragmentList));
        vp_assign_info.setCurrentItem(0);
        // With one page there is nothing to swipe between, so the indicator is attached only for
        // two or more. Otherwise it is hidden.
        if(statisHeaderInfos != null && statisHeaderInfos.size()>1){
            indicator_assign_info.setVisibility(View.VISIBLE);
            indicator_assign_info.setViewPager(vp_assign_info);
            indicator_assign_info.setSnap(false);
        } else {
            indicator_assign_info.setVisibility(View.GONE);
        }
    }

}
