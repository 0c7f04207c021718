/*
 * A serializable holder for a list of string parameters passed between components.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述: 参数传递实体类
 */
public class ALi implements Serializable {
    /**
     * 参数集合
     */
    public List<String> params;

    public ALi(List<String> params) {
        this.params = params;
    }
}
