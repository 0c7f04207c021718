/*
 * Caches a worker's messages by message type as serialized HBHMessage rows. insertMsgList converts
 * and saves a batch, and deleteMsg clears one type for a worker. getMsgList reads a type back,
 * optionally paged by update time, and puts messages whose isGet is 1 ahead of the rest. A shared
 * instance comes from getInstance.
 */
package com.garlatia.hbhforworkers.greendao.db.control;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.greendao.db.DbUtil;
import com.garlatia.hbhforworkers.greendao.db.model.MsgInList;
import com.garlatia.hbhforworkers.greendao.db.service.MsgInListService;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Package: com.garlatia.hbhforworkers.greendao.db.control
 * @descripe: 消息列表数据库控制层。<br/>
 */

public class MsgInListControl {

    public static volatile MsgInListControl control = null;
    private MsgInListService service;
    private SimpleDateFormat sf;

    public MsgInListControl(){
        service = DbUtil.getMsgInListService();
        // This format also stamps messages that have no update time. Its fixed-width text sorts in
        // time order, which the UP_DATE ordering needs.
        sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static MsgInListControl getInstance() {
        if (control == null) {
            synchronized (MsgInListControl.class) {
                if (control == null) {
                    control = new MsgInListControl();
                }
            }
        }
        return control;
    }

    /**
     * 获取本地消息列表
     * @param MSG_TYPE
     * @param pageSize
     * @param pageIndex
     * @param userId
     * @return
     */
    public List<HBHMessage> getMsgList(String MSG_TYPE, int pageSize, int pageIndex, String userId){
        List<HBHMessage> listNotGet = new ArrayList<HBHMessage>();
        List<HBHMessage> listIsGet = new ArrayList<HBHMessage>();
        List<HBHMessage> listOrderTemp = new ArrayList<HBHMessage>();
        List<MsgInList> msgTmp = new ArrayList<>();
        // When pageSize is 0, every row of the type comes back in whatever order the query yields.
        // Otherwise pageIndex is 1-based, so pageIndex 3 with pageSize 20 skips 40 rows.
        if(pageSize==0){
            msgTmp = service.query("where WORKER_ID = ? and MSG_TYPE = ?",userId,MSG_TYPE);
        }else {
            msgTmp = service.query("where WORKER_ID = ? and MSG_TYPE = ? order by UP_DATE desc limit ? offset ?",
                    userId, MSG_TYPE, String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize));
        }
        for (MsgInList db : msgTmp) {
            HBHMessage msg = (HBHMessage) Tools.ByteToObject(db.getMsgInList());
            if(msg != null) {
                // Rows with isGet 1 go to the first list and all others to the second. Joining the
                // lists puts the flagged messages first while each group keeps query order, so a
                // page read as A(0), B(1), C(0) comes back as B, A, C. Only the rows of the
                // current page are reordered.
                if(1 == db.getIsGet()){
                    listNotGet.add(msg);
                }else {
                    listIsGet.add(msg);
                }
            }
        }
        if(listNotGet.size()>0){
            listOrderTemp.addAll(listNotGet);
        }
        if(listIsGet.size()>0){
            listOrderTemp.addAll(listIsGet);
        }
        return listOrderTemp;
    }

    /**
     * 删除本地消息列表
     * @param MSG_TYPE
     * @param workerId
     */
    public void deleteMsg(String MSG_TYPE , String workerId){
        List<MsgInList> msg = new ArrayList<>();
        msg = service.query("where WORKER_ID = ? and MSG_TYPE = ?",workerId,MSG_TYPE );
        // Every row of the type for the worker is removed, whatever its isGet flag.
        service.delete(msg);
    }

    /**
     * 缓存消息
     * @param list
     * @param userId
     */
    public void insertMsgList(List<HBHMessage> list , String userId){
        List<MsgInList> msgList = new ArrayList<>();
        try {
            // The batch is saved once after the loop, so an exception on any element skips the
            // whole save.
            for(int i=0;i<list.size();i++){
                MsgInList msg = new MsgInList();
                msg.setWorker_id(userId);
                if (Tools.ObjectToByte(list.get(i)) != null) {
                    msg.setMsgInList(Tools.ObjectToByte(list.get(i)));
                }
                if (list.get(i).getMsgId() != null) {
                    msg.setMsgId(list.get(i).getMsgId());
                }
                if(list.get(i).getMsgType() != null){
                    msg.setMsgType(list.get(i).getMsgType());
                }
                if(list.get(i).getUpDate() == null){
                    msg.setUpDate(sf.format(new Date()));
                }else {
                    msg.setUpDate(list.get(i).getUpDate());
                }
                msg.setIsGet(list.get(i).getIsGet());
                msgList.add(msg);
            }
            service.saveOrUpdate(msgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
