package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

/**
 * 说明:保险
 */

public class InsuranceModel {
}
