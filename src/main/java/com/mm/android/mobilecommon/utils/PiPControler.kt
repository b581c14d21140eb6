/*
 * Drives picture-in-picture for one activity. Entering PiP and each action setter push params
 * through one lazily created builder; each setter installs a single RemoteAction that broadcasts
 * pip_control with a control_type extra, and the receiver registered by
 * onPictureInPictureModeChanged forwards that broadcast to a PiPActionListener. The constructor
 * subscribes to EventBus so that postClosePreviewEvent can finish the activity while it is in PiP,
 * and release() removes that subscription and any receiver.
 */
package com.mm.android.mobilecommon.utils

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational

import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes

import com.lc.pip.Lifecycle
import com.lc.pip.PiPControlerPictureInPictureReceiver
import com.lc.pip.PiPControlerPipParamBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PiPControler(private var activity: ComponentActivity) {

    /**
     * Non-null only while registered with the activity; it is set back to null after unregistering
     * so it is never unregistered twice.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * One instance, created on first use, serves enterPictureInPicture and both action setters.
     */
    private val pipParamBuilder by lazy(PiPControlerPipParamBuilder)

    /**
     * Holds at most one action, because each setter clears it before adding, so setting the
     * secondary action drops the primary one.
     */
    private val actions = arrayListOf<RemoteAction>()

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun finishActivity() {
        activity.finish()
    }

    fun isInPictureInPictureMode(): Boolean {
        return if (isSupported(activity)) {
            return activity.isInPictureInPictureMode
        } else {
            false
        }
    }

    fun enterPictureInPicture(numerator: Int, denominator: Int) : Boolean{
        if (!isSupported(activity)) {
            return false
        }
        val rational = Rational(numerator, denominator)
        pipParamBuilder.setAspectRatio(rational).build()
        // Returns the activity's own result, so false can also mean the system did not enter
        // picture-in-picture.
        return activity.enterPictureInPictureMode(pipParamBuilder.build())
    }

    fun release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver)
            receiver = null
        }
        actions.clear()
    }

    fun setPrimaryAction(@DrawableRes iconId: Int, title: String) {
        if (!isSupported(activity)) {
            return
        }
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there and FLAG_UPDATE_CURRENT below that level.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE;
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 1 and control_type 1 mark the primary action. PendingIntent matching
        // ignores extras, so the request code keeps this intent apart from the secondary one,
        // which uses 2.
        val pendingIntent = PendingIntent.getBroadcast(activity,
            1, Intent("pip_control").putExtra("control_type", 1),
            flag);
        val icon = Icon.createWithResource(activity, iconId)
        actions.clear()
        actions.add(RemoteAction(icon, title, title, pendingIntent))
        pipParamBuilder.setActions(actions)
        activity.setPictureInPictureParams(pipParamBuilder.build())
    }

    fun setSecondaryAction(@DrawableRes iconId: Int, title: String) {
        if (!isSupported(activity)) {
            return
        }
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE;
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(activity,
            2, Intent("pip_control").putExtra("control_type", 2),
            flag)
        val icon = Icon.createWithResource(activity, iconId)
        actions.clear()
        actions.add(RemoteAction(icon, title, title, pendingIntent))
        pipParamBuilder.setActions(actions)
        activity.setPictureInPictureParams(pipParamBuilder.build())
    }

    /**
     * Passing true installs the receiver when none is held; otherwise any held receiver is
     * unregistered and cleared.
     */
    fun onPictureInPictureModeChanged(register: Boolean, piPModeChangedListener: PiPActionListener) {
        if (register && receiver == null) {
            receiver = PiPControlerPictureInPictureReceiver().apply {
                // The receiver's start and stop callbacks are forwarded to the listener's primary
                // and secondary callbacks.
                actions = object : Lifecycle {
                    override fun start() = piPModeChangedListener.onPrimaryAction()
                    override fun stop() = piPModeChangedListener.onSecondaryAction()
                }
            }
            // Android 13 and later take an explicit export flag; this receiver is registered as
            // not exported (below 13, the app's signature permission does the same).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(
                    receiver,
                    IntentFilter("pip_control"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                activity.registerReceiver(receiver, IntentFilter("pip_control"), activity.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }

        } else if (receiver != null) {
            activity.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * Runs on the main thread for every posted String. Only the close-preview message finishes the
     * activity, and only while it is in PiP, so a full-screen preview ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: String) {
        if (message == "evClosePreviewActivity" &&
            isInPictureInPictureMode()) {
            finishActivity()
        }
    }

    interface PiPActionListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    companion object {
        @JvmStatic
        fun postClosePreviewEvent() {
            EventBus.getDefault().post("evClosePreviewActivity")
        }

        @JvmStatic
        fun isSupported(activity: ComponentActivity): Boolean {
            // Needs API 26 and the device's picture-in-picture feature; without both, the enter
            // and action methods return early or return false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.packageManager.hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE)
        }
    }
}
