"""Prints the sources that compile together now: starts from every source (first-commit, new and
stubs), drops the files javac reports errors in, and repeats until the rest compiles. With --apply,
rewrites pom.xml's <excludes> to the src/main/java files outside that set."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = 'target/classes:' + open('target/classpath.txt').read().strip()
srcs = []
for root in ['src/main/java', 'stubs/src/main/java', 'target/generated-sources/r']:
    for d, _, fs in os.walk(root):
        srcs += [os.path.join(d, f) for f in fs if f.endswith('.java')]
out = []
while True:
    keep = [s for s in srcs if s not in out]
    open('target/fixpoint-sources.txt', 'w').write('\n'.join(keep))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                        '-sourcepath', 'target/no-sourcepath', '-d', 'target/fixpoint-classes', '-cp', cp,
                        '@target/fixpoint-sources.txt'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not bad:
        break
    out += sorted(bad)
excluded = sorted(os.path.relpath(s, 'src/main/java') for s in out if s.startswith('src/main/java/'))
print('\n'.join('OUT ' + s for s in out))
print('compiling: %d, out: %d' % (len(keep), len(out)))
if '--apply' in sys.argv:
    pom = open('pom.xml').read()
    body = ''.join('            <exclude>%s</exclude>\n' % e for e in excluded)
    pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + body.rstrip('\n') + m.group(3), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
