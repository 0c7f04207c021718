/*
 * A dialog whose whole content is a ListView of the given PoiItems. Tapping a row closes the
 * dialog and hands that PoiItem to the listener set with setOnListClickListener. The constructor
 * keeps the list reference itself, and the tapped position indexes that list directly, so the list
 * must stay unchanged while the dialog shows.
 */
package com.garlatia.hbhforworkers.utils.map;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.garlatia.hbhforworkers.adapter.map.RouteSearchAdapter;

import java.util.List;

/**
 * 旧版路线页：关键字搜到多个地点时让用户选一个作起点或终点。列表每行是地点名和地址（RouteSearchAdapter），
 * 点一行即关闭对话框，并把选中的 PoiItem 交给 OnListItemClick。
 */
public class RouteSearchPoiDialog extends Dialog {

    private OnListItemClick mOnListItemClick;

    public RouteSearchPoiDialog(Context context, final List<PoiItem> poiItems) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new RouteSearchAdapter(context, poiItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on a tap even when no listener is set.
                dismiss();
                if (mOnListItemClick != null) {
                    // The position from the AdapterView is used as an index into the same poiItems
                    // list that the adapter shows.
                    mOnListItemClick.onListItemClick(RouteSearchPoiDialog.this, poiItems.get(position));
                }
            }
        });
        setContentView(listView);
    }

    /**
     * Can be set at any time after construction, because the field is only read when a row is
     * tapped.
     */
    public void setOnListClickListener(OnListItemClick onListItemClick) {
        mOnListItemClick = onListItemClick;
    }

    /**
     * 选中了一个地点
     */
    public interface OnListItemClick {
        void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
    }
}
