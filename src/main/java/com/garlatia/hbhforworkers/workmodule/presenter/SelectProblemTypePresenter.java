/*
 * Loads the reason codes from "base/codelist" and shows a single-choice list, filtered by the step
 * value held by the activity. initialize sets the callback, builds and registers the adapter, then
 * requests the data. The response flows from success through updateReason into the adapter.
 * Tapping a row marks it selected, posts it as a "getWorkResonWorkCommitActivity" event and
 * finishes the activity.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemReasonProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.model.SelectProblemTypeModel;
import com.garlatia.hbhforworkers.workmodule.ui.SelectProblemTypeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择问题原因Presenter
 */
public class SelectProblemTypePresenter extends Presenter<SelectProblemTypeActivity,
		SelectProblemTypeModel> implements ModelCallBack, OnClickByViewIdListener {
	
	private RecyclerAdapter reasonAdapter;
	private LinearLayoutManager layoutManager;
	
	/**
	 * Holds the latest parsed response that updateReason filters.
	 */
	private CodeList codeList;
	private ItemReasonModel lastReason = null;
	/**
	 * Position of the selected row, or -1 when nothing is selected yet.
	 */
	private int lastPosition = -1;
	private List itemList;
	
	@Override
	public void success(String tag, Object data) {
		// Returns without dismissing progress when the view is already gone.
		if (getView() == null) {
			return;
		}
		dismissProgressViewDialog();
		
		switch (tag) {
			case "base/codelist":
				codeList = GsonUtils.fromJson((String) data, CodeList.class);
				updateReason();
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void fail(String msg) {
		dismissProgressViewDialog();
		ToastUtils.showShort(msg);
		postEvent("Error", msg);
	}
	
	@Override
	protected SelectProblemTypeModel createModel() {
		return new SelectProblemTypeModel();
	}
	
	@Override
	public void initialize() {
		model.setModelCallBack(this);
		initViews();
		registerModel();
		initEvent();
		initData();
	}
	
	private void initViews() {
		reasonAdapter = new RecyclerAdapter(getView());
		layoutManager = new LinearLayoutManager(getView());
		getView().srvReasons.setLayoutManager(layoutManager);
		getView().srvReasons.setAdapter(reasonAdapter);
	}
	
	private void initData() {
		getWorkReasons();
	}
	
	private void initEvent() {
		reasonAdapter.setOnClickByViewIdListener(this);
	}
	
	private void registerModel() {
		reasonAdapter.register(ItemReasonModel.class, new ItemReasonProvider());
	}
	
	@Override
	public void clickByViewId(View view, Object object, int pos) {
		if (isDoubleClick(view.getId())) {
			return;
		}
		UmengUtil.onEvent(getView(), "SelectProblemTypeActivity", view);
		if (view.getId() == R.id.layout) {
			// Tapping the already-selected row does nothing, so no duplicate event is posted.
			if (lastPosition == pos) {
				return;
			} else {
				// Clears the previous selection and redraws its row before the new one is marked.
				if (lastReason != null) {
					lastReason.setSelected(false);
					reasonAdapter.notifyItemChanged(lastPosition);
				}
			}
			lastPosition = pos;
			lastReason = (ItemReasonModel) object;
			lastReason.setSelected(true);
			reasonAdapter.notifyItemChanged(pos);
			// The event carries the selected ItemReasonModel, holding its name and value.
			postEvent("getWorkResonWorkCommitActivity", lastReason);
			getView().finish();
		}
	}
	
	public void getWorkReasons() {
		model.getWorkReasons("base/codelist");
	}
	
	private void updateReason() {
		itemList = new ArrayList();
		// A null or empty response still reaches setData with an empty list, which clears the
		// adapter.
		if (codeList != null && codeList.getCodeList().size() > 0) {
			for (int i = 0; i < codeList.getCodeList().size(); i++) {
				CodeInfo codeInfo = codeList.getCodeList().get(i);
				// This writes to the activity's step field, so a FINISH_1 step stays FINISH_2 for
				// later checks and the FINISH_2 reasons are shown.
				if (getView().step == TaskCode.TASK_STEP_FINISH_1) {
					//步骤6按步骤7的原因显示
					getView().step = TaskCode.TASK_STEP_FINISH_2;
				}
				// Step -1 keeps entries whose content4 contains any digit 4 to 8. Other steps use
				// a substring test, so content4 "2,3" matches step 3. At -1 with none of those
				// digits, the else branch tests for the text "-1".
				if (getView().step == -1
						&& (codeInfo.getContent4().contains("4") ||
						codeInfo.getContent4().contains("5") ||
						codeInfo.getContent4().contains("6") ||
						codeInfo.getContent4().contains("7") ||
						codeInfo.getContent4().contains("8"))) {
					ItemReasonModel itemReasonModel = new ItemReasonModel();
					itemReasonModel.setReason(codeInfo.getName());
					itemReasonModel.setReasonId(codeInfo.getValue());
					itemReasonModel.setSelected(false);
					itemList.add(itemReasonModel);
				} else if (codeInfo.getContent4().contains(String.valueOf(getView().step))) {
					ItemReasonModel itemReasonModel = new ItemReasonModel();
					itemReasonModel.setReason(codeInfo.getName());
					itemReasonModel.setReasonId(codeInfo.getValue());
					itemReasonModel.setSelected(false);
					itemList.add(itemReasonModel);
				}
				
			}
		}
		// Replaces the whole adapter data with the filtered items.
		reasonAdapter.setData(itemList);
	}
}
