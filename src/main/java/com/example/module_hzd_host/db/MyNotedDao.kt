/*
 * Reads and writes MyNotedBean rows in Room. Rows are found by title rather than id, so delete,
 * lookup and update each act on every row with that title. finAllNoted's Flow emits again on each
 * table change; the other calls block their thread.
 */
package com.example.module_hzd_host.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MyNotedDao {
    @Insert
    fun insert(bean: MyNotedBean)

    @Query("DELETE FROM MyNotedBean WHERE title = :title")
    fun detaleFun(title: String)

    @Query("SELECT * FROM MyNotedBean")
    fun finAllNoted(): Flow<List<MyNotedBean>>

    @Query("SELECT * FROM MyNotedBean WHERE title = :title")
    fun finNotedWtihTitle(title: String): List<MyNotedBean>

    /** The row is found by its old title, so a note can be renamed. */
    @Query("UPDATE MyNotedBean SET title = :newtitle, content = :content, daytime = :daytime, imgarry = :imgarry WHERE title = :oldtitle")
    fun updateNoteFun(oldtitle: String, newtitle: String, content: String, daytime: String, imgarry: ByteArray?)
}
