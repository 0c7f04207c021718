/*
 * Stand-in for Umeng push's com.umeng.message.PushAgent (the served push SDKs 4.2.0/6.0.1 lack
 * removeAlias and fail verification on HotSpot). There is no Umeng push server here: the
 * stand-in is the push channel itself. It registers with a device token of its own (kept in
 * SharedPreferences), keeps the aliases the app adds, keeps the notification settings and the
 * handlers the app registers, and delivers a message handed to it:
 * messageArrived(UMessage) passes it to the UmengMessageHandler and shows the notification it
 * returns; notificationClicked(UMessage) passes it to the UmengNotificationClickHandler.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static final String PREFS_NAME = "umeng_push_standin";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_ALIASES = "aliases";

    private static PushAgent sInstance;

    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private int muteDurationSeconds;
    private long lastArrival;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Gives this device its token (made once, then kept) and reports it. */
    public void register(IUmengRegisterCallback callback) {
        String token = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    /** Binds alias (of the given type) to this device. */
    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, true, callback);
    }

    /** Unbinds alias (of the given type) from this device. */
    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        changeAlias(alias, aliasType, false, callback);
    }

    /** 0 = as the system decides, 1 = on, 2 = off (as the three settings below). */
    public void setNotificationPlaySound(int notificationPlaySound) {
        this.notificationPlaySound = notificationPlaySound;
    }

    public void setNotificationPlayLights(int notificationPlayLights) {
        this.notificationPlayLights = notificationPlayLights;
    }

    public void setNotificationPlayVibrate(int notificationPlayVibrate) {
        this.notificationPlayVibrate = notificationPlayVibrate;
    }

    /** Messages arriving within this many seconds of the last one are shown without sound. */
    public void setMuteDurationSeconds(int muteDurationSeconds) {
        this.muteDurationSeconds = muteDurationSeconds;
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    /**
     * A push message arrives: the registered message handler builds its notification, which is
     * shown (unless the handler returns null) with the sound / lights / vibration settings.
     * Returns that notification.
     */
    @SuppressWarnings("deprecation")
    public Notification messageArrived(UMessage message) {
        Notification notification = messageHandler.getNotification(context, message);
        long now = System.currentTimeMillis();
        boolean muted = now - lastArrival < muteDurationSeconds * 1000L;
        lastArrival = now;
        if (notification != null) {
            notification.defaults = applySetting(notification.defaults, notificationPlaySound, Notification.DEFAULT_SOUND);
            notification.defaults = applySetting(notification.defaults, notificationPlayLights, Notification.DEFAULT_LIGHTS);
            notification.defaults = applySetting(notification.defaults, notificationPlayVibrate, Notification.DEFAULT_VIBRATE);
            if (muted) {
                notification.defaults &= ~Notification.DEFAULT_SOUND;
                notification.sound = null;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                int id = message.msg_id != null ? message.msg_id.hashCode() : (int) System.currentTimeMillis();
                manager.notify(id, notification);
            }
        }
        return notification;
    }

    /** The user taps a push notification: the registered click handler deals with it. */
    public void notificationClicked(UMessage message) {
        notificationClickHandler.dealWithCustomAction(context, message);
    }

    private static int applySetting(int defaults, int setting, int flag) {
        if (setting == 1) {
            return defaults | flag;
        }
        if (setting == 2) {
            return defaults & ~flag;
        }
        return defaults;
    }

    private void changeAlias(String alias, String aliasType, boolean add, UTrack.ICallBack callback) {
        boolean ok = alias != null && aliasType != null;
        if (ok) {
            Set<String> aliases = new HashSet<>(prefs.getStringSet(KEY_ALIASES, new HashSet<String>()));
            String entry = aliasType + ":" + alias;
            if (add) {
                aliases.add(entry);
            } else {
                ok = aliases.remove(entry);
            }
            prefs.edit().putStringSet(KEY_ALIASES, aliases).apply();
        }
        if (callback != null) {
            callback.onMessage(ok, ok ? (add ? "alias added" : "alias removed")
                    : (alias == null || aliasType == null ? "alias or type is empty" : "alias was not bound"));
        }
    }
}
