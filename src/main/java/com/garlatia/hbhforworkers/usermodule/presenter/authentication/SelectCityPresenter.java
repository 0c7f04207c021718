/*
 * Loads every city from the model, sorts the cities by pinyin initial and lists them with an
 * alphabet side bar that jumps to the first city under a touched letter. initialize builds the
 * letter overlay and an empty adapter, shows a progress dialog and requests "wkm/allCity"; success
 * swaps in the sorted list and rebuilds the adapter. Each new ListAdapter rebuilds alphaIndexer
 * and sections, which the letter listener reads to scroll the list and flash the letter in a
 * floating overlay that a Handler hides 1.5 seconds later. Tapping a row returns that city's name
 * as the activity result and finishes the activity.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.AllCityResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.City;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.model.authentication.SelectCityModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.SelectCityActivity;
import com.garlatia.hbhforworkers.usermodule.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityPresenter extends Presenter<SelectCityActivity,SelectCityModel>
        implements ModelCallBack,AdapterView.OnItemClickListener{



    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Indexed by list position, not by letter: only the row where a new initial begins gets an
     * entry and the rest stay null, so initials A, A, B give ["A", null, "B"].
     */
    private String[] sections;// 存放存在的汉语拼音首字母
    private Handler handler;
    private OverlayThread overlayThread; // 隐藏首字母提示框
    private TextView overlay; // 对话框首字母textview
    public List<City> allCity_lists;
    private List<City> ShowCity_lists;
    private JSONArray chineseCities;
    private ListAdapter adapter;

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the view check, so it closes even when there is
        // no view left to update.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "wkm/allCity":
                allCity_lists = ((AllCityResponseBean)data).getCityList();
                // Sorting has to happen before setViewData, because the adapter finds section
                // starts by comparing each row with the row before it; an unsorted list would give
                // one initial several headers.
                Collections.sort(allCity_lists, comparator);//将data进行排序
                setViewData();
                break;
        }
    }

    /**
     * Orders cities by the first character of their pinyin only, so "beijing" and "baoding"
     * compare equal; Collections.sort is stable, so cities with the same initial keep the order
     * the server sent. A city with an empty pinyin makes substring(0, 1) throw.
     */
    Comparator comparator = new Comparator<City>() {
        @Override
        public int compare(City lhs, City rhs) {
            String a = lhs.getPinyi().substring(0, 1);
            String b = rhs.getPinyi().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected SelectCityModel createModel() {
        return new SelectCityModel();
    }

    @Override
    public void initialize() {
        // The callback has to be set before getAllCity so the model can report back through
        // success or fail, and both of them close the progress dialog opened here.
        model.setModelCallBack(this);
        initData();
        initEvent();
        showProgressViewDialog();
        model.getAllCity("wkm/allCity");
    }

    private void initData() {
        initOverlay();
        allCity_lists = new ArrayList<>();
        ShowCity_lists = new ArrayList<>();
        handler = new Handler();
        alphaIndexer = new HashMap<String, Integer>();
        overlayThread = new OverlayThread();
        // Gives the list an adapter over the still empty list before the data arrives; the adapter
        // is rebuilt once success delivers the cities.
        setViewData();
    }

    private void setViewData() {
        ShowCity_lists = allCity_lists;
        setAdapter();
    }

    private void initEvent() {
        getView().letterListView.setOnTouchingLetterChangedListener(
                new LetterListViewListener());
        getView().personList.setOnItemClickListener(this);
    }

    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    public void initOverlay() {
        // The overlay is added straight to the WindowManager rather than to the activity layout,
        // and it is neither touchable nor focusable, so touches pass through to the list beneath
        // it.
        overlay = (TextView) LayoutInflater.from(getView()).inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        final WindowManager windowManager = (WindowManager) getView().getSystemService(Context.WINDOW_SERVICE);
        final TextView addedOverlay = overlay;
        windowManager.addView(addedOverlay, lp);
        // The overlay window is removed once the activity's decor view detaches, so it does not
        // stay on screen after the activity is gone; the listener also unregisters itself.
        getView().getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                windowManager.removeViewImmediate(addedOverlay);
            }
        });
    }

    /**
     * Builds cities from the JSON array in a string resource, appending "市" to each name and
     * sorting them with the same comparator. If parsing fails partway, the stack trace is printed
     * and the cities parsed so far are returned.
     */
    private ArrayList<City> getCityList() {
        ArrayList<City> cityList = new ArrayList<City>();
        try {
            chineseCities = new JSONArray(getView().getResources().getString(R.string.citys));
            for (int i = 0; i < chineseCities.length(); i++) {
                JSONObject cityObject = chineseCities.getJSONObject(i);
                City cityModel = new City(cityObject.getString("name")+"市", cityObject.getString("pinyin"));
                cityList.add(cityModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(cityList, comparator);
        return cityList;
    }

    private void setAdapter() {
        adapter = new ListAdapter(getView());
        getView().personList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isDoubleClick(view.getId())){
            return;
        }
        Intent intent = new Intent();
        // setViewData makes ShowCity_lists point to this same list, so the tapped position indexes
        // the row that was shown.
        intent.putExtra(UserCode.SELECT_CITY_RESULT, allCity_lists.get(position).name);
        getView().setResult(99,intent);
        getView().finish();
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no cities under them are ignored, so the list does not move and the
            // overlay does not appear.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                getView().personList.setSelection(position);
                // Positions come from alphaIndexer, which only stores rows where sections also has
                // an entry, so the text set here is never null.
                overlay.setText(sections[position]);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first makes each new touch restart the 1.5 second
                // delay, instead of an earlier hide cutting the new letter short.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * ListView的适配器
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        final int VIEW_TYPE = 3;

        public ListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            // Replaces the presenter's index each time an adapter is built, so the side bar always
            // matches the list this adapter shows.
            alphaIndexer = new HashMap<String, Integer>();
            sections = new String[ShowCity_lists.size()];
            // Records the first row of each initial; for pinyins "anshan", "anqing", "beijing"
            // this gives alphaIndexer {A=0, B=2}. Row 0 is compared with " ", which getAlpha never
            // returns, so the first row always starts a section.
            for (int i = 0; i < ShowCity_lists.size(); i++) {
                String currentStr = getAlpha(ShowCity_lists.get(i).getPinyi());
                String previewStr = (i - 1) >= 0 ? getAlpha(ShowCity_lists.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(ShowCity_lists.get(i).getPinyi());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getCount() {
            return ShowCity_lists.size();
        }

        @Override
        public Object getItem(int position) {
            return ShowCity_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_city, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(ShowCity_lists.get(position).getName());
            String currentStr = getAlpha(ShowCity_lists.get(position).getPinyi());
            String previewStr = (position - 1) >= 0 ? getAlpha(ShowCity_lists.get(position - 1).getPinyi()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    /**
     * Maps a pinyin to its section letter: "-" gives "&", a blank string gives "#", a leading
     * ASCII letter is upper-cased ("beijing" gives "B"), and any other first character gives "#".
     */
    private String getAlpha(String str) {
        if (str.equals("-")) {
            return "&";
        }
        if (null == str) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}
