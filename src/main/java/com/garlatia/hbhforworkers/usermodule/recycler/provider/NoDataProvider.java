/*
 * Binds a NoDataModel to the empty-state layout, replacing its image and message only when the
 * model supplies them. onCreateViewHolder keeps the adapter's listeners and inflates
 * layout_no_data_user, and onBindViewHolder then overrides just the parts the model provides.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.NoDataModel;

public class NoDataProvider extends ViewHolderProvider<NoDataModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        View root = inflater.inflate(R.layout.layout_no_data_user, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(NoDataModel model, RecyclerViewHolder viewHolder, int position) {
        // A zero icon resource means no icon was given, so the image from the layout stays in
        // place.
        if(model.getIconSrc()!=0){
          viewHolder.setImgBackgroundResource(R.id.iv_img, model.getIconSrc());
        }
        // An empty message likewise leaves the layout's own text, and no click handlers are
        // attached to this row.
        if(!CheckUtil.isEmpty(model.getMessage())){
           viewHolder.setTVText(R.id.tv_noData, model.getMessage());
        }
    }


}
