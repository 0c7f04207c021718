/*
 * Lists the candidate routes for one travel mode from AMap route search results, and opens
 * RouteActivity when a row is tapped. The routeType field (1 bus, 2 drive, 3 walk) decides which
 * of the three path lists RouteAdapter reads, so it must match the list that was filled. Each add
 * method sets the type, refills its list in place, keeps the whole result in a static
 * BaseApplication field, and refreshes the adapter. listView is assigned only in onCreateView, and
 * the add methods and setUserVisibleHint attach the adapter to it, so those calls rely on the view
 * having been created first.
 */
package com.garlatia.hbhforworkers.fragement.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.garlatia.hbhforworkers.entity.map.MyBusRouteResult;
import com.garlatia.hbhforworkers.entity.map.MyDriveRouteResult;
import com.garlatia.hbhforworkers.entity.map.MyWalkRouteResult;

import java.text.DecimalFormat;
import java.util.List;

/***
 * 路线fragement
 */
@SuppressLint("ValidFragment")
public class FragmentRoute extends BaseFragment {
    private ListView listView;
    private RouteAdapter adapter;

    // 1公交 2驾车 3步行
    private int routeType = 1;
    private MyBusRouteResult myBusRouteResult;
    private MyDriveRouteResult myDriveRouteResult;
    private MyWalkRouteResult myWalkRouteResult;

    public FragmentRoute() {
    }

    /**
     * Unchecked cast: the caller's list is stored by reference under the field chosen by
     * routeType, so later add calls clear and refill that same list object. A routeType other than
     * 1 to 3 leaves every list null, which makes getCount return 0.
     */
    public <T> FragmentRoute(int routeType, List<T> paths) {
        this.routeType = routeType;
        if (routeType == 1) {
            busPaths = (List<BusPath>) paths;
        } else if (routeType == 2) {
            drivePaths = (List<DrivePath>) paths;
        } else if (routeType == 3) {
            walkPaths = (List<WalkPath>) paths;
        }
    }

    private BusRouteResult busRouteResult;
    /**
     * Row order in the adapter is the order of these lists, and each click bundle carries a row
     * index into them.
     */
    public List<BusPath> busPaths;
    public List<DrivePath> drivePaths;
    public List<WalkPath> walkPaths;
    private DriveRouteResult driveRouteResult;
    private WalkRouteResult walkRouteResult;

