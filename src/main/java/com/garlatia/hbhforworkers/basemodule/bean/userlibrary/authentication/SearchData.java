/*
 * Serializable pair of a count and a list of id strings, both set once by the constructor.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {

    public int count;

    public List<String> idLists;

    /**
     * Keeps the caller's list reference, and count is not checked against its size.
     */
    public SearchData(int count, List<String> idLists) {
        this.count = count;
        this.idLists = idLists;
    }
}
