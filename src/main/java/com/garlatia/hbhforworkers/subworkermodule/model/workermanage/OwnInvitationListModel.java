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
     * This tag starts with this class name, so it differs from AddSubWorkerModel.ADD_SUB_WORKER.
     * Listeners must compare against this constant.
     */
    public static final String ADD_SUB_WORKER = BASE_MODEL+"addSubWorker";
    public static final String CLEAR_INVITE_LIST = BASE_MODEL + "clearInviteList";


    public void ownInvitationList(){
        HbhRequest.getInst().getSubWorkerRequest(this).ownInvitationList(
                OWN_INVITATION_LIST,
                getUserid(),
                getToken());
    }

    public void addSubWorker(String workerId,String invite){
        HbhRequest.getInst().getSubWorkerRequest(this).addSubWorker(
                ADD_SUB_WORKER,
                getUserid(),
                getToken(),
                workerId,
                invite);
    }

    public void clearInviteList () {
        HbhRequest.getInst().getSubWorkerRequest(this).clearInvitationList(
                CLEAR_INVITE_LIST,
                getUserid(),
                getToken()
        );
    }

    @Override
    public void callBack(String s, int i, String s1, String s2) {
        // All three requests are handled the same way: status 0 fails with s1, otherwise the tag
        // and s2 go to success. Other tags are ignored.
        if(OWN_INVITATION_LIST.equals(s)||ADD_SUB_WORKER.equals(s)||CLEAR_INVITE_LIST.equals(s)){
            if (i==0){
                mModelCallBack.fail(s1);
            }
            else {
                mModelCallBack.success(s,s2);
            }
        }
    }
}
