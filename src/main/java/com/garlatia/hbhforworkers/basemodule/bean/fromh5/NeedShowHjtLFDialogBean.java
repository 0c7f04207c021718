/*
 * Holds one flag sent back from the H5 page after a dialog choice; the flag is false until set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.fromh5;

/**
 * Description: 弹框选择的数据返回
 */
public class NeedShowHjtLFDialogBean {
    /**
     * 标识h5是否需要显示HjtLF弹框
     */
    private boolean needShowHjtLFDialog;

    public boolean isNeedShowHjtLFDialog() {
        return needShowHjtLFDialog;
    }

    public void setNeedShowHjtLFDialog(boolean needShowHjtLFDialog) {
        this.needShowHjtLFDialog = needShowHjtLFDialog;
    }
}
