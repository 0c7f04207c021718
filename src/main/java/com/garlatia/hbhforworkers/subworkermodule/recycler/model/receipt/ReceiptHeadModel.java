/*
 * Empty type whose instances carry no state, so only its class identifies the row.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt;

/**
 * 回执单顶部header,暂时不要数据
 */
public class ReceiptHeadModel {
    public ReceiptHeadModel() {
    }
}