    /**
     * Replaces the bus rows with the paths of a new search, keeping result.getPaths() order so a
     * row's position also indexes into the stored BaseApplication.busRouteResult. The adapter is
     * created on first use and then only notified.
     */
    public void addBusRoutePaths(int routeType,
                                 BusRouteResult result) {
        this.routeType = routeType;
        busPaths.clear();
        busPaths.addAll(result.getPaths());
        BaseApplication.busRouteResult = result;
        if (adapter == null) {
            adapter = new RouteAdapter();
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as addBusRoutePaths for driving results, stored in
     * BaseApplication.driveRouteResult.
     */
    public void addDriveRoutePaths(int routeType,
                                   DriveRouteResult result) {
        this.routeType = routeType;
        drivePaths.clear();
        drivePaths.addAll(result.getPaths());
        BaseApplication.driveRouteResult = result;
        if (adapter == null) {
            adapter = new RouteAdapter();
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same flow as addBusRoutePaths for walking results, stored in
     * BaseApplication.walkRouteResult.
     */
    public void addWalkRoutePAths(int routeType,
                                  WalkRouteResult result) {
        this.routeType = routeType;
        walkPaths.clear();
        walkPaths.addAll(result.getPaths());
        BaseApplication.walkRouteResult = result;
        if (adapter == null) {
            adapter = new RouteAdapter();
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Forces the visible hint before super runs, so the adapter is attached on first display
        // even without a pager setting the hint.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    public boolean hasCreateView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Binds only when the fragment is shown, reported visible and hasCreateView is set; if any
        // of these is false, nothing is bound and only super is called.
        if (isVisibleToUser && isVisible() && hasCreateView) {
            if (adapter == null) {
                adapter = new RouteAdapter();
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // With no container no view is built and listView stays null.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        LayoutInflater mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater
                .inflate(R.layout.fragment_route, container, false);
        listView = (ListView) view.findViewById(R.id.route_lv_list);
        return view;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView mRouteName, mDuration, mDistance, mWalk;
        View mVWalk;

        public static ViewHolder findAndCacheViews(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mRouteName = (TextView) view.findViewById(R.id.itemRoute_tv_routeName);
            viewHolder.mDuration = (TextView) view.findViewById(R.id.itemRoute_tv_durtion);
            viewHolder.mDistance = (TextView) view.findViewById(R.id.itemRoute_tv_distance);
            viewHolder.mVWalk = view.findViewById(R.id.itemRoute_v_walk);
            viewHolder.mWalk = (TextView) view.findViewById(R.id.itemRoute_tv_walk);
            view.setTag(viewHolder);
            return viewHolder;
        }
    }

    /**
     * At most two decimals and no trailing zeros: 12.5 formats as "12.5" and 3.0 as "3".
     */
    public DecimalFormat df = new DecimalFormat("#.##");


    private class RouteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list or an unknown routeType gives zero rows, so the list shows empty instead
            // of failing.
            int count = 0;
            if (routeType == 1) {
                count = busPaths == null ? 0 : busPaths.size();
            } else if (routeType == 2) {
                count = drivePaths == null ? 0 : drivePaths.size();
            } else if (routeType == 3) {
                count = walkPaths == null ? 0 : walkPaths.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return routeType == 1 ? busPaths.get(position) :
                    routeType == 2 ? drivePaths.get(position) :
                            routeType == 3 ? walkPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflated without a parent; the ListView supplies layout params when it adds the
                // row.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_route, null);
                viewHolder = ViewHolder.findAndCacheViews(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (routeType == 1) {
                BusPath busPath = busPaths.get(position);
                System.out.println(busPath);
                // Duration is in seconds: 5430 gives hours 1, remainder 1830, minutes 30, shown as
                // "1小时30分钟"; under an hour only minutes are shown, and leftover seconds are
                // dropped.
                int hours = (int) (busPath.getDuration() / 3600);
                int minutes = (int) (busPath.getDuration() % 3600);
                minutes = minutes / 60;
                if (hours == 0)
                    viewHolder.mDuration.setText(minutes + "分钟");
                else
                    viewHolder.mDuration.setText(hours + "小时" + minutes + "分钟");
                // Distance in metres is shown in kilometres: 12500 becomes "12.5公里".
                viewHolder.mDistance.setText(df.format((busPath.getDistance() / 1000.0F)) + "公里");
                viewHolder.mWalk.setText("步行" + (int) busPath.getWalkDistance() + "米");
                viewHolder.mWalk.setVisibility(View.VISIBLE);
                List<BusStep> steps = busPath.getSteps();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < steps.size(); i++) {
                    BusStep busStep = steps.get(i);
                    String name = null;
                    int index = 0;
                    // If getBusLine or the name lookup throws, the exception is swallowed and name
                    // stays null, so that step adds nothing to the title.
                    try {
                        name = busStep.getBusLine().getBusLineName();
                        index = name.indexOf("(");
                        if (index < 0)
                            index = name.length();
                    } catch (Exception e) {

                    }

                    // index is 0 for an empty name or one starting with "(", and such names are
                    // skipped; only the first kept name goes in without a leading "-".
                    if (index != 0 && name != null) {
                        if (sb.length() == 0 || name.equals(""))
                            sb.append(name.substring(0, index));
                        else
                            sb.append("-" + name.substring(0, index));
                    }
                }
                sb.replace(sb.length(), sb.length(), "");
                viewHolder.mVWalk.setVisibility(View.VISIBLE);
                viewHolder.mRouteName.setText(sb.toString());

                // A recycled row may have been bound to another mode or position, so the listener
                // is set again on every bind; position is final so the click sends the index of
                // this binding.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("routeType", 1);
                        bundle.putInt("position", position);
                        startActivity(RouteActivity.class, bundle);
                    }
                });
            } else if (routeType == 2) {
                // Driving rows show duration and distance as for bus, but no walking distance, and
                // the title comes from road names.
                DrivePath drivePath = drivePaths.get(position);
                System.out.println(drivePath);
                int hours = (int) (drivePath.getDuration() / 3600);
                int minutes = (int) (drivePath.getDuration() % 3600);
                minutes = minutes / 60;
                if (hours == 0)
                    viewHolder.mDuration.setText(minutes + "分钟");
                else
                    viewHolder.mDuration.setText(hours + "小时" + minutes + "分钟");
                viewHolder.mDistance.setText(df.format((drivePath.getDistance() / 1000)) + "公里");
                List<DriveStep> steps = drivePath.getSteps();
                String name1 = null;
                String name2 = null;
                // Collects the first two non-empty road names in step order; the loop breaks when
                // it reaches a third non-empty road.
                for (int i = 0; i < steps.size(); i++) {
                    DriveStep driveStep = steps.get(i);
                    if (driveStep.getRoad() == null || driveStep.getRoad().equals(""))
                        continue;
                    if (name1 == null)
                        name1 = driveStep.getRoad();
                    else if (name2 == null)
                        name2 = driveStep.getRoad();
                    else if (name1 != null && name2 != null)
                        break;
                }
                // Two roads give "途径 A 和 B", one gives "途径 A", and none (every road empty or null)
                // gives the nearby-destination text.
                if (name1 == null && name2 != null)
                    viewHolder.mRouteName.setText("途径 " + name2);
                else if (name1 != null && name2 == null)
                    viewHolder.mRouteName.setText("途径 " + name1);
                else if (name1 == null && name2 == null)
                    viewHolder.mRouteName.setText("目的地就在附近");
                else
                    viewHolder.mRouteName.setText("途径 " + name1 + " 和 " + name2);


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("routeType", 2);
                        bundle.putInt("position", position);
                        startActivity(RouteActivity.class, bundle);
                    }
                });
            } else if (routeType == 3) {
                // Walking rows use the same duration, distance and two-road title logic as driving
                // rows, over WalkStep roads.
                WalkPath walkPath = walkPaths.get(position);
                System.out.println(walkPath);
                int hours = (int) (walkPath.getDuration() / 3600);
                int minutes = (int) (walkPath.getDuration() % 3600);
                minutes = minutes / 60;
                if (hours == 0)
                    viewHolder.mDuration.setText(minutes + "分钟");
                else
                    viewHolder.mDuration.setText(hours + "小时" + minutes + "分钟");
                viewHolder.mDistance.setText(df.format((walkPath.getDistance() / 1000)) + "公里");
                List<WalkStep> steps = walkPath.getSteps();
                String name1 = null;
                String name2 = null;
                for (int i = 0; i < steps.size(); i++) {
                    WalkStep walkStep = steps.get(i);
                    if (walkStep.getRoad() == null || walkStep.getRoad().equals(""))
                        continue;
                    if (name1 == null)
                        name1 = walkStep.getRoad();
                    else if (name2 == null)
                        name2 = walkStep.getRoad();
                    else if (name1 != null && name2 != null)
                        break;
                }

                if (name1 == null && name2 != null)
                    viewHolder.mRouteName.setText("途径 " + name2);
                else if (name1 != null && name2 == null)
                    viewHolder.mRouteName.setText("途径 " + name1);
                else if (name1 == null && name2 == null)
                    viewHolder.mRouteName.setText("目的地就在附近");
                else
                    viewHolder.mRouteName.setText("途径 " + name1 + " 和 " + name2);

                // Sends routeType 3 and the row index; bus and drive rows send 1 and 2 the same
                // way.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("routeType", 3);
                        bundle.putInt("position", position);
                        startActivity(RouteActivity.class, bundle);
                    }
                });
            }
            // The same row view is returned on every path, filled for whichever routeType is
            // current.
            return convertView;
        }
    }
}
