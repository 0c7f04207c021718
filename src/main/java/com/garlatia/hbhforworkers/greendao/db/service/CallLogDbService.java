/*
 * Passes a CallLogDbDao to BaseService's constructor and adds no behavior beyond what BaseService
 * provides.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.CallLogDbDao;

public class CallLogDbService extends BaseService {
    public CallLogDbService(CallLogDbDao dao) {
        super(dao);
    }
}
