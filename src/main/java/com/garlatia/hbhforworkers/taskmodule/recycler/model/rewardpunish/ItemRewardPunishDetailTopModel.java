/*
 * Feeds the top block of a reward or punishment detail screen from one RewardRecord plus a task id
 * set separately. It returns the reason and description, builds multi-line header text from the
 * numbers, time and worker, and wraps complaint image paths as ImgBean objects.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemRewardPunishDetailTopModel {

    private RewardRecord rewardRecord;
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public RewardRecord getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecord rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public String getBehavior(){
        return this.rewardRecord.getReason();
    }

    public String getDesc(){
        return this.rewardRecord.getDesc();
    }

    /**
     * Builds newline-separated labelled lines. When CheckUtil.isEmpty reports the main order
     * number as not empty, an order-number line comes first and gives four lines; otherwise the
     * text matches getTimes02 with three. For example, order A1 and record R9 give 订单编号:A1, then
     * 奖惩编号:R9, then the time and worker lines, with no trailing newline.
     */
    public String getTimes01(){
        if (!CheckUtil.isEmpty(rewardRecord.getMainOrderNo())){
            return "订单编号:"+this.rewardRecord.getMainOrderNo()+"\n" +
                    "奖惩编号:"+this.rewardRecord.getRewardPunishNo()+"\n" +
                    "奖惩时间:"+this.rewardRecord.getRewardPunishTime()+"\n"+
                    "执行工人:"+this.rewardRecord.getRunWorkerName();
        }
        return "奖惩编号:"+this.rewardRecord.getRewardPunishNo()+"\n" +
                "奖惩时间:"+this.rewardRecord.getRewardPunishTime()+"\n" +
                "执行工人:"+this.rewardRecord.getRunWorkerName();
    }

    public String getTimes02(){
        return "奖惩编号:"+this.rewardRecord.getRewardPunishNo()+"\n" +
                "奖惩时间:"+this.rewardRecord.getRewardPunishTime()+"\n"+
                "执行工人:"+this.rewardRecord.getRunWorkerName();
    }

    /**
     * Wraps each complaint image path in a new ImgBean as its long path, keeping the order. Null
     * or empty complaint images give an empty list.
     */
    public List<ImgBean> getImgBeanList(){
        List<ImgBean> list=new ArrayList<>();
        if (rewardRecord.getComplainImgs()!=null&&rewardRecord.getComplainImgs().size()>0){
            for (int i = 0; i < rewardRecord.getComplainImgs().size(); i++) {
                ImgBean imgBean=new ImgBean();
                imgBean.setLongPath(rewardRecord.getComplainImgs().get(i));
                list.add(imgBean);
            }
        }
        return list;
    }
}
