/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

public class ThirdMapUtils {
}
