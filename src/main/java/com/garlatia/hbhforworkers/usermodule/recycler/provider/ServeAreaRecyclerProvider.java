/*
 * Renders one district of an editable service-area picker: a title, a group check box and a flow
 * layout of street tags, all driven by the list of selected street numbers held on the application
 * instance. Binding recomputes each street's and the district's checked flags from that shared
 * list. Every tap, on the group box or on a single tag, changes the shared list and then calls the
 * SelectStatusChange callback with the row's position, so the owner can rebind and the checks are
 * recomputed. setSelectStatusChange must be called before any tap, since both kinds of handler
 * call the callback directly.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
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

import java.util.List;

public class ServeAreaRecyclerProvider
        extends ViewHolderProvider<ServeAreaRecyclerModel, RecyclerViewHolder> {

    /**
     * The adapter and flow-layout fields are overwritten on every bind, so they refer to the most
     * recently bound row.
     */
    private TagAdapter<StreetBean> mAdapter;
    private TagFlowLayout mFlowLayout;
    /**
     * The inflater is kept from onCreateViewHolder because the tag adapter inflates each street
     * tag with it.
     */
    private LayoutInflater mInflater;
    private SelectStatusChange selectStatusChange;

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
    public void onBindViewHolder(ServeAreaRecyclerModel model, RecyclerViewHolder viewHolder, int parentPosition) {
        // The list is read once per bind; the handlers below test membership on this reference and
        // add or remove through the application field.
        List<String> selectedStreetNos = H8hApplication.getInstance().selectedStreetNos;
        AreaBean areaBean = model.areaBean;
        TextView tv = (TextView) viewHolder.getViewById(R.id.title_flowlayout);
        tv.setText(areaBean.getArea());
        final CheckBox checkBox = (CheckBox) viewHolder.getViewById(R.id.chbGroup);
        checkBox.setVisibility(View.VISIBLE);
        // The district starts as checked and the loop clears it as soon as one street is missing
        // from the selection, so it ends checked only when every street is selected. Example:
        // streets A, B and C with A and C selected leaves A and C checked, B unchecked and the
        // district unchecked. An empty street list leaves the district checked.
        areaBean.setChecked(true);
        for (int i = 0; i < areaBean.getWorkerStreetList().size(); i++) {
            if (selectedStreetNos.contains(areaBean.getWorkerStreetList().get(i).getStreetNo())){
                areaBean.getWorkerStreetList().get(i).setChecked(true);
            }else{
                areaBean.getWorkerStreetList().get(i).setChecked(false);
                areaBean.setChecked(false);
            }
        }
        if (areaBean.isChecked()) {
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs, isChecked already reflects the new state, so
                // checked means select every street of this district and unchecked means clear
                // them all.
                if (checkBox.isChecked()) {
                    for (int i = 0; i < areaBean.getWorkerStreetList().size(); i++) {
                        areaBean.getWorkerStreetList().get(i).setChecked(true);
                        // The contains test keeps a street number from being added twice.
                        if(!selectedStreetNos.contains(areaBean.getWorkerStreetList().get(i).getStreetNo())){
                            H8hApplication.getInstance().selectedStreetNos.add(areaBean.getWorkerStreetList().get(i).getStreetNo());
                        }
                    }
                } else {
                    for (int i = 0; i < areaBean.getWorkerStreetList().size(); i++) {
                        areaBean.getWorkerStreetList().get(i).setChecked(false);
                        if(selectedStreetNos.contains(areaBean.getWorkerStreetList().get(i).getStreetNo())){
                            H8hApplication.getInstance().selectedStreetNos.remove(areaBean.getWorkerStreetList().get(i).getStreetNo());
                        }
                    }
                }
                // The callback gets the row position so the owner can refresh this row, which
                // recomputes the flags from the updated list.
                selectStatusChange.statusChange(parentPosition);
            }
        });

        mFlowLayout = (TagFlowLayout) viewHolder.getViewById(R.id.id_flowlayout);
        // A new adapter is built on each bind over the district's street list, whose checked flags
        // were set just above.
        mAdapter = new TagAdapter<StreetBean>(areaBean.getWorkerStreetList()) {
            @Override
            public View getView(FlowLayout parent, int position, final StreetBean bean) {
                TextView tv = (TextView) mInflater.inflate(R.layout.serve_area_flow_tag,
                        mFlowLayout, false);
                tv.setText(bean.getStreet());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A tag tap toggles one street number in the shared list. The tag's own
                        // checked flag is not changed here; it is recomputed at the next bind.
                        if (selectedStreetNos.contains(bean.getStreetNo())){
                            H8hApplication.getInstance().selectedStreetNos.remove(bean.getStreetNo());
                        }else{
                            H8hApplication.getInstance().selectedStreetNos.add(bean.getStreetNo());
                        }
                        selectStatusChange.statusChange(parentPosition);
                    }
                });
                return tv;
            }

            @Override
            public boolean setSelected(int position, StreetBean bean) {
                // Tags are drawn as selected according to the flag computed during binding.
                return bean.isChecked();
            }
        };
        mFlowLayout.setAdapter(mAdapter);
    }

    public void setSelectStatusChange(SelectStatusChange selectStatusChange) {
        this.selectStatusChange = selectStatusChange;
    }

    /**
     * The owner implements this to be told which row's selection changed after a group-box or tag
     * tap.
     */
    public interface SelectStatusChange{
        void statusChange(int position);
    }
}
