/*
 * Passes a PayBillDao up to BaseService and adds no state or methods of its own.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.PayBillDao;

public class PayBillService extends BaseService {

	public PayBillService(PayBillDao dao) {
		super(dao);
	}
}
