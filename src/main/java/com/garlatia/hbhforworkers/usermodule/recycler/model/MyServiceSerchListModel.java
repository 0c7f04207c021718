/*
 * Plain public fields for a url, title and content id.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

public class MyServiceSerchListModel {

    public String url;
    public String title;
    public String contentId;

}
