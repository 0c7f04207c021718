/*
 * Holds a serializable object with a list of InviteData entries in the field workerLeaderList.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class WorkerLeaderList extends BaseBean implements Serializable {

    public List<InviteData> workerLeaderList;

}
