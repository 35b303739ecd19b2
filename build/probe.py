#!/usr/bin/env python3
"""Keeps build/left-out.txt honest. Run it from the root of a COPY of the tree: it deletes the tests that do
not compile (the build's output goes to BUILD_DIR); then build/group.py writes the list grouped by area.
Finds the files that compile now: compiles src/main/java + stubs/java less an exclude list, adds every file
with an error (and, in the first phase, every file that uses one) to the list, repeats until the build passes;
then puts back what only the first phase's guess left out, and repeats with errors alone.
Usage: probe.py START_LIST OUT_LIST BUILD_DIR"""
import subprocess, sys, re, os
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__))); import deps
start, out, bdir = sys.argv[1:4]
root = os.environ.get('PROBE_ROOT', os.getcwd())
users = deps.index([root + '/src/main/java', root + '/stubs/java'])
excl = set(l.strip().replace('?', '$') for l in open(start) if l.strip() and not l.startswith('#'))
open(bdir + '.direct', 'w').close()
direct = set(excl)

def build():
    with open(out, 'w') as f:
        f.write('\n'.join(sorted(e.replace('$', '?') for e in excl)) + '\n')  # Ant expands $$ in the list
    r = subprocess.run(['mvn', '-B', '-o', 'test-compile', '-Dbuild.dir=' + bdir, '-Dleftout.file=' + out],
                       cwd=root, capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(bdir + '.log', 'w').write(log)
    if r.returncode == 0:
        return None
    tests = set(m.group(1) for m in re.finditer(r'\[ERROR\] ' + re.escape(root) + r'/src/test/java/([^\s:\[]+\.(?:kt|java))', log))
    for t in tests:  # a test that does not compile is dropped from this snapshot
        print('drop test', t, flush=True)
        os.remove(os.path.join(root, 'src/test/java', t))
    bad = set(m.group(1) for m in re.finditer(r'\[ERROR\] ' + re.escape(bdir + '/included-sources/') + r'([^\s:\[]+\.(?:kt|java))', log)) - excl
    if not bad and not tests:
        print(log[-3000:]); sys.exit(1)
    return bad

for phase in (1, 2):
    it = 0
    while True:
        it += 1
        bad = build()
        if bad is None:
            print('phase', phase, 'iteration', it, 'OK, excluded', len(excl), flush=True); break
        print('phase', phase, 'iteration', it, 'new bad', len(bad), flush=True)
        direct |= bad
        with open(bdir + '.direct', 'a') as f:
            f.write(''.join('%d %s\n' % (phase, b) for b in sorted(bad)))
        excl |= deps.closure(bad, users) if phase == 1 else bad | (deps.closure(bad, users) & back)
    if phase == 1:
        ok1 = set(excl)
        back = excl - direct
        print('put back', len(back), flush=True)
        if not back:
            break
        excl -= back
if len(excl) > len(ok1):  # the guess of phase 1 did better: take its list, which compiled
    excl = ok1
    print('phase 1 list kept, excluded', len(excl), flush=True)
    with open(out, 'w') as f:
        f.write('\n'.join(sorted(e.replace('$', '?') for e in excl)) + '\n')
