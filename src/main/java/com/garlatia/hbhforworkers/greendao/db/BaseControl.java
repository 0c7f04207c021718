/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlatia.hbhforworkers.greendao.db;

public class BaseControl {
}
