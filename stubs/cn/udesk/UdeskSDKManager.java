/*
 * Stand-in for the Udesk SDK's cn.udesk.UdeskSDKManager (not served by any registry). The Udesk
 * customer-service chat can't be had: the stand-in keeps the customer token the app sets (in
 * PreferenceHelper file "init_base_name", key "sdktoken", where the app reads it), has no
 * messages (unread count 0), and opening the chat only says that it is not available.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UdeskSDKManager {

    private static final String TAG = "UdeskStandIn";
    private static final String FILE = "init_base_name";
    private static final String KEY_SDK_TOKEN = "sdktoken";

    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    private UdeskSDKManager() {
    }

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    /** Sets who chats: sdkToken identifies the customer. */
    public void initCustomer(Context context, String sdkToken) {
        PreferenceHelper.write(context.getApplicationContext(), FILE, KEY_SDK_TOKEN, sdkToken);
    }

    /** Messages of the current chat not read yet; the stand-in receives none. */
    public int getCurrentConnectUnReadMsgCount(Context context, String sdkToken) {
        return 0;
    }

    /** Opens the chat with the agents of groupId about the order (may be null). */
    public void entryChat(Context context, String groupId, String orderNo) {
        String sdkToken = PreferenceHelper.readString(context.getApplicationContext(), FILE, KEY_SDK_TOKEN);
        Log.i(TAG, "entryChat group=" + groupId + " order=" + orderNo + " customer=" + sdkToken);
        Toast.makeText(context, sdkToken == null ? "客服尚未初始化" : "在线客服暂不可用",
                Toast.LENGTH_SHORT).show();
    }
}
