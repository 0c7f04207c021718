package com.garlatia.hbhforworkers.taskmodule;
public class OrderScreensAccess {
    public static void tapSubmit(android.support.v7.widget.RecyclerView rv, String text) {
        OrderScreens.tapSubmit(OrderScreens.row(rv, text).findViewById(com.garlatia.hbhforworkers.R.id.btn_arrive));
    }
}
