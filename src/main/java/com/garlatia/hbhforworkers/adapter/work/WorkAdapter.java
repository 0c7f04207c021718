/*
 * Binds each WorkInList to an item_work card: a status badge picked from the numeric status, then
 * the title, creation date and content. Tapping the card sends the card's view id and the item to
 * the listener inherited from CommonAdapter.
 */
package com.garlatia.hbhforworkers.adapter.work;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;

import java.util.List;

/**
 * @ClassName: WorkAdapter
 * @Description: 工单adapter
 */
public class WorkAdapter extends CommonAdapter<WorkInList>{


    public WorkAdapter(Context context, List<WorkInList> list) {
        super(context, list, R.layout.item_work);
    }

    @Override
    public void convert(ViewHolder holder, final WorkInList workInList) {
        // 状态。待受理-1 受理中-2 已回复-3 已解决-4 已关闭-5
        TextView workStatus = (TextView) holder.getViewById(R.id.work_tv_status);
        // Codes 1 and 2 share the working background and differ only in text, while 3, 4 and 5
        // each have their own. Any other code falls to default and changes neither text nor
        // background, so the badge keeps whatever the view held before.
        switch (workInList.getStatus()) {
            case 1:
                workStatus.setBackgroundResource(R.drawable.bg_work_working);
                workStatus.setText("待受理");
                break;
            case 2:
                workStatus.setBackgroundResource(R.drawable.bg_work_working);
                workStatus.setText("受理中");
                break;
            case 3:
                workStatus.setBackgroundResource(R.drawable.bg_work_replied);
                workStatus.setText("已回复");
                break;
            case 4:
                workStatus.setBackgroundResource(R.drawable.bg_work_finish);
                workStatus.setText("已解决");
                break;
            case 5:
                workStatus.setBackgroundResource(R.drawable.bg_work_close);
                workStatus.setText("已关闭");
                break;
            default:
                break;
        }
        // 设置工单信息
        holder.setTVText(R.id.work_tv_workTitle, workInList.getTitle());
        holder.setTVText(R.id.work_tv_date, workInList.getDateCreate());
        holder.setTVText(R.id.work_tv_content, workInList.getContent());
        // 查看工单详情
        holder.getViewById(R.id.work_cv_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the card itself, so the id passed is R.id.work_cv_work.
                mOnClickResultListener.clickBtn(v.getId(), workInList);
            }
        });
    }

}
