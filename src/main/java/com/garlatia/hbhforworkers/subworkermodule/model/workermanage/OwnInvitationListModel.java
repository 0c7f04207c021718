/*
 * Sends three sub-worker requests for the current user and routes their replies to the model
 * callback: fetch the own invitation list, add a sub-worker by name and phone, and clear the
 * invitation list. Each request carries a tag plus the user id and token from the base model, and
 * callBack uses that tag to decide whether the reply belongs to this model.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * description:邀请名单
 */
public class OwnInvitationListModel extends BaseModel {
    private static final String BASE_MODEL = "OwnInvitationListModel";
    public static final String OWN_INVITATION_LIST = BASE_MODEL+"invitationList";
    /**
     * Prefixing with BASE_MODEL gives "OwnInvitationListModeladdSubWorker", so this tag never
     * equals the one AddSubWorkerModel builds from the same "addSubWorker" suffix.
     */
    public static final String ADD_SUB_WORKER = BASE_MODEL+"addSubWorker";
    public static final String CLEAR_INVITE_LIST = BASE_MODEL + "clearInviteList";


    public void ownInvitationList(){
        HbhRequest.getInst().getSubWorkerRequest(this).ownInvitationList(
                OWN_INVITATION_LIST,
                getUserid(),
                getToken());
    }

    public void addSubWorker(String name,String phone){
        HbhRequest.getInst().getSubWorkerRequest(this).addSubWorker(
                ADD_SUB_WORKER,
                getUserid(),
                getToken(),
                name,
                phone);
    }

    public void clearInviteList () {
        HbhRequest.getInst().getSubWorkerRequest(this).clearInvitationList(
                CLEAR_INVITE_LIST,
                getUserid(),
                getToken()
        );
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // All three requests are handled the same way: status 0 fails with msg, otherwise the tag
        // and data go to success. Other tags are ignored.
        if(OWN_INVITATION_LIST.equals(tag)||ADD_SUB_WORKER.equals(tag)||CLEAR_INVITE_LIST.equals(tag)){
            if (code==0){
                mModelCallBack.fail(msg);
            }
            else {
                mModelCallBack.success(tag,data);
            }
        }
    }
}
