/*
 * Runs a single-note editor that converts characters to Hanja. The note's text lives in one
 * private file, "file.dat", which is loaded in onResume and written back in onPause, after each
 * grid pick and before a scale restart. Two SQLite databases are opened in onResume and closed in
 * onPause, so the lookups in onClick and in the grid callbacks rely on that lifecycle order. The
 * conv button looks up the character at or before the cursor in the hanja table and fills
 * mGridView with candidates; if there are none, it shows a tooltip from the haninfo table.
 * Handwriting input goes through PickKanjiActivity, and its matches come back to onActivityResult,
 * which shows them in the same grid for insertion at the cursor.
 */
package com.zenderio.android.notepadfree

import android.app.ActionBar
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.zenderio.android.notepadfree.android.PickKanjiActivity

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlin.text.Charsets

/**
 * Serves as the click listener for every button handled in onClick, which dispatches on the view
 * id, and as the listener for tooltip clicks.
 */
class NoteEditor : Activity(), View.OnClickListener, ToolTipView.OnToolTipViewClickedListener {
    private lateinit var mContext: Context
    private lateinit var mText: EditText
    private lateinit var mGridView: GridView
    /**
     * Holds either STATE_EDIT or STATE_INSERT; onResume picks one by whether file.dat could be
     * read, and the first save in onPause turns STATE_INSERT into STATE_EDIT.
     */
    private var mState = 0
    /**
     * Holds "big" or "small" once read, with "big" as the default when the preference is absent;
     * it picks the layout, the zoom icon and the grid cell size.
     */
    private var scale: String? = null
    /**
     * Both are opened in onResume and closed in onPause, so they can only be queried while the
     * activity is resumed.
     */
    private lateinit var mdbHanja: SQLiteDatabase
    private lateinit var mdbHaninfo: SQLiteDatabase
    private lateinit var hanjaDatabase: HanjaDatabase
    private lateinit var haninfoDatabase: HaninfoDatabase
    /**
     * Holds the note text as first loaded; it is carried through the saved-instance bundle, so a
     * recreated activity keeps the value from before recreation.
     */
    private var mOriginalContent: String? = null
    /**
     * Holds the last text read from or written to file.dat, or null when the file could not be
     * read.
     */
    private var mNoteText: String? = null
    /**
     * Holds the one tooltip currently shown, if any; it is removed on any touch of the text and on
     * any button click.
     */
    private var myToolTipView: ToolTipView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        if (scale == null) {
            scale = PreferenceManager.getDefaultSharedPreferences(mContext).getString("scale", "big")
        }
        // Any value other than "big", null included, selects the smaller layout.
        if (scale.equals("big")) {
            setContentView(R.layout.note_editor2)
        } else {
            setContentView(R.layout.note_editor)
        }

