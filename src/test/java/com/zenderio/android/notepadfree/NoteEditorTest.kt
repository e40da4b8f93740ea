/*
 * Drives NoteEditor and PickKanjiActivity under Robolectric and checks what the user sees and what
 * ends up stored. Each test seeds the note file through start, then acts through view clicks and
 * key and touch events. It reads back the editor text, the grid adapter's rows, the tooltip
 * layout's children, dialogs, started intents and the note file. The handwriting test passes the
 * picker's result intent back into the editor, covering the trip from drawn strokes to inserted
 * Hanja.
 */
package com.zenderio.android.notepadfree

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.TextView
import com.zenderio.android.notepadfree.android.DrawKanjiView
import com.zenderio.android.notepadfree.android.PickKanjiActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The file NoteEditor keeps the note in, as the save and delete tests check.
     */
    private val noteFile = File(context.filesDir, "file.dat")

    /**
     * A null note writes nothing; setup runs the activity through create, start and resume so its
     * views are ready.
     */
    private fun start(note: String?): ActivityController<NoteEditor> {
        if (note != null) noteFile.writeText(note)
        // Uses the package's launch intent, so the editor starts as it would from the launcher.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return Robolectric.buildActivity(NoteEditor::class.java, launcher).setup()
    }

    private fun NoteEditor.text() = findViewById<EditText>(R.id.note)
    private fun NoteEditor.grid() = findViewById<GridView>(R.id.gridView)
    private fun NoteEditor.click(id: Int) = findViewById<android.view.View>(id).performClick()

    /**
     * Idling the main looper runs work the button click posted before the test looks at the
     * result.
     */
    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // Puts the caret at the given place and presses conv.
    private fun NoteEditor.convAt(caret: Int) {
        text().setSelection(caret)
        click(R.id.conv)
    }

    /**
     * Asks the adapter for a fresh row view instead of reading laid-out children, so it works
     * before the grid is measured.
     */
    private fun NoteEditor.cell(position: Int, id: Int) =
        grid().adapter.getView(position, null, grid()).findViewById<TextView>(id).text.toString()

    @Test
    fun startInstallsDataShowsSavedNoteAndKeepsIt() {
        val controller = start("메모")
        val activity = controller.get()
        // Starting leaves both databases on disk.
        assertTrue(context.getDatabasePath("hanja.db").exists())
        assertTrue(context.getDatabasePath("haninfo.db").exists())
        assertEquals("메모", activity.text().text.toString())
        // scale "big" by default: note_editor2 with its larger text
        assertEquals(24f, activity.text().textSize, 0.1f)

        // Pausing writes the current text to the note file.
        activity.text().setText("새 메모")
        controller.pause()
        assertEquals("새 메모", noteFile.readText())

        controller.resume()
        // An empty note at finish removes the file instead of saving empty text.
        activity.text().setText("")
        activity.finish()
        controller.pause()
        assertFalse(noteFile.exists())
    }

    @Test
    fun convShowsHanjaWithReadingsAndTapReplacesTheSyllable() {
        val activity = start("한가").get()
        // With the caret at 2 in "한가", conv looks up the syllable before the caret, 가, and fills
        // the grid with its Hanja, each row holding the character and its reading.
        activity.convAt(2)
        assertEquals("可", activity.cell(0, R.id.mainText))
        assertEquals("옳을 가", activity.cell(0, R.id.subText))

        // Position 1 is 家; tapping it replaces 가 in place, leaves the caret after it at 2, empties
        // the grid and saves the note.
        activity.grid().performItemClick(null, 1, 0)
        assertEquals("한家", activity.text().text.toString())
        assertEquals(2, activity.text().selectionEnd)
        assertNull(activity.grid().adapter)
        assertEquals("한家", noteFile.readText())
    }

    @Test
    fun convLooksNothingUpForAnEmptyNoteOrALongerSelection() {
        // On an empty note, conv shows no grid.
        val activity = start(null).get()
        activity.click(R.id.conv)
        assertNull(activity.grid().adapter)

        val layout = activity.findViewById<ToolTipRelativeLayout>(R.id.activity_main_tooltipRelativeLayout)
        val views = layout.childCount
        // A two-character selection is not converted: neither a grid nor a tooltip appears.
        activity.text().setText("家家")
        activity.text().setSelection(0, 2)
        activity.click(R.id.conv)
        assertNull(activity.grid().adapter)
        assertEquals(views, layout.childCount)
    }

    @Test
    fun convOnHanjaShowsItsReadingUntilTouched() {
        val activity = start("家").get()
        val layout = activity.findViewById<ToolTipRelativeLayout>(R.id.activity_main_tooltipRelativeLayout)
        val views = layout.childCount
        // Conv on a Hanja instead adds a tooltip as the layout's next child, holding that
        // character's reading.
        activity.convAt(1)
        val toolTip = layout.getChildAt(views) as ToolTipView
        assertEquals("집 가", toolTip.findViewById<TextView>(R.id.tooltip_contenttv).text.toString())

        // A down touch on the text removes the tooltip.
        activity.text().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(views, layout.childCount)

        // A tap on the tooltip itself removes it as well.
        activity.convAt(1)
        layout.getChildAt(views).performClick()
        assertEquals(views, layout.childCount)
    }

    @Test
    fun handwritingReturnsTheDrawnHanjaAndATapInsertsIt() {
        val activity = start("한").get()
        activity.text().setSelection(1)
        // Handwrite starts PickKanjiActivity for a result; the picker is then built from that same
        // intent.
        activity.click(R.id.handwrite)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PickKanjiActivity::class.java.name, request.intent.component!!.className)

        val pick = Robolectric.buildActivity(PickKanjiActivity::class.java, request.intent).setup().get()
        val pad = pick.findViewById<DrawKanjiView>(R.id.drawkanji)
        val db = HanjaDatabase(context).readableDatabase
        val cursor = db.rawQuery("SELECT strokes FROM strokes WHERE hanja=?", arrayOf("家"))
        cursor.moveToFirst()
        for (stroke in cursor.getString(0).split(";")) {
            // Each stored coordinate is scaled by a quarter and shifted by 30, so 100 becomes 55;
            // normalise removes scale and shift, so the drawing should match 家's own strokes and
            // rank it first.
            val p = stroke.split(",").map { it.toFloat() / 4 + 30 }
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[2], p[3], 0))
        }
        cursor.close()
        // Done finishes the picker with RESULT_OK and at most twelve matches.
        pick.findViewById<android.view.View>(R.id.done).performClick()
        assertTrue(pick.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        val result = shadowOf(pick).resultIntent
        val matches = result.getStringArrayExtra(NoteEditor.EXTRA_MATCHES)!!
        assertEquals("家", matches[0])
        assertTrue(matches.size <= 12)

        // Handing the result back to the editor fills the grid with the matches.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        assertEquals("家", activity.cell(0, R.id.mainText))
        // With the caret after 한, a handwritten pick is inserted at the caret rather than
        // replacing the syllable, giving "한家" with the caret at 2.
        activity.grid().performItemClick(null, 0, 0)
        assertEquals("한家", activity.text().text.toString())
        assertEquals(2, activity.text().selectionEnd)
    }

    @Test
    fun undoDropsTheLastStrokeAndClearDropsAll() {
        val pick = Robolectric.buildActivity(PickKanjiActivity::class.java).setup().get()
        val pad = pick.findViewById<DrawKanjiView>(R.id.drawkanji)
        // Three horizontal strokes from x 10 to 90, at y 10, 50 and 90.
        for (y in listOf(10f, 50f, 90f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, y, 0))
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90f, y, 0))
        }
        // Undo drops only the y 90 stroke, leaving the y 50 one last.
        pick.findViewById<android.view.View>(R.id.undo).performClick()
        assertEquals("[10.0,50.0:90.0,50.0]", pad.strokes.last().toString())
        assertEquals(2, pad.strokes.size)
        pick.findViewById<android.view.View>(R.id.clear).performClick()
        assertEquals(0, pad.strokes.size)
        // Done with no strokes still returns an array, just an empty one.
        pick.findViewById<android.view.View>(R.id.done).performClick()
        assertEquals(0, shadowOf(pick).resultIntent.getStringArrayExtra(NoteEditor.EXTRA_MATCHES)!!.size)
    }

    @Test
    fun copyPutsTheNoteOnTheClipboard() {
        val activity = start("복사할 메모").get()
        // Copy puts the whole note on the clipboard and confirms with a toast.
        activity.click(R.id.copy)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("복사할 메모", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("복사했습니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareSendsTheNoteAsPlainText() {
        val activity = start("공유할 메모").get()
        activity.click(R.id.share)
        // Share wraps an ACTION_SEND plain-text intent carrying the note inside a chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("공유할 메모", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteAsksAndOnlyDeleteEmptiesTheNote() {
        val activity = start("지울 메모").get()
        activity.click(R.id.delete)
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("메모를 삭제하시겠습니까?", shadowOf(dialog).message.toString())
        // Cancelling leaves both the text and the file untouched.
        dialog.press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("지울 메모", activity.text().text.toString())
        assertTrue(noteFile.exists())

        activity.click(R.id.delete)
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Confirming empties the editor and removes the note file.
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("", activity.text().text.toString())
        assertFalse(noteFile.exists())
    }

    @Test
    fun magSwapsTheScaleSavesAndRestartsIntoTheOtherLayout() {
        val activity = start("크기").get()
        // The default big scale shows the zoomout icon.
        assertEquals(R.drawable.zoomout, shadowOf(activity.findViewById<ImageButton>(R.id.mag).drawable).createdFromResId)
        activity.text().setText("크기 바꿈")
        // Turns the app's exit into a SecurityException so the test process survives;
        // checkPermission allows everything else, including installing this manager.
        val exit = object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            override fun checkPermission(perm: java.security.Permission) {}
        }
        System.setSecurityManager(exit)
        try {
            activity.click(R.id.mag)
            throw AssertionError("the app did not exit")
        } catch (e: IllegalStateException) {
            assertEquals("exit 0", e.cause!!.cause!!.message)
        } finally {
            System.setSecurityManager(null)
        }
        // Before exiting, mag stored the other scale, saved the edited note and started a fresh
        // NoteEditor that clears the task.
        assertEquals("small", PreferenceManager.getDefaultSharedPreferences(context).getString("scale", null))
        assertEquals("크기 바꿈", noteFile.readText())
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(NoteEditor::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // A new editor built from that intent uses the small scale: 16sp text and the zoomin icon.
        val small = Robolectric.buildActivity(NoteEditor::class.java, restart).setup().get()
        assertEquals(16f, small.text().textSize, 0.1f)
        assertEquals(R.drawable.zoomin, shadowOf(small.findViewById<ImageButton>(R.id.mag).drawable).createdFromResId)
    }

    @Test
    fun backClosesTheGridThenAsksToQuit() {
        val activity = start("가").get()
        activity.convAt(1)
        // With the grid open, back only closes it and shows no dialog.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertNull(activity.grid().adapter)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // The second back asks to quit, and only the positive button finishes the activity.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("종료하시겠습니까?", shadowOf(dialog).message.toString())
        assertFalse(activity.isFinishing)
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeOpensTheHelpAndItsCloseButtonDismissesIt() {
        val activity = start(null).get()
        // The home item opens the help popup, whose close button dismisses it.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertTrue(popup.contentView.findViewById<TextView>(R.id.tv).text.toString().startsWith("한자변환 도움말"))
        popup.contentView.findViewById<ImageButton>(R.id.ib_close).performClick()
        assertFalse(popup.isShowing)
    }

    @Test
    fun rotationDropsTheGridAndRecreationKeepsTheOriginalContent() {
        val controller = start("가")
        val activity = controller.get()
        activity.convAt(1)
        val landscape = Configuration(activity.resources.configuration)
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE
        // A configuration change empties the grid that conv had opened.
        controller.configurationChange(landscape)
        assertNull(activity.grid().adapter)

        activity.text().setText("가나")
        activity.text().setSelection(1)
        controller.pause()
        // Recreation keeps the edited text and the caret.
        val recreated = controller.recreate().get()
        assertEquals("가나", recreated.text().text.toString())
        assertEquals(1, recreated.text().selectionStart)
        // The saved "origContent" is still 가, the note as first loaded, not the edit that pause
        // saved.
        val state = Bundle()
        controller.saveInstanceState(state)
        assertEquals("가", state.getString("origContent"))
    }
}
