package com.example.module_hzd_host.uitls

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The host's FileProvider (authority <package>.fileProvider): shares the template copies in the cache. */
class BaseConfigFileProvider : FileProvider() {
    companion object {
        // Kotlin reaches a Java static only through the class that declares it (Java callers reach
        // FileProvider's own): this hands it on
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
            FileProvider.getUriForFile(context, authority, file)
    }
}
