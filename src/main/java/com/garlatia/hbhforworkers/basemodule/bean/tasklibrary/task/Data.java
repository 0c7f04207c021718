/*
 * Holds a tracking record made of a company name, a status text and an ordered list of Trace
 * steps. It is Serializable, so an instance can go through Java serialization. getTestData builds
 * one filled sample, and getTraceList creates its list lazily so callers can read or append
 * without a null check.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {
	private String companyName;
	private String status;
	private List<Trace> traceList;

	/**
	 * Builds a fixed sample from hardcoded text. The thirteen traces keep insertion order, and the
	 * last six are identical, so anything that consumes this sample must cope with duplicate
	 * steps.
	 */
	public static Data getTestData(){
		Data data = new Data();
		data.setCompanyName("中铁物流集团4PL建材卫浴干线");
		data.setStatus("对方已签收");
		List<Trace> list = new ArrayList<Trace>();
		list.add(new Trace("X_WAIT_ALLOCATION", "您的订单待配货","2016-09-20 17:07:18"));
		list.add(new Trace("TMS_ACCEPT", "包裹发往调拨中心","2016-09-21 17:00:54"));
		list.add(new Trace("TMS_CANVASS", "服务公司已揽收","2016-09-22 19:13:58"));
		list.add(new Trace("TMS_TRUNK_START", "由发货地发往目的地","2016-09-24 09:41:49"));
		list.add(new Trace("TMS_TRUNK_END", "到达当地","2016-09-26 14:19:13"));
		list.add(new Trace("TMS_SIGN", "已签收","2016-09-27 18:44:46"));
		list.add(new Trace("SIGNED", "已签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		list.add(new Trace("HAHA", "没签收","2016-09-27 18:44:46"));
		data.setTraceList(list);
		return data;
	}
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public List<Trace> getTraceList() {
		// On the first read with no list set, an empty list is created and kept. A later add on
		// the returned list therefore stays in this object.
		if(traceList == null)
		{
			traceList = new ArrayList<>();
		}
		return traceList;
	}

	public void setTraceList(List<Trace> traceList) {
		this.traceList = traceList;
	}
}
