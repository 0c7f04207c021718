package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * Description: 下级工人详情里的一条订单（SubWorkerDetail 的 "orderList" 元素）。
 * 详情页只显示汇总，不读单条订单的字段，所以这里没有字段；Gson 略过其内容。
 */
public class SubWorkerTaskInfo implements Serializable {
}
