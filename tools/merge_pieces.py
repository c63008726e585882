#!/usr/bin/env python3
"""Merge class pieces A.java, A.2.java ... A.N.java into A.java (WORKING.md item 6).
Members (fields, methods, ctors, initializers, inner types) are parsed per piece; a member that stands in several
pieces keeps its fullest copy; inner classes/interfaces are merged recursively; imports and implements are united.
Usage: merge_pieces.py A.java A.2.java ... (writes A.java, prints lines of each piece not found in the result)"""
import re, sys

def lex_skip(s, i):
    """If s[i] starts a comment/string/char literal return index after it, else None."""
    c = s[i]
    if s.startswith('//', i):
        j = s.find('\n', i)
        return len(s) if j < 0 else j
    if s.startswith('/*', i):
        j = s.find('*/', i + 2)
        return len(s) if j < 0 else j + 2
    if s.startswith('"""', i):
        j = s.find('"""', i + 3)
        return j + 3
    if c == '"' or c == "'":
        j = i + 1
        while s[j] != c:
            j += 2 if s[j] == '\\' else 1
        return j + 1
    return None

def strip_comments(s):
    out, i = [], 0
    while i < len(s):
        if s.startswith('//', i) or s.startswith('/*', i):
            i = lex_skip(s, i); out.append(' ')
        elif s[i] in '"\'':
            j = lex_skip(s, i); out.append(s[i:j]); i = j
        else:
            out.append(s[i]); i += 1
    return ''.join(out)

def split_body(body):
    """Split a class body (text between the braces) into member texts (with leading comments) and a tail."""
    members, i, start, depth, paren = [], 0, 0, 0, 0
    header_has_eq = False
    is_enum_consts = False
    while i < len(body):
        j = lex_skip(body, i)
        if j is not None:
            i = j; continue
        c = body[i]
        if c in '([':
            paren += 1
        elif c in ')]':
            paren -= 1
        elif c == '=' and depth == 0 and paren == 0:
            header_has_eq = True
        elif c == '{':
            depth += 1
        elif c == '}':
            depth -= 1
            if depth == 0 and not header_has_eq:
                members.append(body[start:i + 1]); start = i + 1; header_has_eq = False
        elif c == ';' and depth == 0 and paren == 0:
            members.append(body[start:i + 1]); start = i + 1; header_has_eq = False
        i += 1
    tail = body[start:]
    # move leading whitespace-only-line comments: comment text before a member belongs to it (already does)
    return members, tail

ANNOT = re.compile(r'@\w+(\.\w+)*(\s*\((?:[^()]|\([^()]*\))*\))?')

def member_key(text):
    t = strip_comments(text)
    t = re.sub(r'"(?:\\.|[^"\\])*"', '""', t)
    head = t
    # header: up to first { or = or ; at paren depth 0
    d, k = 0, 0
    while k < len(t):
        ch = t[k]
        if ch in '(<':
            d += 1
        elif ch in ')>':
            d -= 1
        elif d == 0 and ch in '{=;':
            break
        k += 1
    head = ANNOT.sub(' ', t[:k]).strip()
    m = re.search(r'\b(class|interface|enum|record)\s+(\w+)', head)
    if m and '(' not in head.split(m.group(0))[0]:
        return ('type', m.group(2)), m.group(1)
    if head == '' or head == 'static':
        return ('init', re.sub(r'\s+', '', t)), None
    m = re.search(r'(\w+)\s*\((.*)\)', head, re.S)
    if m:
        params = m.group(2)
        types = []
        depth, cur = 0, ''
        parts = []
        for ch in params:
            if ch == '<': depth += 1
            if ch == '>': depth -= 1
            if ch == ',' and depth == 0:
                parts.append(cur); cur = ''
            else:
                cur += ch
        if cur.strip(): parts.append(cur)
        for p in parts:
            p = re.sub(r'\bfinal\b', '', p).strip()
            p = re.sub(r'\s+\w+$', '', p)  # drop name
            types.append(re.sub(r'\s+', '', p))
        return ('method', m.group(1), tuple(types)), None
    m = re.search(r'(\w+)\s*(\[\s*\])*\s*$', head)
    if m:
        return ('field', m.group(1)), None
    return ('other', re.sub(r'\s+', '', t)), None

def weight(text):
    body = strip_comments(text)
    lines = [l for l in body.split('\n') if l.strip()]
    return (len(lines), len(re.sub(r'\s+', '', body)), len(text))

def split_type(text):
    """text of a type declaration -> (header up to and incl '{', body, closing '}' + rest)"""
    i = 0
    while i < len(text):
        j = lex_skip(text, i)
        if j is not None:
            i = j; continue
        if text[i] == '{':
            break
        i += 1
    open_i = i
    depth = 0
    while i < len(text):
        j = lex_skip(text, i)
        if j is not None:
            i = j; continue
        if text[i] == '{': depth += 1
        elif text[i] == '}':
            depth -= 1
            if depth == 0: break
        i += 1
    return text[:open_i + 1], text[open_i + 1:i], text[i:]

