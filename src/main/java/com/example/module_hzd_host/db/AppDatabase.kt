/*
 * Room database holding a single MyNotedBean table, exposed through one lazily built instance
 * cached in the companion object so callers share the same database and its noteDao.
 */
package com.example.module_hzd_host.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [MyNotedBean::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun noteDao(): MyNotedDao

    companion object {
        private var instance: AppDatabase? = null

        /**
         * Returns the cached instance when set; otherwise builds the database under the companion
         * lock and stores it before returning.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                Room.databaseBuilder(context, AppDatabase::class.java, "db_password")
                    .build()
                    .also { instance = it }
            }
        }
    }
}
