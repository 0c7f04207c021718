/*
 * Lets a worker change their address. The stored area is shown on open, a map screen returns a
 * chosen Area, and commit sends an edited copy through EditUserRequest. selectArea stays null
 * until the map screen returns, and commit is refused until then. Only after the server reports
 * success are the new fields copied into mUser and the screen closed; on failure the button is
 * re-enabled for another try.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.map.AddressActivity_;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.EditUserRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_location)
public class ChangeLocationActivity extends BaseActivity {

	/**
	 * Request code for launching AddressActivity_; activityResult is bound to the same value.
	 */
	private final static int ADDRESS_REQUEST_CODE = 110;

	@ViewById(R.id.changeLocation_tv_location)
	TextView tvLocation;
	@ViewById(R.id.changeLocation_et_address)
	EditText etAddress;
	@ViewById(R.id.changeLocation_btn_commit)
	Button btnCommit;

	/**
	 * Area picked on the map. It stays null until a RESULT_OK return, and btnCommitClick will not
	 * submit without it.
	 */
	Area selectArea;

	@ViewById(R.id.title_name)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("修改地址");
	}

	@ViewById(R.id.title_bank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@Click(R.id.changeLocation_rl_location)
	void changeLocationClick() {
		Intent intent = new Intent(ChangeLocationActivity.this, AddressActivity_.class);
		startActivityForResult(intent, ADDRESS_REQUEST_CODE);
	}

	@Click(R.id.changeLocation_btn_commit)
	void btnCommitClick() {
		if (selectArea != null) {
			// The new area goes on a copy; the user's own area takes it only once the server accepts it.
			User user = new User();
			user.getArea().setProvince(selectArea.getProvince());
			user.getArea().setCity(selectArea.getCity());
			user.getArea().setDistrict(selectArea.getDistrict());
			user.getArea().setStreet(selectArea.getStreet());
			// The street address is taken from the edit box rather than from selectArea, so any
			// text the worker types after picking on the map is what gets sent.
			user.getArea().setAddress(etAddress.getText().toString().trim());
			user.getArea().setAddressLng(selectArea.getLng());
			user.getArea().setAddressLat(selectArea.getLat());
			btnCommit.setBackgroundResource(R.drawable.btn_gray);
			btnCommit.setClickable(false);
			changeAddress(user);
		} else {
			toastIfActive("必须先从地图中选取坐标");
		}
	}

	@AfterViews
	void AfterViews() {
		// Shows the stored area with spaces between its parts, while initAddress joins a picked
		// area with no separators.
		tvLocation.setText(mUser.getArea().getProvince() + " "
				+ mUser.getArea().getCity() + " "
				+ mUser.getArea().getDistrict() + " "
				+ mUser.getArea().getStreet());
		etAddress.setText(mUser.getArea().getAddress());
		etAddress.setSelection(etAddress.getText().toString().trim().length());
	}

	@OnActivityResult(ADDRESS_REQUEST_CODE)
	void activityResult(int resultCode, Intent data) {
		if (RESULT_OK == resultCode) {
			// The map screen returns its pick as a Serializable under "area". initAddress then
			// overwrites both the label and the address box with it.
			selectArea = (Area) data.getSerializableExtra("area");
			initAddress();
		}
	}

	@UiThread
	void initAddress() {
		tvLocation.setText(selectArea.getProvince() + selectArea.getCity()
				+ selectArea.getDistrict() + selectArea.getStreet());
		etAddress.setText(selectArea.getAddress());
		etAddress.setSelection(etAddress.getText().toString().trim().length());
	}

	void changeAddress(final User user) {
		showProgressView();
		EditUserRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {
					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						if (flag == Constants.FLAG_SUCCESS) {
							// mUser changes only here, after success, so a rejected request leaves
							// the stored address untouched. Longitude and latitude are copied
							// along with the text fields before the screen finishes.
							mUser.getArea().setAddress(user.getArea().getAddress());
							mUser.getArea().setProvince(user.getArea().getProvince());
							mUser.getArea().setCity(user.getArea().getCity());
							mUser.getArea().setDistrict(user.getArea().getDistrict());
							mUser.getArea().setStreet(user.getArea().getStreet());
							mUser.getArea().setAddressLng(user.getArea().getAddressLng());
							mUser.getArea().setAddressLat(user.getArea().getAddressLat());
							dismissProgressView();
							finish();
						} else {
							// Failure restores the button that btnCommitClick disabled, so the
							// worker can submit again.
							btnCommit.setBackgroundResource(R.drawable.btn_orange);
							btnCommit.setClickable(true);
							toastIfActive(msg);
							dismissProgressView();
						}
					}
				});
		EditUserRequest.getInstance().editUserRequest(getApplicationContext(), user, 4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
