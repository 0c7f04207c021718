package com.garlatia.hbhforworkers.entity.order;

import java.io.Serializable;

/**
 * 订单里的一件商品（ResultBean 的 product / productList）。旧版代码只传递它，不读写其中的字段。
 */
public class Product implements Serializable {
}
