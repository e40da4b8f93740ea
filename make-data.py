#!/usr/bin/env python3
"""Makes src/main/res/raw/hanja.db and haninfo.db.

Sources: libhangul's hanja.txt (Debian package libhangul-data, BSD-style licence) and the stroke
medians of npm's hanzi-writer-data 2.0.1 (Arphic Public License).
Usage: python3 make-data.py HANZI_WRITER_DATA_DIR [HANJA_TXT]
"""
import json
import os
import sqlite3
import sys

raw = os.path.join(os.path.dirname(os.path.abspath(__file__)), "src/main/res/raw")
strokes_dir = sys.argv[1]
hanja_txt = sys.argv[2] if len(sys.argv) > 2 else "/usr/share/libhangul/hanja/hanja.txt"

lists, infos = {}, []
with open(hanja_txt, encoding="utf-8") as f:
    for line in f:
        if line.startswith("#") or line.count(":") < 2:
            continue
        hangul, hanja, meaning = line.rstrip("\n").split(":", 2)
        # The app indexes candidates one UTF-16 char each, so only BMP Hanja of one syllable stay.
        if len(hangul) != 1 or not "\uac00" <= hangul <= "\ud7a3" or len(hanja) != 1 or ord(hanja) > 0xFFFF:
            continue
        lists[hangul] = lists.get(hangul, "") + hanja
        if meaning:
            infos.append((hanja, meaning))

strokes = []
for hanja in dict.fromkeys("".join(lists.values())):
    path = os.path.join(strokes_dir, hanja + ".json")
    if os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            medians = json.load(f)["medians"]
        # Each stroke is its first and last median point, y flipped to grow downwards.
        points = ";".join("%d,%d,%d,%d" % (m[0][0], 900 - m[0][1], m[-1][0], 900 - m[-1][1]) for m in medians)
        strokes.append((hanja, len(medians), points))


def write(name, version, script, *tables):
    path = os.path.join(raw, name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript(script)
    for sql, rows in tables:
        db.executemany(sql, rows)
    db.execute("PRAGMA user_version = %d" % version)
    db.commit()
    db.execute("VACUUM")
    db.close()


write("hanja.db", 22,
      "CREATE TABLE hanja (hanja TEXT PRIMARY KEY, list TEXT);"
      "CREATE TABLE strokes (hanja TEXT, count INTEGER, strokes TEXT);"
      "CREATE INDEX strokes_count ON strokes (count);",
      ("INSERT INTO hanja VALUES (?, ?)", lists.items()),
      ("INSERT INTO strokes VALUES (?, ?, ?)", strokes))
write("haninfo.db", 20,
      "CREATE TABLE haninfo (hanja TEXT, info TEXT, level TEXT);"
      "CREATE INDEX haninfo_hanja ON haninfo (hanja);",
      ("INSERT INTO haninfo (hanja, info) VALUES (?, ?)", infos))
print(len(lists), "syllables,", len(infos), "readings,", len(strokes), "stroke sets")
