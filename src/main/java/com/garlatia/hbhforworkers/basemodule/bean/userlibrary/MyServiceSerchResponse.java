/*
 * Wraps a list of issue entries, each holding a title, a url and a contentId as strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class MyServiceSerchResponse extends BaseBean {
    public List<MyServiceIssues> issuesUrlList;

    public static class MyServiceIssues {
        public String title;
        public String url;
        public String contentId;
    }
}
