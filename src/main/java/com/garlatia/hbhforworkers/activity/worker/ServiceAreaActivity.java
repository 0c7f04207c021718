/*
 * Loads the area list through the shared AreaRequest singleton, builds one StreetAdapter per area,
 * and hands the areas and those adapters to an AreaAdapter on the list. Tapping a street flips its
 * isSelected flag and records it in selectedArea, and the commit button logs each recorded entry.
 * onDestroy swaps in a listener that does nothing, so a response arriving after the screen closes
 * does not reach it.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.worker.AreaAdapter;
import com.garlatia.hbhforworkers.adapter.worker.StreetAdapter;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.other.AreaRequest;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_area)
public class ServiceAreaActivity extends BaseActivity {
    @ViewById(R.id.service_tv_address)
    TextView tvAddress;
    @ViewById(R.id.serviceArea_pl_itemList)
    ProductList list;
    @ViewById(R.id.serviceArea_btn_commit)
    Button btnCommit;

    /**
     * Top-level areas from the response; each one's getAreaList() holds its streets.
     */
    List<Area> areaList;
    /**
     * Parallel to areaList: index i holds the adapter for area i, in the order initStreet builds
     * them.
     */
    List<StreetAdapter> streetAdapters;
    AreaAdapter areaAdapter;
    List<Area> lastAreas;
    /**
     * Streets the user has tapped; a street toggled off stays here with isSelected false.
     */
    List<Area> selectedArea;

    @ViewById(R.id.mTitleName)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("服务区域");
    }

    @ViewById(R.id.mBtnBank)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }


    @Click(R.id.serviceArea_btn_commit)
    void commitClick() {
        for (Area area : selectedArea) {
            Log.i("selectedArea", area.toString());
        }

    }

    @AfterViews
    void AfterViews() {
        // Dereferences mUser and its area, so both must be set when the views are ready.
        tvAddress.setText(mUser.getArea().getTotalAddress());
        // The lists are created before the request starts, so a commit tap or callback never sees
        // null.
        areaList = new ArrayList<>();
        streetAdapters = new ArrayList<>();
        lastAreas = new ArrayList<>();
        selectedArea = new ArrayList<>();
        getAreaList();
    }

    void getAreaList() {
        // The callback dismisses the progress view on both success and failure.
        showProgressView();
        AreaRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    areaList = resultbean.getAreaList();
                    lastAreas = areaList;
                    initStreet();
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        // The listener has to be set before this call because the request instance is shared.
        AreaRequest.getInstance().areaRequest(getApplicationContext(), "");
    }

    /**
     * Must run only once per loaded list, because it appends to streetAdapters without clearing
     * it.
     */
    void initStreet() {
        for (Area area : areaList) {
            List<Area> streetList = area.getAreaList();
            final StreetAdapter adapter = new StreetAdapter(getApplicationContext(), streetList);
            adapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<Area>() {
                @Override
                public void clickBtn(int viewId, Area street) {
                    Log.i("selectedArea", street.getStreet().toString());
                    // Removing before adding keeps a single reference per tapped street, however
                    // often it is toggled.
                    selectedArea.remove(street);
                    street.setIsSelected(!street.isSelected());
                    selectedArea.add(street);
                    Log.i("selectedArea", street.getStreet().toString());
                    // Refreshes only the adapter of the area that owns the tapped street;
                    // @UiThread runs the refresh on the main thread.
                    notifyChanged(adapter);
                }
            });
            streetAdapters.add(adapter);
        }
        areaAdapter = new AreaAdapter(getApplicationContext(), areaList, streetAdapters);
        list.setAdapter(areaAdapter);
    }

    @UiThread
    void notifyChanged(StreetAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static, so it holds no reference to any activity instance.
     */
    private static final CommonRequest.OnResultListener NO_OP_LISTENER = new CommonRequest.OnResultListener() {
        @Override
        public void result(int flag, String msg, ResultBean resultbean) {
        }
    };

    @Override
    protected void onDestroy() {
        // Replacing the listener drops the singleton's reference to this activity's anonymous
        // listener, so a late response neither touches destroyed views nor keeps the activity
        // alive.
        AreaRequest.getInstance().setOnResultListener(NO_OP_LISTENER);
        super.onDestroy();
    }
}
