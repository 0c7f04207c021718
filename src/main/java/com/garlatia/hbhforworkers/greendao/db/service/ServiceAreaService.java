/*
 * Binds a ServiceAreaDao to BaseService through the parent constructor, declaring no further
 * fields or methods.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.ServiceAreaDao;

public class ServiceAreaService extends BaseService {

	public ServiceAreaService(ServiceAreaDao dao) {
		super(dao);
	}
}
