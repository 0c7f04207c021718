/*
 * Supplies a MsgInListDao to the BaseService constructor; every other behavior comes from
 * BaseService itself.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.MsgInListDao;

public class MsgInListService extends BaseService {

	public MsgInListService(MsgInListDao dao) {
		super(dao);
	}
}
