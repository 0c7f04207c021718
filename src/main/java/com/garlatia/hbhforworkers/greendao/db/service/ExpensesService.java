/*
 * Hands an ExpensesDao to BaseService via super and defines no further fields or methods.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.ExpensesDao;

public class ExpensesService extends BaseService {

	public ExpensesService(ExpensesDao dao) {
		super(dao);
	}
}