def merge_headers(h1, h2):
    """Add interfaces of h2's implements/extends(interface) list missing in h1."""
    def impls(h):
        hs = strip_comments(h)
        m = re.search(r'\bimplements\b(.*)\{', hs, re.S)
        if not m: return []
        return [x.strip() for x in re.split(r',(?![^<]*>)', m.group(1)) if x.strip()]
    a, b = impls(h1), impls(h2)
    miss = [x for x in b if re.sub(r'\s+', '', x) not in [re.sub(r'\s+', '', y) for y in a]]
    if not miss: return h1
    if a:
        k = h1.rfind('{')
        return h1[:k].rstrip() + ', ' + ', '.join(miss) + ' ' + h1[k:]
    k = h1.rfind('{')
    return h1[:k].rstrip() + ' implements ' + ', '.join(miss) + ' ' + h1[k:]

def merge_bodies(bodies):
    """bodies: list of class body texts; first is the base. returns merged body text."""
    base_members, base_tail = split_body(bodies[0])
    order = []   # list of keys
    texts = {}
    kinds = {}
    for mt in base_members:
        k, kind = member_key(mt)
        if k in texts:  # duplicate within base: keep fullest
            if weight(mt) > weight(texts[k]): texts[k] = mt
            continue
        order.append(k); texts[k] = mt; kinds[k] = kind
    tails = [base_tail]
    for body in bodies[1:]:
        ms, tail = split_body(body)
        if tail.strip() and tail.strip() not in [t.strip() for t in tails]:
            tails.append(tail)
        prev = None
        for mt in ms:
            k, kind = member_key(mt)
            if k in texts:
                if kind in ('class', 'interface'):
                    h1, b1, r1 = split_type(texts[k])
                    h2, b2, r2 = split_type(mt)
                    texts[k] = merge_headers(h1, h2) + merge_bodies([b1, b2]) + r1
                elif weight(mt) > weight(texts[k]):
                    texts[k] = mt
            else:
                pos = order.index(prev) + 1 if prev in order else len(order)
                order.insert(pos, k); texts[k] = mt; kinds[k] = kind
            prev = k
    return ''.join(texts[k] for k in order) + ''.join(tails)

def split_file(src):
    """-> (pre: package+imports+comments before type, type text, post)"""
    m = re.search(r'^(public |final |abstract )*(class|interface|enum) ', src, re.M)
    # include annotations / javadoc directly above
    start = m.start()
    return src[:start], src[start:]

def main(paths):
    srcs = [open(p).read() for p in paths]
    pres, types = zip(*[split_file(s) for s in srcs])
    imports, seen_simple = [], {}
    pkg = re.search(r'^package .*;', pres[0], re.M).group(0)
    extra_pre = []
    for pre in pres:
        for imp in re.findall(r'^import .*;', pre, re.M):
            if imp in imports: continue
            simple = imp.rstrip(';').split('.')[-1]
            if simple != '*' and simple in seen_simple and not imp.startswith('import static'):
                print('import clash kept', seen_simple[simple], 'dropped', imp, file=sys.stderr); continue
            seen_simple[simple] = imp; imports.append(imp)
        rest = re.sub(r'^(package|import) .*;\s*$', '', pre, flags=re.M).strip()
        if rest and rest not in extra_pre:
            extra_pre.append(rest)
    types = list(types)
    for n, pre in enumerate(pres):  # a clashing import: its piece names the class by its full name
        for imp in re.findall(r'^import (?!static)(.*);', pre, re.M):
            simple = imp.split('.')[-1]
            if 'import ' + imp + ';' not in imports and seen_simple.get(simple):
                types[n] = re.sub(r'(?<![\w.])' + simple + r'\b', imp, types[n])
    heads, bodies, rests = zip(*[split_type(t) for t in types])
    head = heads[0]
    for h in heads[1:]:
        head = merge_headers(head, h)
    body = merge_bodies(list(bodies))
    out = pkg + '\n' + '\n'.join(imports) + '\n\n' + ('\n'.join(extra_pre) + '\n' if extra_pre else '') + head + body + rests[0].rstrip() + '\n'
    open(paths[0], 'w').write(out)
    kept = set(l.strip() for l in out.split('\n'))
    for p, s in zip(paths, srcs):
        lines = [l.strip() for l in s.split('\n') if l.strip()]
        miss = [l for l in lines if l not in kept]
        print(f'{p}: {len(lines)} lines, {len(miss)} not in merged')

if __name__ == '__main__':
    main(sys.argv[1:])
