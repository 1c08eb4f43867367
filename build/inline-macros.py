"""Debian's aapt2 predates the <macro> resource type: replace each @macro/NAME reference in an AAR's
res/ with the macro's value and drop the definitions (what the newer aapt2 does at link time)."""
import pathlib, re, sys
res = pathlib.Path(sys.argv[1])
defn = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for f in res.glob('values*/*.xml'):
    for m in defn.finditer(f.read_text('utf-8')):
        macros[m.group(1)] = m.group(2).strip()
if macros:
    for f in res.rglob('*.xml'):
        t = f.read_text('utf-8')
        if '@macro/' in t or '<macro' in t:
            t = defn.sub('', t)
            while '@macro/' in t:
                t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
            f.write_text(t, 'utf-8')
