package com.garlatia.hbhforworkers.usermodule.recycler.model;

/**
 * Head entry of the resident-address list: the POI nearest to the current location. Same fields
 * as a row; its own type gets it the head provider and the RESIDENT_ADDRESS_RESULT_2 reply.
 */
public class HeadSelectedPositionModel extends SelectedPositionModel {
}
