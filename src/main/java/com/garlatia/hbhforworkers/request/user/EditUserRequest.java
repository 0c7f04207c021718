/*
 * Sends a single-field profile edit to "sp/edituser". pos picks which field of the given user goes
 * into the body, next to the cached user's token and id. On success, result ignores the response
 * and starts a UserInfoRequest refresh of the cached user, then notifies the listener either way.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class EditUserRequest extends CommonRequest {

    private static EditUserRequest mInstance;

    public EditUserRequest() {
    }

    public static EditUserRequest getInstance() {

        if (mInstance == null) {
            synchronized (EditUserRequest.class) {
                if (mInstance == null) {
                    mInstance = new EditUserRequest();
                }
            }
        }

        return mInstance;
    }

    /**
     * 编辑用户信息
     *
     * @param context
     * @param user
     * @param pos 要修改的字段
     */
    public void editUserRequest(Context context, User user, int pos) {
        // Token and userid come from the cached user, while the edited values come from the user
        // argument. The last argument of request uses the argument's user id.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mUser.getSecurity().getToken());
        map.put("userid", mUser.getSecurity().getUserId());

        // Values 1 to 6 each add their field or fields, with 4 adding three: jd, wd and addr. Any
        // other pos sends only token and userid.
        switch (pos) {

            case 1:

                map.put("relaTel", user.getRelaTel());

                break;

            case 2:

                map.put("sex", user.getAuth().getSex());

                break;
            case 3:

                // If RegIDCard.isNumeric rejects the idenNo, nothing is added and the edit goes
                // out with only token and userid.
                if (RegIDCard.isNumeric(user.getAuth().getIdenNo())) {

                    map.put("idenNo", user.getAuth().getIdenNo());
                }

                break;

            case 4:

                map.put("jd", user.getArea().getAddressLng());
                map.put("wd", user.getArea().getAddressLat());
                map.put("addr", user.getArea().getAddress());

                break;

            case 5:

                map.put("workerName", user.getWorkerName());

                break;
            case 6:

                // Sent as a string, so a getIsReceiveOrder() of 1 becomes "1". The key
                // isReviceOrder is the same one MyStatRequest reads.
                map.put("isReviceOrder", String.valueOf(user.getWorkerState().getIsReceiveOrder()));

                break;


            default:
                break;
        }

        request(context, HashUtil.mapToJson(map).toString(), "sp/edituser", user.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        if (flag == Constants.FLAG_SUCCESS) {
            //成功,更新所有信息

            UserInfoRequest.getInstance().userInfoRequest(mContext, mUser);

        }

        // This class puts no user into bean; any refreshed data comes from UserInfoRequest.
        mOnResultListener.result(flag, msg, bean);
    }
}
