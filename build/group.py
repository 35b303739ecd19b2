#!/usr/bin/env python3
"""Writes build/left-out.txt from a flat probe list (build/probe.py): the files grouped by the area they wait for.
Usage: group.py FLAT_LIST build/left-out.txt"""
import sys, glob, os, collections
flat, out = sys.argv[1:3]
names = {}
for f in sorted(glob.glob(os.path.join(os.path.dirname(os.path.abspath(__file__)), '../../shared/reference/parts/*.txt'))):
    b = os.path.basename(f)[:-4]
    for l in open(f):
        names[l.strip().replace('$', '?')] = b
groups = collections.defaultdict(list)
for l in open(flat):
    l = l.strip()
    if not l or l.startswith('#'):
        continue
    groups[names.get(l.replace('$', '?'), 'zz')].append(l.replace('$', '?'))
w = ['# Left out of the build: Ant exclude patterns relative to src/main/java and stubs/java, one a line',
     '# (a ? stands for a $ in a file name: Ant reads $$ in this list as $). Each group follows its reason.', '']
for g in sorted(groups):
    if g == 'zz':
        w.append('# written for the build (missing classes, library stand-ins): does not compile yet')
    else:
        w.append('# %s: waits for its missing classes, resources and library stand-ins' % g.split('-', 1)[-1])
    w += sorted(groups[g]) + ['']
open(out, 'w').write('\n'.join(w))