        // Custom Actionbar
        val actionBar = actionBar!!
        actionBar.title = "한자변환"
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.WRAP_CONTENT,
            ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.RIGHT
        )
        val actionBarCustomView = LayoutInflater.from(mContext).inflate(R.layout.action_bar, null)
        actionBar.setCustomView(actionBarCustomView, layoutParams)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowHomeEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(true)
        // The Up button shows an info icon and is handled as the help entry in
        // onOptionsItemSelected.
        actionBar.setHomeAsUpIndicator(android.R.drawable.ic_menu_info_details)

        // EditText
        mText = findViewById(R.id.note)

        // GridView
        mGridView = findViewById(R.id.gridView)

        // Touch
        mText.setOnTouchListener(View.OnTouchListener { v, event ->
            if (myToolTipView != null) {
                myToolTipView!!.remove()
            }
            // Returning false lets the EditText still handle the touch as usual after the tooltip
            // is dismissed.
            false
        })


        // Open both databases once, then close them again
        val db = HanjaDatabase(mContext)
        val mdb = db.readableDatabase
        val db2 = HaninfoDatabase(mContext)
        val mdb2 = db2.readableDatabase
        mdb.close()
        mdb2.close()
        db.close()
        db2.close()

        // Orientation 변경 데이터 읽기
        if (savedInstanceState != null) {
            mOriginalContent = savedInstanceState.getString(ORIGINAL_CONTENT)
        }
    }

    override fun onResume() {
        super.onResume()
        // The databases are reopened on every resume to pair with the closes in onPause.
        hanjaDatabase = HanjaDatabase(mContext)
        mdbHanja = hanjaDatabase.readableDatabase
        haninfoDatabase = HaninfoDatabase(mContext)
        mdbHaninfo = haninfoDatabase.readableDatabase
        if (scale == null) {
            scale = PreferenceManager.getDefaultSharedPreferences(mContext).getString("scale", "big")
        }

        // Image Button
        val image = findViewById<ImageButton>(R.id.mag)
        if (scale.equals("big")) {
            image.setImageResource(R.drawable.zoomout)
        } else {
            image.setImageResource(R.drawable.zoomin)
        }

        // Read Data
        var inputStream: FileInputStream? = null
        try {
            inputStream = this.openFileInput("file.dat")
            // The byte count from available() sizes the buffer; a missing file makes openFileInput
            // throw FileNotFoundException, an IOException, which leaves mNoteText null.
            val byteData = ByteArray(inputStream!!.available())
            inputStream.read(byteData)
            mNoteText = String(byteData, Charsets.UTF_8)
        } catch (e: IOException) {
            mNoteText = null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }


        // 입력 데이터가 없을 경우 INSERT 모드
        mState = if (mNoteText != null) STATE_EDIT else STATE_INSERT
        // A null read falls back to empty text, so a first run opens a blank editor in
        // STATE_INSERT.
        var text = mNoteText
        if (text == null) {
            text = ""
        }

        // Write Data
        mText.setTextKeepState(text)
        // This is set only when onCreate restored no value from the bundle, so after a recreation
        // the earlier content is kept and not replaced by the file's.
        if (mOriginalContent == null) {
            mOriginalContent = text // Orientation 변동이 없을 경우 가변 데이터 입력됨.
        }
    }

    override fun onSaveInstanceState(outState: Bundle) { //Activity 변형시 자동 호출, Activity 종료시 자동 호출 X
        super.onSaveInstanceState(outState)
        outState.putString(ORIGINAL_CONTENT, mOriginalContent)
    }

    override fun onPause() {
        super.onPause()
        // These are closed before the save, so each resume and pause pair opens and closes each
        // database exactly once.
        mdbHanja.close()
        mdbHaninfo.close()

        // 빈 데이터 삭제
        val text = mText.text.toString()
        val length = text.length
        // Only a finishing activity with empty text deletes the file; a merely paused one still
        // writes the empty text, so the next resume finds the file and enters STATE_EDIT.
        if (isFinishing && length == 0) {
            setResult(RESULT_CANCELED)
            deleteNote()
        } else {
            // Both states save the same way; STATE_INSERT also switches to STATE_EDIT after its
            // first save.
            when (mState) {
                STATE_EDIT -> {
                    mNoteText = text
                    updateNote(text)
                }
                STATE_INSERT -> {
                    mNoteText = text
                    updateNote(text)
                    mState = STATE_EDIT
                }
            }
        }
    }

    /**
     * MODE_PRIVATE replaces the file's whole content on each call, and the UTF-8 encoding matches
     * the read in onResume; a write failure is only logged, so the text on screen and the file can
     * then differ.
     */
    private fun updateNote(text: String) { // 데이터 갱신 or 생성
        var fos: FileOutputStream? = null
        mNoteText = text
        try {
            fos = openFileOutput("file.dat", Context.MODE_PRIVATE)
            fos!!.write(text.toByteArray(Charsets.UTF_8))
        } catch (e: IOException) {
            Log.e(TAG, e.message!!)
        } finally {
            try {
                fos?.flush()
                fos?.close()
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Clears the screen and removes file.dat; if the activity later pauses without finishing,
     * onPause writes the empty text back as a new empty file.
     */
    private fun deleteNote() { // 데이터 삭제
        mText.setText("")
        mContext.deleteFile("file.dat")
    }

    override fun onClick(v: View) {

        // toolTip 제거
        if (myToolTipView != null) {
            myToolTipView!!.remove()
        }

        // Scale Button 클릭
        if (v.id == R.id.mag) {
            // Toggles between the two scales; a null scale becomes "big".
            scale = if (scale.equals("big")) {
                "small"
            } else {
                "big"
            }
            val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
            editor.putString("scale", scale)
            editor.commit()
            // The note is saved here because the process exit below ends the app without the usual
            // onPause save.
            updateNote(mText.text.toString())

            // Restart the app so the new layout is used
            val intent = mContext.packageManager.
            getLaunchIntentForPackage(mContext.packageName)
            // makeRestartActivityTask clears the task and starts the launch activity afresh, so
            // after the process exits, onCreate runs again and picks the layout for the new scale.
            val mIntent = Intent.makeRestartActivityTask(intent!!.component)
            mContext.startActivity(mIntent)
            Runtime.getRuntime().exit(0)
        } else if (v.id == R.id.conv) {

            //GridView Reset
            mGridView.adapter = null

            // EditText 값이 없을경우 그냥 리턴
            if (mText.length() == 0) return

            // Cursor 설정
            var start = mText.selectionStart
            var end = mText.selectionEnd
            // EditText reports -1 when there is no selection, so negative ends are clamped to 0.
            if (start < 0) start = 0
            if (end < 0) end = 0
            // A bare cursor selects the character just before it: a cursor at 3 gives start 2 and
            // end 3, and a cursor at 0 gives start 0 and end 1, the first character.
            if (start == end) {
                if (end == 0) end++
                start = end - 1
            }

            // EditText 잠시 비활성화
            mText.isEnabled = false

            // 한자 DB select
            val hanja = mText.text.toString().substring(start, end)
            // Only a one-character range is looked up; a wider selection skips both databases and
            // just re-enables the EditText.
            if (end - start == 1) {
                // The list column holds all candidate characters as one string; only the first row
                // is read, and a query error leaves list null, which falls through to the haninfo
                // lookup.
                val cursor = mdbHanja.rawQuery("SELECT list FROM hanja WHERE hanja=?", arrayOf(hanja))
                var list: String? = null
                try {
                    cursor.moveToFirst()
                    if (!cursor.isAfterLast) {
                        list = cursor.getString(0)
                    }
                } catch (e: Exception) {
                } finally {
                    cursor.close()
                }
                if (list != null) {
                    //Dp convert Pixels
                    val gridWidth: Float
                    val gridHorizon: Int
                    // The "big" scale uses 80 dp cells with a 10 px gap, and "small" uses 40 dp
                    // cells with a 5 px gap.
                    if (scale.equals("big")) {
                        gridWidth = 80f
                        gridHorizon = 10
                    } else {
                        gridWidth = 40f
                        gridHorizon = 5
                    }
                    val pixelW =
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridWidth, resources.displayMetrics).toInt()
                    mGridView.columnWidth = pixelW
                    val display = windowManager.defaultDisplay
                    val width = display.width
                    // The column count is the screen width in pixels divided by one cell's pixel
                    // width plus its gap. For a 1080 px screen at density 3 with "big", 80 dp is
                    // 240 px, and 1080 / (240 + 10) = 4 columns. With "small" it is
                    // 1080 / (120 + 5) = 8.
                    val columnCount = width / (pixelW + gridHorizon)
                    mGridView.adapter = HanjaAdapter(mContext, list, columnCount, haninfoDatabase, scale)
                    mGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // The candidate string is indexed by character, so a grid position
                            // picks the character at that position in list.
                            if (list.length > position) {
                                try {
                                    // Both start and end were captured when the grid was built;
                                    // one character replaces one character, so the length stays
                                    // the same and a cursor at end lands just after the
                                    // replacement.
                                    mText.text.replace(start, end, list.subSequence(position, position + 1))
                                    mText.setSelection(end)
                                } catch (e: IndexOutOfBoundsException) {
                                }
                            }
                            mGridView.adapter = null
                            // Each pick is saved at once, not only on pause.
                            updateNote(mText.text.toString())
                            mText.requestFocusFromTouch()
                            if (view != null) {
                                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(mText, InputMethodManager.SHOW_IMPLICIT)
                            }
                        }
                    })
                } else { // Hannginfo info DB
                    // This runs only when the hanja table has no candidates; only the info column
                    // of the first row is read for the tooltip text.
                    val cursor2 = mdbHaninfo.rawQuery("SELECT info,level FROM haninfo WHERE hanja=?", arrayOf(hanja))
                    var info: String? = null
                    try {
                        cursor2.moveToFirst()
                        if (!cursor2.isAfterLast) {
                            info = cursor2.getString(0)
                        }
                    } catch (e: Exception) {
                    } finally {
                        cursor2.close()
                    }
                    if (info != null) {
                        mText.clearFocus()
                        val tooltipRelativeLayout = findViewById<ToolTipRelativeLayout>(R.id.activity_main_tooltipRelativeLayout)
                        // Any earlier tooltip is removed so that at most one is shown.
                        if (myToolTipView != null) myToolTipView!!.remove()
                        myToolTipView = tooltipRelativeLayout.showToolTipForView(
                            ToolTip()
                                .withText(info)
                                .withColor(Color.rgb(255, 204, 153))
                                .withShadow(false)
                                .withAnimationType(101),
                            mText, scale
                        )
                        myToolTipView!!.setOnToolTipViewClickedListener(this)
                    }

                    // Collapses the selection to just after the looked-up character.
                    mText.setSelection(end)
                }
            }

            // EditText 다시 활성화
            mText.isEnabled = true
        } else if (v.id == R.id.handwrite) { //GridView Reset
            mGridView.adapter = null

            //필기 한자 인식 오픈
            val intent = Intent(this, PickKanjiActivity::class.java)
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1)
        } else if (v.id == R.id.copy) { //GridView Reset
            mGridView.adapter = null

            //Copy Memo
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("한자변환", mText.text.toString()))
            Toast.makeText(applicationContext, "복사했습니다.", Toast.LENGTH_SHORT).show()
        } else if (v.id == R.id.share) { //GridView Reset
            mGridView.adapter = null

            // Send to ...
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, mText.text.toString())
            startActivity(Intent.createChooser(intent, "공유하기"))
        } else if (v.id == R.id.delete) { //GridView Reset
            mGridView.adapter = null

            // 데이터 삭제
            AlertDialog.Builder(this)
                .setTitle("메모삭제")
                .setMessage("메모를 삭제하시겠습니까?")
                .setPositiveButton("삭제") { dialog, which -> deleteNote() }
                .setNegativeButton("취소", null)
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            val matches = data!!.getStringArrayExtra(EXTRA_MATCHES)
            if (matches != null) {
                // All matches are joined into one string, and the pick handler indexes it by
                // character, so a match of several characters gives several cells.
                val listBuilder = StringBuilder()
                for (match in matches) {
                    listBuilder.append(match)
                }
                val list = listBuilder.toString()
                // Both ends are the cursor position, so a pick is inserted without replacing any
                // text: with the cursor at 4, the character goes in at 4 and the cursor moves to
                // 5.
                val start = mText.selectionEnd
                val end = mText.selectionEnd

                //Dp convert Pixels
                val gridWidth: Float
                val gridHorizon: Int
                if (scale.equals("big")) {
                    gridWidth = 80f
                    gridHorizon = 10
                } else {
                    gridWidth = 40f
                    gridHorizon = 5
                }
                val pixelW =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridWidth, resources.displayMetrics).toInt()
                mGridView.columnWidth = pixelW
                val display = windowManager.defaultDisplay
                val width = display.width
                val columnCount = width / (pixelW + gridHorizon)
                mGridView.adapter = HanjaAdapter(mContext, list, columnCount, haninfoDatabase, scale)
                mGridView.setOnItemClickListener { _, view, position, _ ->
                    if (list.length > position) {
                        try {
                            mText.text.replace(start, end, list.subSequence(position, position + 1))
                            mText.setSelection(end + 1)
                        } catch (e: IndexOutOfBoundsException) {
                        }
                    }
                    // Unlike the conv path, nothing is saved here; the text is stored by the next
                    // onPause.
                    mGridView.adapter = null
                    if (view != null) {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(mText, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first Back closes an open candidate grid; only a Back with no grid open asks to
            // quit. GridView keeps its old count after its adapter is cleared, so the adapter's is read.
            if ((mGridView.adapter?.count ?: 0) > 0) {
                mGridView.adapter = null
            } else {
                AlertDialog.Builder(this)
                    .setTitle("종료확인")
                    .setMessage("종료하시겠습니까?")
                    .setPositiveButton("예") { dialog, which ->
                        moveTaskToBack(true)
                        // finish makes isFinishing true, so onPause deletes the file if the text
                        // is empty.
                        finish()
                    }
                    .setNegativeButton("아니오", null)
                    .show()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Clears any candidate grid on a configuration change, since its column count was computed
        // from the previous screen width.
        if (mGridView.count > 0) {
            mGridView.adapter = null
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) { // 도움말
            val inflater = baseContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.popup,null)
            // The help popup fills the screen and closes only through its close button; its text
            // view scrolls.
            val pw = PopupWindow(
                layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

            //롤리팝 버전 보다 크거나 같으면
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pw.setElevation(5.0f)
            }
            val closeBtn = layout.findViewById<ImageButton>(R.id.ib_close)
            val tv = layout.findViewById<TextView>(R.id.tv)
            tv.movementMethod = ScrollingMovementMethod()
            closeBtn.setOnClickListener { pw.dismiss() }
            pw.showAtLocation(mText,Gravity.CENTER_VERTICAL,0,0)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Tooltip clicks need no action here; the listener is set when each tooltip is created in
     * onClick.
     */
    override fun onToolTipViewClicked(toolTipView: ToolTipView) {}

    companion object {
        /**
         * STATE_EDIT and STATE_INSERT are the two values mState can hold.
         */
        private const val STATE_EDIT = 0
        private const val STATE_INSERT = 1
        private const val TAG = "HanjaConv"
        private const val ORIGINAL_CONTENT = "origContent"
        /**
         * Key under which onActivityResult reads the string array of handwriting matches from the
         * result Intent.
         */
        const val EXTRA_MATCHES = "matches"
    }
}
