/*
 * Asks for runtime permissions and runs a block once they are all held. requestPermission handles
 * all-files access through its settings page and the rest through the permission dialog. Each
 * launcher comes from register, which uses the activity's result registry under a fresh key and
 * unregisters after its one result.
 */
package com.torvato.lib_base.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Runtime permissions: each request runs its block once the permissions are held (at once if they already are). */
object JtXXPermissions {
    private val nextKey = AtomicInteger()

    //相册权限
    fun requestGallery(activity: ComponentActivity, block: () -> Unit) {
        // Android 13 (TIRAMISU) and later read pictures under READ_MEDIA_IMAGES; earlier versions
        // use READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
        requestPermission(activity, "", listOf(permission), block)
    }

    /**
     * MANAGE_EXTERNAL_STORAGE (Android 11 and later) opens the all-files-access settings of this app
     * unless access is held; other permissions go through the usual request. context is the activity.
     */
    fun requestPermission(context: Context, tips: String, permissions: List<String>, block: () -> Unit) {
        val activity = context as ComponentActivity
        val allFiles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.MANAGE_EXTERNAL_STORAGE in permissions
        // others drops all-files access, which the dialog can't grant, and anything already
        // granted. On Android 13 with CAMERA not granted, [CAMERA] stays [CAMERA]; once granted,
        // the list is empty and block runs at once.
        val others = permissions.filter { it != Manifest.permission.MANAGE_EXTERNAL_STORAGE }.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (allFiles && !Environment.isExternalStorageManager()) {
            if (tips.isNotEmpty()) Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
            register(activity, ActivityResultContracts.StartActivityForResult(), {
                // Back from settings, block is reached only through this recursive call, which
                // holds no all-files entry and so can't loop; if access is still off, block never
                // runs.
                if (Environment.isExternalStorageManager()) requestPermission(context, "", others, block)
            }).launch(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.packageName)))
        } else if (others.isNotEmpty()) {
            if (tips.isNotEmpty()) Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
            // block runs only when every requested permission is granted; a single denial ends the
            // request silently.
            register(activity, ActivityResultContracts.RequestMultiplePermissions(), { result ->
                if (result.values.all { it }) block()
            }).launch(others.toTypedArray())
        } else {
            block()
        }
    }

    private fun <I, O> register(
        activity: ComponentActivity,
        contract: androidx.activity.result.contract.ActivityResultContract<I, O>,
        callback: (O) -> Unit
    ): ActivityResultLauncher<I> {
        // Registered on the registry rather than through registerForActivityResult, which may only
        // run before the activity starts; lateinit lets the callback unregister its own launcher.
        lateinit var launcher: ActivityResultLauncher<I>
        launcher = activity.activityResultRegistry.register("JtXXPermissions" + nextKey.incrementAndGet(), contract) {
            launcher.unregister()
            callback(it)
        }
        return launcher
    }
}
