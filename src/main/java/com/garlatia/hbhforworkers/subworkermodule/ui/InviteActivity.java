/*
 * Shows the invitations passed in the intent extra invite_leader and keeps the index of the chosen
 * entry. The user can then join that team through presenter.intoTeam, or continue alone to
 * RoleAgreementActivity with isFromMain forwarded. The back key is swallowed, so the screen closes
 * only when the closeInviteActivity event arrives.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.InviteData;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.subworkermodule.presenter.InvitePresenter;
import com.garlatia.hbhforworkers.usermodule.adapter.InviteAdapter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description: 合作邀请Activity
 */
public class InviteActivity extends BaseActivity<InviteActivity, InvitePresenter> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "InviteActivity";

    private TextView title;

    private TextView team;
    private TextView alone;
    private ListView listView;
    private InviteAdapter adapter;
    private ArrayList<InviteData> lists;
    public boolean isFromMain = false;
    /**
     * Index of the selected invitation. It defaults to 0, so the first entry is used if the user
     * never picks one. Both onItemClick and the adapter's check callback write it.
     */
    private int position;

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {

        title = (TextView) genericFindViewById(R.id.tv_titlename);
        title.setText("合作邀请");
        team = (TextView) genericFindViewById(R.id.invite_activity_add_team);
        alone = (TextView) genericFindViewById(R.id.invite_activity_alone);
        listView = (ListView) genericFindViewById(R.id.invite_activity_listview);
        team.setOnClickListener(this);
        alone.setOnClickListener(this);
        // An unchecked cast of the serializable extra. It is null when the extra is absent.
        lists = (ArrayList<InviteData>) getIntent().getSerializableExtra("invite_leader");
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        LogUtil.e("工长数据 = ", "" + (lists == null ? 0 : lists.size()));
        // An empty list hides the ListView. A null list leaves it visible and gives the adapter
        // null.
        if (lists != null) {
            if (lists.size() > 0) {
            } else {
                listView.setVisibility(View.GONE);
            }
        }
        adapter = new InviteAdapter(lists, InviteActivity.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The check callback of a row does the same as a row click: it stores the index and
        // redraws the highlight.
        adapter.setOncheckChanged(new InviteAdapter.OnMyCheckChangedListener() {
            @Override
            public void setSelectID(int id) {
                position = id;
                adapter.setSelectID(id);
                adapter.notifyDataSetChanged();
            }

        });

    }

    @Override
    protected void initEvent() {
        team.setOnClickListener(this);
        alone.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected InvitePresenter createPresenter() {
        return new InvitePresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "closeInviteActivity":
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // A repeat click on the same view is dropped with no message.
        if (isDoubleClick(v.getId())) {//不重复点击
            return;
        }
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.invite_activity_add_team:

                // Sends the id of the selected invitation. With a null or empty list, this get
                // throws.
                presenter.intoTeam("wkm/intoteamInviteActivity", lists.get(position).id);

                break;
            case R.id.invite_activity_alone:
                // Opens RoleAgreementActivity with isFromMain forwarded and leaves this activity
                // open.
                LaunchUtil.getInstance(this).putExtra("isFromMain", isFromMain).startActivity(RoleAgreementActivity.class);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;
        adapter.setSelectID(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the user has to pick one of the two buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//禁用返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
