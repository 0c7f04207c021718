/*
 * Grid adapter for problem categories. Each cell shows a drawable resource, a category name and a
 * "new" badge, all read from GvProblemCategoryModel. getView inflates a fresh cell on every call
 * and never reuses the view it is given.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.usermodule.recycler.model.GvProblemCategoryModel;

import java.util.ArrayList;
import java.util.List;

public class MyServiveGvAdapter extends BaseAdapter {

    private Context mContext;
    private final LayoutInflater inflater;

    /**
     * The empty list set here is replaced by the constructor argument. If that argument is null,
     * getCount throws a NullPointerException.
     */
    private  List<GvProblemCategoryModel>gvProblemCategoryModeList = new ArrayList<GvProblemCategoryModel>();

    public MyServiveGvAdapter(Context context, List<GvProblemCategoryModel>  gvProblemCategoryModelList ){
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.gvProblemCategoryModeList = gvProblemCategoryModelList;
    }

    @Override
    public int getCount() {
        return gvProblemCategoryModeList.size();
    }

    @Override
    public Object getItem(int position) {
        return gvProblemCategoryModeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated against the grid as parent so its layout parameters apply. attachToRoot is
        // false because the grid adds the returned view itself.
        View itemView = inflater.inflate(R.layout.item_problem_category_list, viewGroup, false);
        ImageView iv_problem_categroy = (ImageView) itemView.findViewById(R.id.iv_problem_categroy);
        TextView tv_title_problem_categroy = (TextView) itemView.findViewById(R.id.tv_title_problem_categroy);
        ImageView iv_new = (ImageView) itemView.findViewById(R.id.iv_new);
        iv_problem_categroy.setImageResource(gvProblemCategoryModeList.get(i).srcId);
        tv_title_problem_categroy.setText(gvProblemCategoryModeList.get(i).categoryName);

        // The badge is shown only for items flagged as new and is set to GONE otherwise.
        if (gvProblemCategoryModeList.get(i).getIsNew()) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }
        return itemView;
    }
}
