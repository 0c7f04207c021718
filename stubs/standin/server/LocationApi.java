/*
 * Stand-in for the back end's location reports (base/workerLocation): app/SubmitGpsService sends
 * each fix of the logged-in worker, and the server keeps it as the worker's longitude and latitude
 * (the fields the seed users have, which sp/userinfo returns).
 */
package standin.server;

import com.google.gson.JsonObject;

import standin.server.StandInServer.Access;

final class LocationApi {

    void register(StandInServer server) {
        server.route("base/workerLocation", Access.USER, false, this::workerLocation);
    }

    /** {userid, token, lng, lat} -> flag 1; the worker's last location becomes the fix. */
    private JsonObject workerLocation(ApiCall call) {
        double lng = coordinate(call, "lng");
        double lat = coordinate(call, "lat");
        call.user.addProperty("longitude", lng);
        call.user.addProperty("latitude", lat);
        return ApiCall.reply(1, "提交成功");
    }

    private static double coordinate(ApiCall call, String name) {
        String text = call.required(name, "经纬度不能为空");
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiCall.Refusal(0, "经纬度格式错误");
        }
    }
}
