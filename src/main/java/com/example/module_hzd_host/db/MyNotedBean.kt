package com.example.module_hzd_host.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One note: imgarry holds the JPEG bytes of its picture, or null without one. */
@Entity
data class MyNotedBean(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val title: String,
    val content: String,
    val daytime: String,
    val imgarry: ByteArray?,
)
