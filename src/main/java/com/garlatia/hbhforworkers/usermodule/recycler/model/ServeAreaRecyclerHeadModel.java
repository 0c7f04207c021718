/*
 * Holds a single city string as a public field.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

public class ServeAreaRecyclerHeadModel {
    public String city;
}
