#!/usr/bin/env python3
"""Keeps left-out.txt honest: compiles src/main/java and stubs/android with kotlinc and javac as the build does,
drops the files that fail (and, by their class names, the files that use them), and repeats until the rest compiles.

Run from the project's root after `mvn -DskipTests generate-sources` (unpacked AARs in target/aar) and
`../shared/tools/inventory.sh` (compiler and library class paths in target/inventory).
  python3 tools/left-out.py --all              every file; writes left-out.txt and target/try-PID/reasons.tsv
  python3 tools/left-out.py --shrink           the files in the build now; drops what fails; writes left-out.txt
  python3 tools/left-out.py FILE... | --part NAME | --prefix DIR/   the build plus these candidates; reports which compile
Files named in tools/stay-out.txt (repeats and renamed library copies, see README) are never compiled."""
import os, re, subprocess, sys, collections

ROOT = os.getcwd()
SRC = 'src/main/java'
kcp = open('target/inventory/kc/kc-cp.txt').read().strip()
plug = [x for x in kcp.split(':') if 'serialization-compiler-plugin' in x][0]
cp = open('target/inventory/cp.txt').read().strip() + ':target/classes'
# javac runs lombok's annotation processor only, as the build does
lombok = [x for x in cp.split(':') if '/lombok-' in x][0]
# target/classes holds the libraries' classes, and after a Maven build the app's own as well: those would stand in
# for files that no longer compile, so they go (the next build makes them again)
for own in ('talnolor', 'de/talnolor', 'haf', 'io/ktor/client/engine/mock'):
    subprocess.run(['rm', '-rf', 'target/classes/' + own])

ROOTS = [SRC, 'stubs/android']   # the build copies both into one source folder, less left-out.txt


def src_path(f):
    for r in ROOTS:
        if os.path.exists(os.path.join(r, f)):
            return os.path.join(r, f)
    return os.path.join(SRC, f)


def rel_of(path):
    a = os.path.abspath(path)
    for r in ROOTS:
        p = os.path.relpath(a, os.path.abspath(r))
        if not p.startswith('..'):
            return p
    return '../' + a


allfiles = sorted(os.path.relpath(os.path.join(dp, f), root) for root in ROOTS for dp, dn, fn in os.walk(root)
                  for f in fn if f.endswith(('.kt', '.java')))
import argparse, fcntl, time
ap = argparse.ArgumentParser()
ap.add_argument('--all', action='store_true', help='start from every file (ignore left-out.txt); writes left-out.txt')
ap.add_argument('--part', action='append', default=[], help='add the files of ../shared/parts/NAME.txt')
ap.add_argument('--prefix', action='append', default=[], help='add files whose path (under src/main/java) starts with this')
ap.add_argument('files', nargs='*', help='candidate files (paths under src/main/java, or a file @list)')
ap.add_argument('--mem', default='4g')
ap.add_argument('--shrink', action='store_true', help='start from the files in the build now, drop what fails, write left-out.txt')
ap.add_argument('--once', action='store_true', help='one kotlinc and one javac run over every file; print the errors of FILE...')
ap.add_argument('--within', help='with --once: compile only the files listed in this file (e.g. what the start reaches)')
ap.add_argument('--drop-kt', action='store_true', help='with --once: drop failing files until kotlinc passes, then run javac')
args = ap.parse_args()
W = 'target/try-%d' % os.getpid()
os.makedirs(W, exist_ok=True)
force_out = set()
if os.path.exists('tools/stay-out.txt'):
    force_out = set(l.split()[0] for l in open('tools/stay-out.txt') if l.strip() and not l.startswith('#'))
left = set(l.strip() for l in open('left-out.txt') if l.strip())
cands = set()
for a in args.files:
    if a.startswith('@'):
        cands |= set(l.strip() for l in open(a[1:]) if l.strip())
    else:
        cands.add(a[len(SRC)+1:] if a.startswith(SRC + '/') else a)
