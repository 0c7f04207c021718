package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;

/**
 * Entry point of the request layer: hands out a request object per call, grouped by area (user,
 * orders, team, wallet, work tickets). The receiver (usually the calling model) gets every reply
 * through OnResponse.success with the tag the call was made with. A fresh object is made each time
 * because BaseRequest keeps per-call state (crash capture flag, upload thread).
 */
public class HbhRequest {
    private static volatile HbhRequest inst;

    private HbhRequest() {
    }

    public static HbhRequest getInst() {
        if (inst == null) {
            synchronized (HbhRequest.class) {
                if (inst == null) {
                    inst = new HbhRequest();
                }
            }
        }
        return inst;
    }

    public UserRequest getUserRequest(OnResponse receiver) {
        return new UserRequest(receiver);
    }

    public TaskRequest getTaskRequest(OnResponse receiver) {
        return new TaskRequest(receiver);
    }

    public SubWorkerRequest getSubWorkerRequest(OnResponse receiver) {
        return new SubWorkerRequest(receiver);
    }

    public AccountRequest getAccountRequest(OnResponse receiver) {
        return new AccountRequest(receiver);
    }

    public WorkRequest getWorkRequest(OnResponse receiver) {
        return new WorkRequest(receiver);
    }
}
