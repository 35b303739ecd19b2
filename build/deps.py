"""Reverse dependencies between the source files of a tree: which files use a class or top-level member of a file."""
import os, re, collections
TOP = re.compile(r'^(?:(?:public|private|internal|protected|abstract|final|open|sealed|data|inline|enum|annotation|static|inner)\s+)*(?:class|interface|object|enum\s+class|annotation\s+class|@interface|enum)\s+(\w+)', re.M)
TOPF = re.compile(r'^ ?(?:(?:public|private|internal|inline|const|private\s+inline)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.?<>]+\.)?(\w+)', re.M)
PKG = re.compile(r'^\s*package\s+([\w.]+)', re.M)
IMP = re.compile(r'^\s*import\s+(?:static\s+)?([\w.]+)', re.M)
WORD = re.compile(r'\b[A-Za-z_]\w*\b')

def index(roots):
    files = {}
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(d, f)
                    files[os.path.relpath(p, root)] = open(p, encoding='utf-8', errors='replace').read()
    decl = {}          # fqn -> file
    pkgof = {}
    for rel, text in files.items():
        m = PKG.search(text); pkg = m.group(1) if m else ''
        pkgof[rel] = pkg
        base = os.path.basename(rel).rsplit('.', 1)[0]
        if '$' in base:   # a decompiled inner or lambda class: it declares no name of its own that others write
            continue
        names = set(TOP.findall(text))
        if rel.endswith('.java'):
            names.add(base)
        else:
            names |= set(TOPF.findall(text)); names.add(base + 'Kt')
            m = re.search(r'@file:JvmName\("(\w+)"\)', text)
            if m: names.add(m.group(1))
        for n in names:
            decl.setdefault(pkg + '.' + n, rel)
    users = collections.defaultdict(set)   # file -> files that use it
    bypkg = collections.defaultdict(dict)
    for fqn, rel in decl.items():
        pk, n = fqn.rsplit('.', 1) if '.' in fqn else ('', fqn)
        bypkg[pk][n] = rel
    for rel in files:   # X$1.java and X.java use each other; so do X and X_ViewBinding, which ButterKnife finds by name
        outers = []
        if '$' in os.path.basename(rel):
            outers.append(rel.split('$')[0] + '.java')
        elif rel.endswith('_ViewBinding.java'):
            outers += [rel[:-len('_ViewBinding.java')] + '.java', rel[:-len('_ViewBinding.java')] + '.kt']
        for outer in outers:
            if outer in files:
                users[outer].add(rel); users[rel].add(outer)
    views = collections.defaultdict(set)   # layout name -> files of the custom views its tags name
    for root in roots:
        res = os.path.join(os.path.dirname(root), 'res')
        for d in (os.path.join(res, 'layout'),) if os.path.isdir(os.path.join(res, 'layout')) else ():
            for f in os.listdir(d):
                for tag in re.findall(r'<([a-z][\w]*(?:\.[\w]+)+)', open(os.path.join(d, f), errors='replace').read()):
                    if tag in decl:
                        views[f.rsplit('.', 1)[0]].add(decl[tag])
    for rel, text in files.items():
        for lay in set(re.findall(r'R\.layout\.(\w+)', text)) | set(re.findall(r'kotlinx\.android\.synthetic\.main\.(\w+)', text)):
            for r in views.get(lay, ()):
                if r != rel:
                    users[r].add(rel)
        for imp in IMP.findall(text):
            r = decl.get(imp)
            if r is None and '.' in imp:
                r = decl.get(imp.rsplit('.', 1)[0])   # nested class or member import
            if r and r != rel:
                users[r].add(rel)
        same = bypkg.get(pkgof[rel], {})
        if same:
            for w in set(WORD.findall(text)) & same.keys():
                r = same[w]
                if r != rel:
                    users[r].add(rel)
    return users

def closure(bad, users):
    out = set(bad); todo = list(bad)
    while todo:
        f = todo.pop()
        for u in users.get(f, ()):
            if u not in out:
                out.add(u); todo.append(u)
    return out
