/*
 * Wraps a DetailOrderDao by passing it to the BaseService constructor, with no methods of its own.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.DetailOrderDao;

public class DetailOrderService extends BaseService {

	public DetailOrderService(DetailOrderDao dao) {
		super(dao);
	}
}
