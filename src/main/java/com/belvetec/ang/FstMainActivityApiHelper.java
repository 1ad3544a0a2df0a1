/*
 * Static wrappers around platform calls used by other classes, each marked @DoNotInline so the
 * shrinker keeps the API-specific call inside its own method instead of copying it into callers.
 * Callers choose when to use them, as FstMainActivity does for the flagged receiver call on API 26
 * and above.
 */
package com.belvetec.ang;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Network;
import android.os.LocaleList;
import android.service.quicksettings.Tile;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvetec.ang.service.QSTileService;
import com.belvetec.ang.service.V2RayVpnService;

import java.util.Locale;

public final class FstMainActivityApiHelper {

    /**
     * Calls the registerReceiver overload that takes export flags; FstMainActivity passes
     * RECEIVER_NOT_EXPORTED.
     */
    @DoNotInline
    public static Intent registerActivityReceiver(@NonNull FstMainActivity activity, @Nullable BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    @DoNotInline
    public static Intent registerApplicationReceiver(@NonNull FstApplication application, @Nullable BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags) {
        return application.registerReceiver(receiver, filter, flags);
    }

    @DoNotInline
    public static NotificationChannel createNotificationChannel(@NonNull String id, @NonNull CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @DoNotInline
    public static LocaleList createLocaleList(@NonNull Locale[] list) {
        return new LocaleList(list);
    }

    @DoNotInline
    public static boolean setUnderlyingNetworks(@NonNull V2RayVpnService service, @Nullable Network[] networks) {
        return service.setUnderlyingNetworks(networks);
    }

    /**
     * Uses the flagless registerReceiver; the lint warning about missing flags is suppressed on
     * the local variable.
     */
    @DoNotInline
    public static Intent registerTileReceiver(@NonNull QSTileService qsTileService, @Nullable BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        @SuppressLint("UnspecifiedRegisterReceiverFlag")  Intent  intent = qsTileService.registerReceiver(receiver, filter);
        return intent;
    }

    @DoNotInline
    public static void unregisterTileReceiver(QSTileService tileService, BroadcastReceiver receiver) {
        tileService.unregisterReceiver(receiver);
    }

    @DoNotInline
    public static Tile getQsTile(QSTileService tileService) {
        // The lint permission warning for getQsTile is suppressed on this call.
        @SuppressLint("MissingPermission") Tile tile = tileService.getQsTile();
        return tile;
    }

    /**
     * The flagged counterpart of registerTileReceiver for the tile service.
     */
    @DoNotInline
    public static Intent registerTileReceiverWithFlags(@NonNull QSTileService qsTileService, @Nullable BroadcastReceiver receiver, @NonNull IntentFilter filter, int flag) {
        return qsTileService.registerReceiver(receiver, filter, flag);
    }

    @DoNotInline
    public static Context getApplicationContext(@NonNull QSTileService qsTileService) {
        return qsTileService.getApplicationContext();
    }

    @DoNotInline
    public static String getString(@NonNull QSTileService qsTileService, int id) {
        return qsTileService.getString(id);
    }

    @DoNotInline
    public static void noOp() {
        // Do nothing
    }

    public static void noOpSecond() {
        // Do nothing
    }
}
