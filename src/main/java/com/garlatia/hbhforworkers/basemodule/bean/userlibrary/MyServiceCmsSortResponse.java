/*
 * Holds two lists from one response: categories as ForNum and issues as HotIssues, each a plain
 * bean with public fields. Both nested types carry a categoryNo string. HotIssues turns its int
 * flags into booleans when they are read.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class MyServiceCmsSortResponse extends BaseBean {


    public List<ForNum> forumList;
    public List<HotIssues> hotIssuesList;

    /**
     * A category entry. Only categoryNo and categoryName have both a getter and a setter;
     * pcategoryNo, imgUrl and remark have setters only, and isNew has no accessor.
     */
    public static class ForNum {
        public String categoryNo;
        public String categoryName;
        public String pcategoryNo;
        public String imgUrl;
        public String remark;
       public int isNew;

        // 旧版代码（wpm/cmssort 的手工解析与客服页）用下面这些存取方法。
        public String getCateGoryNo() {
            return categoryNo;
        }

        public void setCateGoryNo(String categoryNo) {
            this.categoryNo = categoryNo;
        }

        public String getCateGoryName() {
            return categoryName;
        }

        public void setCateGoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        /**
         * The accessor names use the CateGory spelling, so callers must use exactly these method
         * names.
         */
        public void setpCateGoryNo(String pcategoryNo) {
            this.pcategoryNo = pcategoryNo;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    /**
     * An issue entry whose isNew and isTop flags are stored as ints but read as booleans.
     */
    public static class HotIssues {
        public String title;
        public String url;
        public String categoryNo;
        public int  isNew;
        public int   isTop;

        public boolean getIsNew() {
            // Only the value 1 reads as true; 0, 2 and every other value read as false.
            return isNew==1;
        }

        /**
         * Stores the int with no range check, so a value such as 2 later reads as false.
         */
        public void setIsNew(int newStatus) {
            isNew = newStatus;
        }

        public boolean getIsTop() {
            return isTop==1;
        }

        public void setIsTop(int top) {
            isTop = top;
        }
    }
}
