/*
 * Holds one problem category's fields. isNew is stored as an int, and getIsNew turns it into a
 * boolean.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

public class GvProblemCategoryModel  {
    public int srcId;

    public String categoryName;
    public String categoryNo;
    public String remark;

    /**
     * 所属地类别编号
     */
    public String pcategoryNo;
    /**
     * 1是新 0不是
     */
    public int isNew;

    /**
     * Only 1 yields true; 0 or any other value gives false.
     */
    public boolean getIsNew() {
        return isNew == 1;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
}
