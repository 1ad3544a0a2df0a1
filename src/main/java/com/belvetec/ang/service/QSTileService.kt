/*
 * Keeps a quick-settings tile in step with the core: each time listening starts it reads the
 * running state once, then follows V2RayServiceManager's start and stop broadcasts until listening
 * stops. A click acts on the tile's shown state rather than asking the core.
 */
package com.belvetec.ang.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import com.belvetec.ang.FstMainActivityApiHelper
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import io.github.alrerel.igniterfst.R

/** Quick-settings tile: shows whether the proxy runs, and starts or stops it on a click. */
class QSTileService : TileService() {
    /**
     * Non-null only between onStartListening and onStopListening, so the same receiver object can
     * be unregistered.
     */
    private var mMsgReceive: BroadcastReceiver? = null

    private fun setState(state: Int) {
        // Without a tile the call does nothing.
        val tile = FstMainActivityApiHelper.getQsTile(this) ?: return
        tile.state = state
        // While running the label is the server's remarks ("FST <line> connected").
        val remarks = if (state == Tile.STATE_ACTIVE) MmkvManager.decodeSelectedServer()?.remarks else null
        // Inactive, or active with no stored server, shows the app name.
        tile.label = remarks ?: FstMainActivityApiHelper.getString(this, R.string.app_name)
        tile.updateTile()
    }

    override fun onStartListening() {
        super.onStartListening()
        setState(if (V2RayServiceManager.isRunning(this)) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                // A missing extra reads as 0, which matches no case, so unknown keys leave the
                // tile as it is.
                when (intent?.getIntExtra("key", 0)) {
                    V2RayServiceManager.MSG_STATE_START_SUCCESS -> setState(Tile.STATE_ACTIVE)
                    V2RayServiceManager.MSG_STATE_START_FAILURE,
                    V2RayServiceManager.MSG_STATE_STOP_SUCCESS -> setState(Tile.STATE_INACTIVE)
                }
            }
        }
        val filter = IntentFilter(V2RayServiceManager.ACTION_ACTIVITY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            FstMainActivityApiHelper.registerTileReceiverWithFlags(this, receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            FstMainActivityApiHelper.registerTileReceiver(this, receiver, filter)
        }
        mMsgReceive = receiver
    }

    override fun onStopListening() {
        super.onStopListening()
        mMsgReceive?.let { FstMainActivityApiHelper.unregisterTileReceiver(this, it) }
        mMsgReceive = null
    }

    override fun onClick() {
        super.onClick()
        val tile = FstMainActivityApiHelper.getQsTile(this) ?: return
        val context = FstMainActivityApiHelper.getApplicationContext(this)
        // Active stops the core and tunnel; inactive or unavailable starts in the mode that
        // "pref_mode" picks.
        if (tile.state == Tile.STATE_ACTIVE) {
            Utils.stopVServiceStatic(context)
        } else {
            V2RayServiceManager.startV2Ray(context)
        }
    }
}