for part in args.part:
    for l in open('../shared/parts/%s.txt' % part):
        if l.startswith(('current', 'unreached', 'older')):
            cands.add(l.split('\t')[1].strip())
for pre in args.prefix:
    cands |= set(f for f in allfiles if f.startswith(pre))
if args.all:
    pre_excluded = set()
else:
    pre_excluded = set(f for f in left if f not in cands)

# a slot: at most 5 compiles at once on this machine
slot = None
while slot is None:
    for i in range(5):
        fh = open('target/.slot%d' % i, 'w')
        try:
            fcntl.flock(fh, fcntl.LOCK_EX | fcntl.LOCK_NB); slot = fh; break
        except OSError:
            fh.close()
    if slot is None:
        time.sleep(5)
# R classes from the current resources
subprocess.run('rm -rf %s/r && mkdir -p %s/r' % (W, W), shell=True)
aar_res = ' '.join('-S ' + d for d in sorted(os.path.join('target/aar', x, 'res') for x in os.listdir('target/aar')
                                         if os.path.isdir(os.path.join('target/aar', x, 'res'))))
pkgs = open('target/aar/packages.txt').read().split()
extra = ':'.join(pkgs) + ':' + 'de.talnolor.spf:de.talnolor.common:de.talnolor.android.map:de.talnolor.android.stationtable:de.talnolor.android.events:de.talnolor.mapcore:de.talnolor.style:de.talnolor.android.tooltips:de.talnolor.android.utils:de.talnolor.android.utils.material:de.talnolor.googlemap:de.talnolor.haconmap:de.talnolor.android.screennavigation:de.talnolor:de.talnolor.platform'
r = subprocess.run('aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res %s '
                   '-I /usr/share/android-framework-res/framework-res.apk -J %s/r --extra-packages %s' % (aar_res, W, extra),
                   shell=True, capture_output=True, text=True)
if r.returncode != 0:
    print('AAPT FAILED:\n' + r.stdout[-4000:] + r.stderr[-4000:])
    sys.exit(2)
rsrc = [os.path.join(dp, f) for dp, dn, fn in os.walk(W + '/r') for f in fn if f.endswith('.java')]

# --------------------------------------------------------- name index
strip_re = re.compile(r'//[^\n]*|/\*.*?\*/|"""(?:.|\n)*?"""|"(?:\\.|[^"\\\n])*"', re.S)
decl_re = re.compile(r'^(?:@[\w.]+(?:\([^)\n]*\))?\s+)*(?:(?:public|private|protected|internal|static|final|abstract|sealed|data|open|enum|annotation|inline|value|fun)\s+)*(?:class|interface|object|enum|@interface|record)\s+`?([A-Za-z_$][\w$]*)', re.M)
pkg_re = re.compile(r'^\s*package\s+([\w.]+)', re.M)
imp_re = re.compile(r'^\s*import\s+(?:static\s+)?(\w+(?:\.\w+)*)(\.\*)?', re.M)
tok_re = re.compile(r'(?<![\w.$])[A-Z][\w$]*\b')
info = {}
declares = collections.defaultdict(set)  # fq -> files
for f in allfiles:
    t = strip_re.sub(' ', open(src_path(f), encoding='utf-8', errors='replace').read())
    m = pkg_re.search(t)
    pkg = m.group(1) if m else ''
    names = set(decl_re.findall(t))
    imps = imp_re.findall(t)
    toks = set(tok_re.findall(t))
    info[f] = (pkg, names, imps, toks)
    for n in names:
        declares[pkg + '.' + n].add(f)


