#!/usr/bin/env python3
"""Writes the player SDK's layouts from what its code looks up: for every inflated layout the views found by id after
the inflate call in the same file, with the class the code casts them to (View when unknown). Also lists ids."""
import re, os, sys, collections
root = sys.argv[1]
files = [l.strip() for l in open(sys.argv[2]) if l.strip()]
WIDGETS = {'TextView', 'ImageView', 'Button', 'SeekBar', 'ProgressBar', 'FrameLayout', 'LinearLayout', 'RelativeLayout',
           'ImageButton', 'View', 'ViewGroup', 'TextureView', 'SurfaceView', 'CheckBox', 'Switch', 'ScrollView',
           'HorizontalScrollView', 'EditText', 'ViewStub', 'ToggleButton', 'Space', 'ListView', 'GridView'}
X = {'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
     'RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
     'CardView': 'androidx.cardview.widget.CardView', 'ViewGroup': 'FrameLayout',
     'MediaRouteButton': 'androidx.mediarouter.app.MediaRouteButton',
     'AppCompatTextView': 'androidx.appcompat.widget.AppCompatTextView',
     'AppCompatImageView': 'androidx.appcompat.widget.AppCompatImageView',
     'AppCompatSeekBar': 'androidx.appcompat.widget.AppCompatSeekBar',
     'PlayerView': 'androidx.media3.ui.PlayerView', 'SubtitleView': 'androidx.media3.ui.SubtitleView',
     'NestedScrollView': 'androidx.core.widget.NestedScrollView',
     'ShapeableImageView': 'com.google.android.material.imageview.ShapeableImageView',
     'MaterialCardView': 'com.google.android.material.card.MaterialCardView'}
layouts = collections.defaultdict(dict)  # layout -> id -> class
for f in files:
    src = open(os.path.join(root, f)).read()
    imports = dict((m.group(2), m.group(1)) for m in re.finditer(r'^import ([\w.]+\.(\w+))\b', src, re.M))
    pkg = re.search(r'^package ([\w.]+)', src, re.M).group(1)
    ftypes = {}
    for m in re.finditer(r'(?:private|public|protected|final|var|val|lateinit)\s[^;=\n]*?\b(\w+)\s*:\s*(\w+)\??', src):
        ftypes.setdefault(m.group(1), m.group(2))
    for m in re.finditer(r'\b([A-Z]\w+)(?:<[^>]*>)?\s+(\w+)\s*[;=]', src):
        ftypes.setdefault(m.group(2), m.group(1))
    events = []
    for m in re.finditer(r'R\.layout\.(\w+)', src):
        events.append((m.start(), 'L', m.group(1)))
    for m in re.finditer(r'R\.id\.(\w+)', src):
        events.append((m.start(), 'I', m.group(1)))
    events.sort()
    first = next((e[2] for e in events if e[1] == 'L'), None)
    cur = None
    for pos, kind, name in events:
        if kind == 'L':
            cur = name; layouts[name]; continue
        lay = cur or first
        if not lay: continue
        line_start = src.rfind('\n', 0, pos) + 1
        line = src[line_start:src.find('\n', pos)]
        if 'findViewById' not in line and 'requireViewById' not in line: continue
        t = None
        m = re.search(r'\((\w+)\)\s*[\w.]*\s*(?:\(\s*)?[\w.?]*findViewById', line) or re.search(r'findViewById<(\w+)>', line) \
            or re.search(r'\b([A-Z]\w+)\s+\w+\s*=\s*[^;]*findViewById', line)
        if m: t = m.group(1)
        else:
            m = re.search(r'(\w+)\s*=\s*[^;=]*findViewById', line)
            if m: t = ftypes.get(m.group(1))
        if t in ('final', 'var', 'val', None) or not t[0].isupper(): t = 'View'
        if t in X: tag = X[t]
        elif t in WIDGETS: tag = t
        elif t in imports: tag = imports[t]
        elif os.path.exists(os.path.join(root, 'pending', pkg.replace('.', '/'), t + '.java')) or \
             os.path.exists(os.path.join(root, 'pending', pkg.replace('.', '/'), t + '.kt')):
            tag = pkg + '.' + t
        else: tag = 'View'
        if tag.startswith('android.widget.') or tag.startswith('android.view.'): tag = tag.split('.')[-1]
        old = layouts[lay].get(name)
        if old is None or old == 'View': layouts[lay][name] = tag
out = os.path.join(root, 'src/main/res/layout')
os.makedirs(out, exist_ok=True)
for lay, ids in sorted(layouts.items()):
    if os.path.exists(os.path.join(out, lay + '.xml')): continue
    rows = ['<?xml version="1.0" encoding="utf-8"?>',
            '<FrameLayout xmlns:android="http://schemas.android.com/apk/res/android"',
            '    android:layout_width="match_parent" android:layout_height="match_parent">']
    for i, t in sorted(ids.items()):
        rows.append(f'    <{t} android:id="@+id/{i}" android:layout_width="wrap_content" android:layout_height="wrap_content" />')
    rows.append('</FrameLayout>')
    open(os.path.join(out, lay + '.xml'), 'w').write('\n'.join(rows) + '\n')
    print(lay, len(ids))
