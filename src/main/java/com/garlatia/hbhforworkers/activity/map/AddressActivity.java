package com.garlatia.hbhforworkers.activity.map;

import org.androidannotations.annotations.EActivity;

/**
 * 地图选址: the older version's address picker on the map, started as AddressActivity_ (by
 * ChangeLocationActivity). The screen is the program's widget.amap.location.AddressActivity; this
 * class only lets the annotation processor generate the AddressActivity_ that the older code
 * starts. It sets no layout of its own: the program's screen sets activity_address itself.
 */
@EActivity
public class AddressActivity extends com.garlatia.hbhforworkers.widget.amap.location.AddressActivity {
}
