/*
 * Shows the characters of a string as grid cells, one character per cell, and fills the last row
 * with blank cells. For each character, getView looks up the haninfo table through the given
 * database's readable connection and shows its info text under it. The scale value picks one of
 * two cell layouts.
 */
package com.zenderio.android.notepadfree

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

class HanjaAdapter(context: Context, list: String, private val columnCount: Int, haninfoDatabase: HaninfoDatabase, private var scale: String?) : BaseAdapter() {
    private var mdbHaninfo: SQLiteDatabase? = null
    private var mhaninfoDatabase: HaninfoDatabase? = haninfoDatabase
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private var texts: Array<String>

    init {
        // Splitting on an empty pattern gives a leading empty string, then one element per
        // character, then a trailing empty string that dropLastWhile removes, so texts has one
        // more element than there are characters.
        texts = list.split("".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    override fun getCount(): Int {
        // 남은 데이타가 s개 미만 이라도 column개가 되도록 한다
        val s = 2
        // texts.size is the character count n plus one, so this is n rounded up to a multiple of
        // columnCount; for example 7 characters and 4 columns give (8 + 4 - 2) / 4 * 4 = 8 cells,
        // the last one blank.
        return (texts.size + columnCount - s) / columnCount * columnCount
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        if (convertView == null) {
            if (this.scale == "big") {
                convertView = layoutInflater.inflate(R.layout.grid_layout2, null)
            } else {
                convertView = layoutInflater.inflate(R.layout.grid_layout, null)
            }
            convertView!!.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        }

        val mainText = convertView.findViewById<TextView>(R.id.mainText)
        val subText = convertView.findViewById<TextView>(R.id.subText)

        // Cleared first because a recycled cell may still show the info of the character it held
        // before.
        subText.text = ""

        // split 결과의 첫 요소는 빈 문자열이므로 한 칸 뒤의 글자를 사용한다
        if (position + 1 >= texts.size) {

            // 나머지 남은 텍스트 뷰는 공백으로 출력
            mainText.text = ""
        } else {

            var sInfo: String? = null
            mdbHaninfo = mhaninfoDatabase!!.readableDatabase

            // Only the info column is read; a missing row or any error while reading the cursor
            // leaves the sub text empty.
            val cur = mdbHaninfo!!.rawQuery("SELECT info,level FROM haninfo WHERE hanja=?", arrayOf(texts[position + 1]))
            try {
                cur.moveToFirst()
                if (!cur.isAfterLast) {
                    sInfo = cur.getString(0)
                }
            } catch (e: Exception) {
            } finally {
                cur.close()
            }


            mainText.text = texts[position + 1]

            if (sInfo != null) {
                subText.text = sInfo
            }
        }

        return convertView
    }


}