def dependents(removed, current):
    """files in current that reference a class declared only in removed files"""
    gone = set()
    for fq, fs in declares.items():
        # a class of a stay-out file (a repeat or a library copy) is served by another file or by the library
        if fs and all(x in removed and x not in force_out for x in fs):
            gone.add(fq)
    gone_by_pkg = collections.defaultdict(set)
    for fq in gone:
        p, n = fq.rsplit('.', 1)
        gone_by_pkg[p].add(n)
    out = set()
    for f in current:
        pkg, names, imps, toks = info[f]
        hit = None
        imported = set(i.rsplit('.', 1)[-1] for i, s in imps if not s)
        for n in gone_by_pkg.get(pkg, ()):
            if n in toks and n not in names and n not in imported:
                hit = pkg + '.' + n; break
        if not hit:
            for imp, star in imps:
                if star:
                    for n in gone_by_pkg.get(imp, ()):
                        if n in toks:
                            hit = imp + '.' + n; break
                    if hit:
                        break
                elif imp in gone:
                    hit = imp; break
        if hit:
            out.add(f)
            reasons.setdefault(f, 'uses %s, which is left out' % hit)
    return out


reasons = {}
unres_re = re.compile(r"unresolved reference '([^']+)'|Unresolved reference '([^']+)'")


def note_reasons(bad, text):
    cur = None
    names = collections.defaultdict(list)
    for line in text.splitlines():
        m = err_re.match(line) or err_re2.match(line)
        if m:
            p = rel_of(m.group(1))
            cur = p if p in bad else None
            if cur:
                u = unres_re.search(line)
                if u:
                    n = u.group(1) or u.group(2)
                    if n not in names[cur]:
                        names[cur].append(n)
                elif not names[cur]:
                    names[cur].append('!' + line.split('error:', 1)[-1].strip()[:80])
        elif cur and 'symbol:' in line:
            n = line.split('symbol:', 1)[1].strip()
            n = n.split()[-1] if n else n
            if n and n not in names[cur]:
                names[cur].append(n)
    for f in bad:
        ns = [n for n in names.get(f, []) if not n.startswith('!')]
        if ns:
            reasons.setdefault(f, 'misses ' + ', '.join(ns[:4]) + (' and %d more' % (len(ns) - 4) if len(ns) > 4 else ''))
        elif names.get(f):
            reasons.setdefault(f, 'does not compile: ' + names[f][0][1:])
        else:
            reasons.setdefault(f, 'does not compile')


err_re = re.compile(r'^(?:e: )?(?:file://)?(/?[^\s:]+\.(?:kt|java)):(\d+):(?:\d+:)?\s*error:', re.M)
err_re2 = re.compile(r'^e: (?:file://)?(/?[^\s:]+\.(?:kt|java)):(\d+):\d+', re.M)


crash_re = re.compile(r'Somewhere in file (/?[^\s:]+\.kt)')


def errfiles(text):
    fs = set()
    for m in crash_re.finditer(text):
        p = rel_of(m.group(1))
        if not p.startswith('..'):
            fs.add(p)
    for rx in (err_re, err_re2):
        for m in rx.finditer(text):
            p = rel_of(m.group(1))
            if not p.startswith('..'):
                fs.add(p)
    return fs


