/*
 * Robolectric tests cover the ToolsFragment entries, a Compose screen placed in a plain
 * FragmentActivity. Entries are found by walking the Compose semantics tree for their label text,
 * and tapped by invoking the OnClick action on that node. Started activities are read back from
 * the shadow Application and built with Robolectric. The photo-text flow is driven through a faked
 * camera result, and the tests check the daily use count kept under the MmkvUtils keys BD_OCR_NUM
 * and BD_OCR_DAY. The template entries must open DocxEditorActivity showing the chosen document.
 * Native graphics mode makes the drawn text real pixels for recognition.
 */
package com.example.module_zqc_docx_tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.example.module_zqc_docx_tools.wenzi.TakePhotoActivity
import com.example.module_zqc_resume_make.ui.activity.ModelActivity
import com.torvato.lib_base.TestSupport
import com.torvato.lib_base.TestSupport.waitUntil
import com.torvato.lib_base.utils.MmkvUtils
import com.zaltabex.wordlib.commui.DocxEditorActivity
import com.zenvatro.modulepdf.activity.PdfSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ToolsFragmentTest {
    /**
     * A getter, so each read returns the Application of the test that is currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): Pair<FragmentActivity, ToolsFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ToolsFragment()
        // commitNow attaches the fragment synchronously; the idle that follows runs the work
        // composition posts, so the semantics tree exists before it is queried.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return activity to fragment
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun root(fragment: ToolsFragment) =
        ((fragment.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode

    /** Taps the entry with this label and returns the activity it starts, if any. */
    private fun tap(fragment: ToolsFragment, label: String): Intent? {
        fun find(node: SemanticsNode): SemanticsNode? =
            if (label in texts(node) && node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        // Fails with a null-pointer error if no clickable node carries the label.
        find(root(fragment))!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // Returns null when the tap started nothing, which the use-count test relies on.
        return shadowOf(app).nextStartedActivity
    }

    private fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

    @Test
    fun showsTheFourEntriesAndOpensThePdfList() {
        val (_, fragment) = open()
        assertTrue(texts(root(fragment)).containsAll(listOf("拍照识字", "PDF", "简历模板", "文档模板")))
        assertEquals(PdfSelectActivity::class.java.name, tap(fragment, "PDF")!!.component!!.className)
    }

    /** Taps 拍照 and answers as the camera does: the photo written where the screen asked. */
    private fun shoot(screen: Activity, photo: Bitmap) {
        // Cleared before the screen builds its output Uri, so the FileProvider paths belong to
        // this test's folders.
        TestSupport.clearFileProviderRoots()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.requireViewById<View>(R.id.tvTakePhoto).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The screen puts the file Uri in EXTRA_OUTPUT; the PNG is written there, as a camera app
        // writes the photo it took.
        val out = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(out)!!.use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result data is null, as with a real camera that writes to EXTRA_OUTPUT, so the
        // screen has to read the photo from the Uri it sent.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun photoTextSpendsTheDaysUseAndComesBackTheNextDay() {
        val (activity, fragment) = open()
        val intent = tap(fragment, "拍照识字")!!
        assertEquals(TakePhotoActivity::class.java.name, intent.component!!.className)

        // A white 900-by-260 image with two lines of black 72 px text, large enough to be
        // recognised.
        val bitmap = Bitmap.createBitmap(900, 260, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK; textSize = 72f; isAntiAlias = true }
        canvas.drawText("你好世界 Hello", 40f, 110f, paint)
        canvas.drawText("Office 2026", 40f, 210f, paint)

        val screen = Robolectric.buildActivity(TakePhotoActivity::class.java, intent).setup().get()
        shoot(screen, bitmap)
        val result = screen.requireViewById<TextView>(R.id.tvResult)
        waitUntil { result.text.contains("Hello") }
        // Whitespace is stripped because the recognised text may break or space the words
        // differently from how they were drawn.
        val read = result.text.toString().replace(Regex("\\s"), "")
        assertTrue(read, read.contains("你好世界Hello") && read.contains("Office2026"))
        assertTrue(result.isTextSelectable)
        // After one recognition the stored count is 0; the default 1 is returned only if the key
        // is absent.
        assertEquals(0, MmkvUtils.get<Int>("BD_OCR_NUM", 1))

        // Clears leftover intents so that a null from tap means this tap started nothing.
        shadowOf(app).clearNextStartedActivities()
        assertNull(tap(fragment, "拍照识字"))
        assertEquals("今日次数已用完，明天再来吧~", ShadowToast.getTextOfLatestToast())

        // A stored day in the past, followed by onResume, makes the fragment give the entry back,
        // as on a new day.
        MmkvUtils.put("BD_OCR_DAY", "2000-01-01")
        fragment.onResume()
        assertEquals(TakePhotoActivity::class.java.name, tap(fragment, "拍照识字")!!.component!!.className)
    }

    @Test
    fun theScreenRecognisesNothingOnceTheDaysUseIsSpent() {
        // With the count already at 0, the screen shows the used-up toast, leaves the result empty
        // and keeps the count at 0 rather than going below it.
        MmkvUtils.put("BD_OCR_NUM", 0)
        val screen = Robolectric.buildActivity(TakePhotoActivity::class.java).setup().get()
        shoot(screen, Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888))
        assertEquals("今日次数已用完，明天再来吧~", ShadowToast.getTextOfLatestToast())
        assertEquals("", screen.requireViewById<TextView>(R.id.tvResult).text.toString())
        assertEquals(0, MmkvUtils.get<Int>("BD_OCR_NUM", 1))
    }

    @Test
    fun templatesOpenInTheWordEditor() {
        val (_, fragment) = open()
        // Each case names the entry label, the list page it opens and a word the first document
        // shows in the editor.
        for ((entry, page, title) in listOf(
            Triple("简历模板", ModelActivity::class.java, "简历"),
            Triple("文档模板", TemplateActivity::class.java, "会议")
        )) {
            val intent = tap(fragment, entry)!!
            assertEquals(page.name, intent.component!!.className)
            val list = Robolectric.buildActivity(page, intent).setup().get().requireViewById<ListView>(R.id.rvList)
            assertTrue(list.adapter.count >= 2)
            list.performItemClick(null, 0, 0)
            // The editor's start is recorded on the Application or on the list's activity,
            // depending on which context started it, so both are checked.
            val open = shadowOf(app).nextStartedActivity ?: shadowOf(list.context as Activity).nextStartedActivity
            assertEquals(DocxEditorActivity::class.java.name, open.component!!.className)
            val editor = Robolectric.buildActivity(DocxEditorActivity::class.java, open).setup().get()
            val root = editor.window.decorView
            // The editor loads the document in the background, so this waits until some EditText
            // in the window shows the expected word.
            waitUntil { views(root, EditText::class.java).any { it.text.contains(title) } }
            assertTrue(views(root, EditText::class.java).any { it.text.contains(title) })
        }
    }
}
