/*
 * Adapts one RewardRecord for the appeal part of a reward or punishment detail screen: status,
 * flag, cancel reason, appeal remark, reason, time and images. The image paths are also offered
 * wrapped as ImgBean objects, and the appeal status is classified by substring, as in
 * ItemAppealModel.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;

import java.util.ArrayList;
import java.util.List;

public class ItemRewardPunishDetailAppealModel {

    private RewardRecord rewardRecord;

    public String getStatus() {
        return rewardRecord.getStatus();
    }

    public int getRewardPunishFlag() {
        return rewardRecord.getRewardPunishFlag();
    }

    public String getRewardCancelReason() {
        return rewardRecord.getRewardCancelReason();
    }

    public RewardRecord getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecord rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    /**
     * The remark comes from the record's appeal remark, not from a general remark field.
     */
    public String getRemark() {
        return rewardRecord.getAppealRemark();
    }

    public String getAppealReason(){
        return this.rewardRecord.getAppealReason();
    }

    public List<String> getImgList(){
        return this.rewardRecord.getImgList();
    }

    /**
     * Builds a new list with one ImgBean per path, setting each path as its long path and keeping
     * the same order. A null or empty path list yields an empty list, never null.
     */
    public List<ImgBean> getImgBeanList(){
        List<ImgBean> list=new ArrayList<>();
        if (rewardRecord.getImgList()!=null&&rewardRecord.getImgList().size()>0){
            for (int i = 0; i < rewardRecord.getImgList().size(); i++) {
                ImgBean imgBean=new ImgBean();
                imgBean.setLongPath(rewardRecord.getImgList().get(i));
                list.add(imgBean);
            }
        }
        return list;
    }

    public String getAppealTime(){
        return this.rewardRecord.getAppealTime();
    }

    public boolean isAppealing(){
        // Matches 申诉 (appeal) anywhere in the status text; isRefused matches 驳回 (rejected) the
        // same way.
        return this.rewardRecord.getAppealStatus().contains("申诉");
    }

    public boolean isRefused(){
        return this.rewardRecord.getAppealStatus().contains("驳回");
    }

    public String getAppealStatus() {
        return this.rewardRecord.getAppealStatus();
    }

}
