/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage (the served push SDKs don't fit
 * the app's calls): one push message.
 */
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    /** The app's own payload (JSON). */
    public String custom;
    public String title;
    public String text;
}
