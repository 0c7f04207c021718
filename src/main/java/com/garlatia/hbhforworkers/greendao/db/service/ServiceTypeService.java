/*
 * Hands a ServiceTypeDao to the BaseService constructor and otherwise relies entirely on the
 * inherited BaseService behavior.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.ServiceTypeDao;

public class ServiceTypeService extends BaseService {

	public ServiceTypeService(ServiceTypeDao dao) {
		super(dao);
	}
}
