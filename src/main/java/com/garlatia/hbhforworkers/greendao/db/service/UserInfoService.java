/*
 * Gives BaseService a UserInfoDao through super and declares no additional fields or methods here.
 */
package com.garlatia.hbhforworkers.greendao.db.service;

import com.garlatia.hbhforworkers.greendao.db.BaseService;
import com.garlatia.hbhforworkers.greendao.db.dao.UserInfoDao;

public class UserInfoService extends BaseService {

	public UserInfoService(UserInfoDao dao) {
		super(dao);
	}
}