def kotlinc(files):
    with open(W + '/kt-args.txt', 'w') as o:
        for f in files:
            o.write(src_path(f) + '\n')
        for r in rsrc:
            o.write(r + '\n')
    subprocess.run('rm -rf %s/kotlin-out' % W, shell=True)
    r = subprocess.run(['java', '-Xmx' + args.mem, '-Xss8m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xplugin=' + plug,
                        '-Xnullability-annotations=@android.annotation:warn',
                        '-cp', cp, '-d', W + '/kotlin-out', '@' + W + '/kt-args.txt'],
                       capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(W + '/kotlin-errors.txt', 'w').write(out)
    return r.returncode, out


def javac(files):
    with open(W + '/java-args.txt', 'w') as o:
        for f in files:
            if f.endswith('.java'):
                o.write(src_path(f) + '\n')
        for r in rsrc:
            if r.endswith('.java'):
                o.write(r + '\n')
    subprocess.run('rm -rf %s/java-out' % W, shell=True)
    r = subprocess.run(['javac', '-J-Xmx3g', '-J-Xss8m', '-encoding', 'UTF-8', '--release', '17', '-processorpath', lombok,
                        '-nowarn', '-Xlint:none', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-implicit:none', '-cp', cp + ':' + W + '/kotlin-out', '-d', W + '/java-out',
                        '@' + W + '/java-args.txt'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open(W + '/java-errors.txt', 'w').write(out)
    return r.returncode, out


reports = []


def report(bad, out):
    keep = [l for l in out.splitlines() if any(b in l for b in bad & cands)] if not args.all else []
    reports.append('\n'.join(keep))


current = set(allfiles) - pre_excluded - force_out
excluded = set(allfiles) - current
if args.once:
    current = set(allfiles) - force_out
    if args.within:
        current &= set(l.strip() for l in open(args.within) if l.strip())
    out = ''
    excluded = set()
    while args.drop_kt:
        rc, kt_out = kotlinc(sorted(current))
        bad = errfiles(kt_out) & current
        out += kt_out
        if not bad:
            if rc != 0:
                print('KOTLINC FAILED WITHOUT FILE ERRORS (a crash?):\n' + '\n'.join(kt_out.splitlines()[:12]), flush=True)
            break
        print('dropped for kotlinc:', ' '.join(sorted(bad)), flush=True)
        current -= bad; excluded |= bad
        while True:
            d = set(f for f in dependents(excluded, current) if f.endswith('.kt'))
            if not d:
                break
            print('dropped as their users:', ' '.join(sorted(d)), flush=True)
            current -= d; excluded |= d
    out = (out if args.drop_kt else kotlinc(sorted(current))[1]) + javac(sorted(current))[1]
    on = False
    for l in out.splitlines():
        if err_re.match(l) or err_re2.match(l) or l.startswith(('e: ', 'w: ')):
            on = not cands or any(c in l for c in cands)
        if on:
            print(l)
    print('errors in', W); sys.exit(0)
it = 0
while True:
    it += 1
    # closure first
    while True:
        d = dependents(excluded, current)
        if not d:
            break
        current -= d; excluded |= d
    print('iter', it, 'files', len(current), flush=True)
    rc, out = kotlinc(sorted(current))
    bad = errfiles(out) & current
    if rc != 0 and not bad:
        print(out[-3000:])
        sys.exit('kotlinc failed without file errors')
    if bad:
        print('  kotlin bad', len(bad), flush=True)
        report(bad, out)
        note_reasons(bad, out)
        current -= bad; excluded |= bad
        continue
    rc, out = javac(sorted(current))
    bad = errfiles(out) & current
    if rc != 0 and not bad:
        print(out[-3000:])
        sys.exit('javac failed without file errors')
    if bad:
        print('  java bad', len(bad), flush=True)
        report(bad, out)
        note_reasons(bad, out)
        current -= bad; excluded |= bad
        continue
    break
if args.all or args.shrink:
    with open('left-out.txt', 'w') as o:
        for f in sorted(excluded):
            o.write(f + '\n')
    with open(W + '/reasons.tsv', 'w') as o:
        for f in sorted(excluded):
            o.write('%s\t%s\n' % (f, reasons.get(f, 'left out before')))
else:
    ok = sorted(cands & current); nok = sorted(cands - current)
    open(W + '/candidates-ok.txt', 'w').write('\n'.join(ok) + '\n')
    open(W + '/candidates-failed.txt', 'w').write('\n'.join(nok) + '\n')
    open(W + '/candidate-errors.txt', 'w').write('\n'.join(reports))
    print('candidates compiling:', len(ok), 'failing:', len(nok))
    print('lists in %s/candidates-ok.txt, candidates-failed.txt; first errors of failed candidates in %s/candidate-errors.txt' % (W, W))
    lost = sorted(set(allfiles) - left - current - force_out)
    if lost:
        print('WARNING: files now in the build that stopped compiling:', len(lost), lost[:20])
print('done: in', len(current), 'out', len(excluded), 'work dir', W)
