#!/usr/bin/env python3
"""Reference graph of src/main/java (+stubs/android); closure from the app's start (manifest components).
usage: python3 tools/closure.py -> target/closure.txt (what the start reaches; paths under src/main/java), graph in target/closure-graph.pkl
Starts: the manifest's components and the classes named in res/*.xml; edges: imports, same-package and star-imported names,
Kotlin top-level functions and FileKt names, fully qualified names."""
import os, re, sys, collections, pickle
SRC = 'src/main/java'
ROOTS = [SRC, 'stubs/android']
files = {}
for r in ROOTS:
    for dp, dn, fn in os.walk(r):
        for f in fn:
            if f.endswith(('.kt', '.java')):
                p = os.path.join(dp, f)
                files[os.path.relpath(p, r)] = p
stay = set()
if os.path.exists('tools/stay-out.txt'):
    stay = set(l.split()[0] for l in open('tools/stay-out.txt') if l.strip() and not l.startswith('#'))
strip_re = re.compile(r'//[^\n]*|/\*.*?\*/|"""(?:.|\n)*?"""|"(?:\\.|[^"\\\n])*"', re.S)
decl_re = re.compile(r'^\s*(?:@[\w.]+(?:\([^)\n]*\))?\s+)*(?:(?:public|private|protected|internal|static|final|abstract|sealed|data|open|enum|annotation|inline|value|fun|expect|actual)\s+)*(?:class|interface|object|enum|@interface|record)\s+`?([A-Za-z_$][\w$]*)', re.M)
top_re = re.compile(r'^(?:(?:public|internal|inline|suspend|operator|infix|tailrec|const|lateinit|@[\w.]+(?:\([^)\n]*\))?)\s+)*(fun|val|var)\s+(?:<[^>\n]*>\s*)?([^\n(=:]*)', re.M)
priv_re = re.compile(r'^private\s', re.M)
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?(\w+(?:\.\w+)*)(\.\*)?(?:\s+as\s+(\w+))?', re.M)
jvmname_re = re.compile(r'@file\s*:\s*JvmName\(\s*"(\w+)"')
tok_re = re.compile(r'(?<![\w$])[A-Za-z_][\w$]*')
fq_re = re.compile(r'\b((?:[a-z]\w*\.)+[A-Z][\w$]*)')
raw = {f: open(p, encoding='utf-8', errors='replace').read() for f, p in files.items()}
info = {}
declares = collections.defaultdict(set)   # fq -> files
topdecl = collections.defaultdict(set)    # pkg.name (kotlin top level) -> files
for f, text in raw.items():
    jn = jvmname_re.search(text)
    t = strip_re.sub(' ', text)
    m = pkg_re.search(t); pkg = m.group(1) if m else ''
    names = set()
    pos = 0; depth = 0
    for dm in decl_re.finditer(t):
        seg = t[pos:dm.start()]; depth += seg.count('{') - seg.count('}'); pos = dm.start()
        if depth <= 0:
            names.add(dm.group(1))
    if f.endswith('.kt'):
        base = os.path.basename(f)[:-3]
        names.add(jn.group(1) if jn else base + 'Kt')
        for line in t.splitlines():
            if line.startswith('private'):
                continue
            mm = top_re.match(line)
            if mm:
                head = mm.group(2).strip()
                ids = re.findall(r'[A-Za-z_]\w*', head.split('<')[0] if '.' not in head else head)
                if ids:
                    topdecl[pkg + '.' + ids[-1]].add(f)
    imps = imp_re.findall(t)
    toks = set(tok_re.findall(t))
    fqs = set(fq_re.findall(t))
    info[f] = (pkg, names, imps, toks, fqs)
    if f in stay:
        continue
    for n in names:
        declares[pkg + '.' + n].add(f)
bypkg = collections.defaultdict(dict)
for fq, fs in list(declares.items()) + list(topdecl.items()):
    p, n = fq.rsplit('.', 1)
    bypkg[p].setdefault(n, set()).update(fs)
edges = {}
for f, (pkg, names, imps, toks, fqs) in info.items():
    out = set()
    explicit = {}
    for i, star, alias in imps:
        if star:
            continue
        n = i.rsplit('.', 1)[-1]
        explicit[alias or n] = i
        if i in declares: out |= declares[i]
        if i in topdecl: out |= topdecl[i]
        # import of a nested class: Outer.Inner
        parts = i.split('.')
        for k in range(len(parts) - 1, 0, -1):
            q = '.'.join(parts[:k])
            if q in declares:
                out |= declares[q]; break
    stars = [i for i, star, alias in imps if star]
    same = bypkg.get(pkg, {})
    for tk in toks:
        if tk in explicit:
            continue
        if tk in same:
            if tk[0].isupper() or f.endswith('.kt') or tk.endswith('Kt'):
                out |= same[tk]
            continue
        for s in stars:
            d = bypkg.get(s)
            if d and tk in d:
                out |= d[tk]
    for q in fqs:
        if q in declares: out |= declares[q]
    out.discard(f)
    edges[f] = out
starts = set()
man = open('src/main/AndroidManifest.xml').read()
for n in re.findall(r'android:name="([\w.]+)"', man):
    if n in declares:
        starts |= declares[n]
for dp, dn, fn in os.walk('src/main/res'):
    for x in fn:
        if x.endswith('.xml'):
            for n in re.findall(r'[<"]((?:[a-z]\w*\.)+[A-Z][\w$]*)', open(os.path.join(dp, x), errors='replace').read()):
                if n in declares:
                    starts |= declares[n]
seen = set(); stack = list(starts); parent = {s: None for s in starts}
while stack:
    f = stack.pop()
    if f in seen: continue
    seen.add(f)
    for g in edges.get(f, ()):
        if g not in seen:
            parent.setdefault(g, f); stack.append(g)
open('target/closure.txt', 'w').write('\n'.join(sorted(seen)) + '\n')
pickle.dump((edges, parent, starts), open('target/closure-graph.pkl', 'wb'))
left = set(l.strip() for l in open('left-out.txt') if l.strip())
print('starts', len(starts), 'closure', len(seen), 'of', len(files), 'left out in closure', len(seen & left))
