/*
 * Gives BaseService a DoOrderDao through the parent constructor and declares nothing else beyond
 * that.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.DoOrderDao;

public class DoOrderService extends BaseService {

	public DoOrderService(DoOrderDao dao) {
		super(dao);
	}
}
