/*
 * A second-level category that owns a growing list of Child items. addChildrenItem appends to it,
 * and getChildItem and getChildrenCount index into it. getChildren hands out the live list, so
 * changes made through it show up in the group.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.util.ArrayList;

/**
 * 服务品类选择中的一个二级品类（一组）：品类编号、名称、下属的三级品类，以及整组是否选中。
 */
public class Group {

    private String id;          //二级品类编号
    private String title;       //二级品类名称
    private boolean checked;
    private ArrayList<Child> children = new ArrayList<>();

    public Group(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addChildrenItem(Child child) {
        children.add(child);
    }

    public ArrayList<Child> getChildren() {
        return children;
    }

    /**
     * This throws IndexOutOfBoundsException when position is outside 0 to getChildrenCount() - 1.
     */
    public Child getChildItem(int position) {
        return children.get(position);
    }

    public int getChildrenCount() {
        return children.size();
    }
}
