/*
 * Caches one order's full detail per worker as serialized bytes and reads it back. saveOrderDetail
 * turns an OrderDetail into a row keyed by order ids and worker, with step and status taken from
 * the detail's status. getOrderDetail finds rows by the same two values and deserializes them. A
 * shared instance comes from getInstance.
 */
package com.garlatia.hbhforworkers.greendao.db.control;

import com.garlatia.hbhforworkers.entity.order.OrderDetail;
import com.garlatia.hbhforworkers.greendao.db.DbUtil;
import com.garlatia.hbhforworkers.greendao.db.model.DetailOrder;
import com.garlatia.hbhforworkers.greendao.db.service.DetailOrderService;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.garlatia.hbhforworkers.greendao.db.control
 * @descripe: 订单详情数据库控制层。<br/>
 */

public class DetailOrderControl {

    public static volatile DetailOrderControl control = null;
    private DetailOrderService service;
    private SimpleDateFormat sf;

    public DetailOrderControl(){
        service = DbUtil.getDetailOrderService();
        sf = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static DetailOrderControl getInstance() {
        if (control == null) {
            synchronized (DetailOrderControl.class) {
                if (control == null) {
                    control = new DetailOrderControl();
                }
            }
        }
        return control;
    }

    public void saveOrderDetail(OrderDetail details, String userId) {
        try {
            DetailOrder order = new DetailOrder();
            order.setWorker_id(userId);
            if (Tools.ObjectToByte(details) != null) {
                order.setOrder_detail(Tools.ObjectToByte(details));
            }
            if (details.getOrderIds() != null) {
                order.setOrder_ids(details.getOrderIds());
            }
            // Status 2 is stored as step "9" with the status number. Status 1 keeps the detail's
            // own step under the status "正常". Any other status leaves both unset.
            if(details.getStatus() == 2){
                order.setOrder_step("9");
                order.setOrder_status(String.valueOf(details.getStatus()));
            }else if(details.getStatus() == 1){
                order.setOrder_step(String.valueOf(details.getStep()));
                order.setOrder_status("正常");
            }
            service.saveOrUpdate(order);
        } catch (Exception e) {
            // Any exception, including the one a null details causes, is printed and the row is
            // not saved.
            e.printStackTrace();
        }
    }

    public OrderDetail getOrderDetail(String orderIds, String userId){
        OrderDetail details;
        List<DetailOrder> tmp;
        try {
            details = new OrderDetail();
            tmp = new ArrayList<>();
            tmp = service.query("where order_ids = ? and worker_id = ?",orderIds,userId);
            // When several rows match, the last one read wins. With none, the blank OrderDetail
            // made above is returned; the result is null only if the stored bytes deserialize to
            // null.
            for (DetailOrder db : tmp) {
                details = (OrderDetail) Tools.ByteToObject(db.getOrder_detail());
            }
        }catch(Exception e){
            // A failed read, or bytes that do not cast to OrderDetail, yields a blank OrderDetail
            // instead of an error.
            e.printStackTrace();
            details = new OrderDetail();
        }
        return details;
    }
}
