/*
 * A serializable list entry for one work order whose identity, for equals and hashCode, rests on
 * appId alone; the other fields are carried data set through setters.
 */
package com.garlatia.hbhforworkers.entity.work;

import java.io.Serializable;

/**
 * 工单列表里的一个工单（wpm/worklist 的 applist 元素），也作为 Serializable 打开工单详情。
 * status 由列表的状态文字换算：1 未受理，2 受理中，3 已回复，4 已解决，5 已关闭。
 * 两个工单的 appId 相同即视为同一工单（列表翻页时据此去重）。
 */
public class WorkInList implements Serializable {
    private String appId;
    private String appNo;
    private String title;
    private String content;
    private int status;
    private String dateCreate;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WorkInList)) return false;
        WorkInList other = (WorkInList) o;
        // An object with a null appId equals only itself, which the identity check above catches;
        // two distinct entries that both lack an appId never match.
        return appId != null && appId.equals(other.appId);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash for a null appId, which keeps hashCode consistent with
        // equals treating such entries as distinct; setting appId after the entry is in a hash set
        // or map changes its hash, so the collection can no longer find it.
        return appId != null ? appId.hashCode() : System.identityHashCode(this);
    }
}
