/*
 * ViewModel that forwards note inserts, deletes, queries and updates to the Room noteDao. Only the
 * Context constructor obtains the DAO; built with the no-arg constructor, noteDao stays null, so
 * every call does nothing and the finders return null.
 */
package com.example.module_hzd_host.db

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow

class MyNoteModel() : ViewModel() {
    private var noteDao:MyNotedDao? = null
    constructor(context: Context) : this() {
        noteDao = AppDatabase.getInstance(context).noteDao()
    }
    fun insertFun(myNotedBean: MyNotedBean){
        noteDao?.insert(myNotedBean)
    }
    fun deleteFun(title: String){
        noteDao?.detaleFun(title)
    }
    /**
     * The Flow re-emits the full list whenever the table changes, so collectors see later inserts
     * and deletes.
     */
    fun findAllNoted():Flow<List<MyNotedBean>>?{
        return noteDao?.finAllNoted()
    }
    fun findNotesWithTitle(title: String):List<MyNotedBean>?{
        return noteDao?.finNotedWtihTitle(title)
    }
    /**
     * Rows are matched by oldtitle, and each matching row gets all new values, including a null
     * imgarry.
     */
    fun updateNoted(oldtitle: String, newtitle: String, content: String,daytime:String,imgarry:ByteArray?){
        noteDao?.updateNoteFun(oldtitle,newtitle,content,daytime,imgarry)
    }

}
