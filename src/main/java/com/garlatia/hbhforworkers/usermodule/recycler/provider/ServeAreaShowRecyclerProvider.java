/*
 * Renders one district of a read-only service-area list: the area name as a title and its streets
 * as tags in a flow layout. It reuses the item_serve_area layout of the editable picker but
 * inflates a different tag layout and attaches no click handlers. It also reads no selection list
 * from the application.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerModel;
import com.garlatia.hbhforworkers.widget.flowlayout.FlowLayout;
import com.garlatia.hbhforworkers.widget.flowlayout.TagAdapter;
import com.garlatia.hbhforworkers.widget.flowlayout.TagFlowLayout;

public class ServeAreaShowRecyclerProvider
        extends ViewHolderProvider<ServeAreaRecyclerModel, RecyclerViewHolder> {

    private TagAdapter<StreetBean> mAdapter;
    private TagFlowLayout mFlowLayout;
    /**
     * The inflater is kept from onCreateViewHolder so the tag adapter can inflate tags when the
     * flow layout asks for them.
     */
    private LayoutInflater mInflater;
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        mInflater = inflater;
        View root = inflater.inflate(R.layout.item_serve_area, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ServeAreaRecyclerModel model, RecyclerViewHolder viewHolder, int position) {
        AreaBean areaBean = model.areaBean;
        TextView tv = (TextView) viewHolder.getViewById(R.id.title_flowlayout);
        tv.setText(areaBean.getArea());
        mFlowLayout = (TagFlowLayout) viewHolder.getViewById(R.id.id_flowlayout);
        // A fresh adapter is built on every bind over this district's street list, so a recycled
        // row shows only the current district's streets.
        mAdapter = new TagAdapter<StreetBean>(areaBean.getWorkerStreetList()) {
            @Override
            public View getView(FlowLayout parent, int position, final StreetBean bean) {
                // Each tag is inflated with the flow layout as parent, which supplies its layout
                // params without attaching it, and the flow layout places it.
                TextView tv = (TextView) mInflater.inflate(R.layout.serve_area_show_flow_tag,
                        mFlowLayout, false);
                tv.setText(bean.getStreet());
                return tv;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
    }

}
