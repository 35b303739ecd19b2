#!/usr/bin/env python3
"""After probe.py: puts back into the build the left-out files that the given targets use (directly or not), then
leaves out only the files that show errors, until the build passes. Run from the root of a COPY of the tree.
Usage: putback.py IN_LIST OUT_LIST BUILD_DIR TARGET..."""
import sys, os, re, subprocess, collections
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__))); import deps
inl, outl, bdir = sys.argv[1:4]
targets = sys.argv[4:]
root = os.environ.get('PROBE_ROOT', os.getcwd())
users = deps.index([root + '/src/main/java', root + '/stubs/java'])
uses = collections.defaultdict(set)
for f, us in users.items():
    for u in us: uses[u].add(f)
lst = [l.strip().replace('?', '$') for l in open(inl) if l.strip() and not l.startswith('#')]
need = set(targets); todo = list(targets)
while todo:
    f = todo.pop()
    for g in uses.get(f, ()):
        if g not in need: need.add(g); todo.append(g)
excl = set(l for l in lst if l not in need)
print('put back', len(lst) - len(excl), flush=True)
for it in range(int(os.environ.get('PUTBACK_ROUNDS', '8'))):
    open(outl, 'w').write('\n'.join(sorted(e.replace('$', '?') for e in excl)) + '\n')
    r = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dbuild.dir=' + bdir, '-Dleftout.file=' + outl], cwd=root, capture_output=True, text=True)
    open(bdir + '.putback-%d.log' % (it + 1), 'w').write(r.stdout)
    if r.returncode == 0:
        print('OK, excluded', len(excl)); sys.exit(0)
    bad = set(m.group(1) for m in re.finditer(r'\[ERROR\] ' + re.escape(bdir + '/included-sources/') + r'([^\s:\[]+\.(?:kt|java))', r.stdout)) - excl
    if not bad:
        print(r.stdout[-3000:]); sys.exit(1)
    print('iteration', it + 1, 'leave out', len(bad), ' '.join(sorted(bad)[:12]), flush=True)
    excl |= bad
sys.exit(1)
