/*
 * Plays the phone's part in tests: registered as the content provider for the call-log authority,
 * it answers queries with the calls recorded here, newest first. call() records a call and then
 * broadcasts the phone-state changes a real call makes. install must run before the app reads the
 * log, and the one instance it returns holds the list for the test.
 */
package com.garlatia.hbhforworkers.mainmodule;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.garlatia.hbhforworkers.AppHarness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The phone's side of a call: its call log (the system's call_log provider) and the call states it broadcasts. */
public class PhoneCalls extends ContentProvider {

    /**
     * Each row follows the column order in query: cached name, number, date, duration, type.
     */
    private final List<Object[]> calls = new ArrayList<>();

    /** Puts the call log in place of the system's. */
    static PhoneCalls install() {
        return Robolectric.setupContentProvider(PhoneCalls.class, CallLog.AUTHORITY);
    }

    /** The user dials the number, talks for the given seconds and hangs up. */
    void call(String number, int seconds) {
        // The cached name is empty, the date is now and the type outgoing; the row is added before
        // the broadcasts, so a receiver reading the log sees it.
        calls.add(new Object[]{"", number, System.currentTimeMillis(), seconds, CallLog.Calls.OUTGOING_TYPE});
        state(TelephonyManager.EXTRA_STATE_OFFHOOK);
        state(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static void state(String state) {
        Application context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Idling after each broadcast lets receivers run before the next state is sent.
        AppHarness.idle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
                CallLog.Calls.TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Adds rows last to first, so the newest call is the first row whatever selection or sort
        // order was asked.
        for (int i = calls.size() - 1; i >= 0; i--) {
            cursor.addRow(calls.get(i));
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
