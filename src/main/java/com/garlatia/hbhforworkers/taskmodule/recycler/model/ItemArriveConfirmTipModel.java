package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * 到达后客户没有确认的提示
 */
public class ItemArriveConfirmTipModel {

}
