/*
 * Caches pages of a worker's order list as serialized OrderInList rows and serves them back by
 * step. insertOrder maps each order to a row whose step, status and sort date come from the
 * order's status and step. getOrderList sends single steps to getStepOrders and "6,7" to
 * getDoneOrders, and both page the rows newest first by that sort date. deleteOrder clears rows
 * for a comma-listed set of steps. Both deleteOrder and insertOrder are synchronized on the shared
 * instance from getInstance.
 */
package com.garlatia.hbhforworkers.greendao.db.control;

import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.greendao.db.DbUtil;
import com.garlatia.hbhforworkers.greendao.db.model.DoOrder;
import com.garlatia.hbhforworkers.greendao.db.service.DoOrderService;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.garlatia.hbhforworkers.greendao.db.control
 * @descripe: 订单列表数据库控制层。<br/>
 */

public class DoOrderControl {

    public static volatile DoOrderControl control = null;
    private DoOrderService service;
    private SimpleDateFormat sf;

    public DoOrderControl(){
        service = DbUtil.getDoOrderService();
        sf = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static DoOrderControl getInstance() {
        if (control == null) {
            synchronized (DoOrderControl.class) {
                if (control == null) {
                    control = new DoOrderControl();
                }
            }
        }
        return control;
    }

    /**
     * 从本地获取订单列表缓存
     * @param step
     * @param pageSize
     * @param pageIndex
     * @param user
     * @return
     */
    public List<OrderInList> getOrderList(String step,int pageSize,int pageIndex,User user){
        List<OrderInList> order;
        try {
            order = new ArrayList<>();
            // Steps 3, 4, 5, 8 and 9 are paged by a single step. Only the exact string "6,7"
            // reaches the finished-orders query. Any other step, a null step, or a user
            // without security data yields an empty list.
            if(step.equals("3") || step.equals("4") || step.equals("5") || step.equals("8") || step.equals("9")){
                order = getStepOrders(step,pageSize,pageIndex,user.getSecurity().getUserId());
            }else if(step.equals("6,7")){
                order = getDoneOrders(step,pageSize,pageIndex,user.getSecurity().getUserId());
            }

        } catch (Exception e) {
            e.printStackTrace();
            order = new ArrayList<OrderInList>();
        }
        return order;
    }

    /**
     * 获取本地已完成订单缓存列表
     * @param step
     * @param pageSize
     * @param pageIndex
     * @param userId
     * @return
     */
    private List<OrderInList> getDoneOrders(String step,int pageSize,int pageIndex,String userId){
        List<OrderInList> order = new ArrayList<>();
        List<DoOrder> orders = new ArrayList<>();
        // When pageSize is 0, an unpaged query runs, and step is bound as a single value to IN.
        if(pageSize==0){
            orders = service.query("where worker_id = ? and order_status = '正常' and order_step in(?)",userId,step);
        }else{
            // Wrapping the list in commas turns "6,7" into ",6,7,", and a row matches when that
            // contains ",step,". So order_step "6" or "7" matches but "67" does not, and only '正常'
            // rows count. pageIndex is 1-based: pageIndex 2 with pageSize 10 gives LIMIT 10 OFFSET
            // 10, which is rows 11 to 20.
            orders = service.query("where worker_id = ? and (',' || ? || ',') like ('%,' || order_step || ',%') and order_status = '正常' order by unique_date desc limit ? offset ?",
                    userId,step,String.valueOf(pageSize),String.valueOf((pageIndex-1)*pageSize));
        }
        for (DoOrder db : orders) {
            OrderInList orderInList = (OrderInList) Tools.ByteToObject(db.getOrder_list());
            // Rows whose bytes deserialize to null are dropped, so a page can hold fewer than
            // pageSize orders.
            if(orderInList != null) order.add(orderInList);
        }
        return order;
    }

    /**
     * 获取本地指定步骤的订单列表缓存
     * @param step
     * @param pageSize
     * @param pageIndex
     * @param userId
     * @return
     */
    private List<OrderInList> getStepOrders(String step,int pageSize,int pageIndex,String userId){
        List<OrderInList> order = new ArrayList<>();
        List<DoOrder> orders = new ArrayList<>();
        // Always paged, so a pageSize of 0 means LIMIT 0 and no rows. There is no order_status
        // filter here, so rows saved from status 2 under step "9" come back for step "9".
        orders = service.query("where worker_id = ? and order_step = ? order by unique_date desc limit ? offset ?",
                userId,step,String.valueOf(pageSize),String.valueOf((pageIndex-1)*pageSize));
        for (DoOrder db : orders) {
            OrderInList orderInList = (OrderInList) Tools.ByteToObject(db.getOrder_list());
            if(orderInList != null) order.add(orderInList);
        }
        return order;
    }

    /**
     * 删除订单列表
     * @param step
     * @param userId
     */
    public synchronized void deleteOrder(String step , String userId){
        List<DoOrder> orders = new ArrayList<>();
        // This uses the same comma-list match as getDoneOrders and removes only '正常' rows. Orders
        // cached from status 2 under step "9" therefore survive a delete of step "9".
        orders = service.query("where worker_id = ? and (',' || ? || ',') like ('%,' || order_step || ',%') and order_status = '正常'",userId,step);
        service.delete(orders);
    }

    /**
     * 插入订单列表缓存
     * @param order
     * @param userId
     */
    public synchronized void insertOrder(List<OrderInList> order , String userId){
        List<DoOrder> doOrders = new ArrayList<>();
        try {
            // Every row is collected first and saved in one call after the loop. An exception on
            // any element, such as a null entry, therefore drops the whole batch.
            for(int i=0;i<order.size();i++){
                DoOrder doOrder = new DoOrder();
                doOrder.setWorker_id(userId);
                if (Tools.ObjectToByte(order.get(i)) != null) {
                    doOrder.setOrder_list(Tools.ObjectToByte(order.get(i)));
                }
                if (order.get(i).getOrderIds() != null) {
                    doOrder.setOrder_ids(order.get(i).getOrderIds());
                }
                // Status 2 files the order under step "9", sorted by creation date, with an empty
                // reserve date.
                if(order.get(i).getStatus() == 2){
                    doOrder.setUnique_date(order.get(i).getDateCreate());
                    doOrder.setReserve_date("");
                    doOrder.setOrder_step("9");
                    doOrder.setOrder_status(String.valueOf(order.get(i).getStatus()));
                }else if(order.get(i).getStatus() == 1){
                    doOrder.setOrder_step(String.valueOf(order.get(i).getStep()));
                    doOrder.setOrder_status("正常");
                    // unique_date is the sort key for the paged queries. It is the creation date
                    // for step 3, the acceptance date for steps 4, 5 and 8, and the finish time
                    // for steps 6 and 7. reserve_date takes the acceptance, appointment or finish
                    // time in the same order. Any other step leaves both dates unset.
                    if(order.get(i).getStep() == 3){
                        doOrder.setUnique_date(order.get(i).getDateCreate());
                        doOrder.setReserve_date(order.get(i).getDateAccept());
                    }else if(order.get(i).getStep() == 4){
                        doOrder.setUnique_date(order.get(i).getDateAccept());
                        doOrder.setReserve_date(order.get(i).getAppoTime());
                    }else if(order.get(i).getStep() == 5){
                        doOrder.setUnique_date(order.get(i).getDateAccept());
                        doOrder.setReserve_date(order.get(i).getAppoTime());
                    }else if(order.get(i).getStep() == 8){
                        doOrder.setUnique_date(order.get(i).getDateAccept());
                        doOrder.setReserve_date(order.get(i).getAppoTime());
                    }else if(order.get(i).getStep() == 7 || order.get(i).getStep() == 6){
                        doOrder.setUnique_date(order.get(i).getFinishTime());
                        doOrder.setReserve_date(order.get(i).getFinishTime());
                    }
                }
                doOrders.add(doOrder);
            }
            service.saveOrUpdate(doOrders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
