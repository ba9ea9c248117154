#!/usr/bin/env python3
"""Unpacks the AARs Maven resolved, runs aapt (v1) and writes each library's R.java.
Run from the project root at generate-sources; inputs: target/aars-{main,test}.txt."""
import glob, os, re, subprocess, zipfile
T = os.path.abspath('target')
A = T + '/aars'
def aars(k): return [p for p in open(f'{T}/aars-{k}.txt').read().strip().split(os.pathsep) if p]
main = aars('main')
test = [p for p in aars('test') if p not in main]

def unpack(aar, classes):
    d = f'{A}/{os.path.basename(aar)[:-4]}'
    if not os.path.isdir(d):
        zipfile.ZipFile(aar).extractall(d)
        for f in glob.glob(d + '/res/values*/*.xml'):  # what aapt v1 rejects
            s = open(f).read()
            s = re.sub(r'<id (name="[^"]*")\s*/>', r'<item type="id" \1/>', s)
            s = re.sub(r'<attr ((?:format="[^"]*"\s*)?)(name="android:[^"]*")\s*(?:format="[^"]*")?',
                       r'<attr \2', s)
            open(f, 'w').write(s)
    for j in glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar'):
        zipfile.ZipFile(j).extractall(classes)
    return d

libs = [unpack(p, T + '/classes') for p in main]
for p in test: unpack(p, T + '/test-classes')

res = ['src/main/res'] + [d + '/res' for d in libs if os.path.isdir(d + '/res')]
ids = set()
for r in res:
    for f in glob.glob(r + '/*/*.xml'):
        ids |= set(re.findall(r'@\+id/(\w+)', open(f, errors='ignore').read()))
os.makedirs(A + '/ids/values', exist_ok=True)
open(A + '/ids/values/ids.xml', 'w').write('<resources>\n' + ''.join(
    f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')

out = T + '/aapt'
os.makedirs(out, exist_ok=True)
os.makedirs(T + '/generated-sources/aapt', exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '-M', 'src/main/AndroidManifest.xml']
for r in res + [A + '/ids']: cmd += ['-S', r]
cmd += ['-I', '/usr/share/android-framework-res/framework-res.apk', '--auto-add-overlay',
        '--min-sdk-version', '21', '--target-sdk-version', '34', '--output-text-symbols', out,
        '-J', T + '/generated-sources/aapt', '-F', out + '/resources.ap_']
subprocess.run(cmd, check=True)

# R.java per library package, with the final ids from aapt's symbols
sym = {}
for l in open(out + '/R.txt'):
    t, ty, n, v = l.rstrip().split(' ', 3)
    sym[ty, n] = (t, v)
pk = {}
for d in libs:
    m = re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read())
    if os.path.isfile(d + '/R.txt') and m:
        for l in open(d + '/R.txt'):
            if l.strip():
                ty, n = l.split(' ', 3)[1:3]
                pk.setdefault(m[1], {}).setdefault(ty, set()).add(n)
app = re.search(r'package="([^"]+)"', open('src/main/AndroidManifest.xml').read())[1]
for p, types in pk.items():
    if p == app: continue
    f = f'{T}/generated-sources/r/{p.replace(".", "/")}/R.java'
    os.makedirs(os.path.dirname(f), exist_ok=True)
    with open(f, 'w') as o:
        o.write(f'package {p};\npublic final class R {{\n')
        for ty, names in sorted(types.items()):
            o.write(f' public static final class {ty} {{\n')
            for n in sorted(names):
                if (ty, n) in sym:
                    t, v = sym[ty, n]
                    o.write(f'  public static {t} {n} = {v};\n')
            o.write(' }\n')
        o.write('}\n')

os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
open(T + '/test-classes/com/android/tools/test_config.properties', 'w').write(
    f'android_merged_manifest={os.path.abspath("src/main/AndroidManifest.xml")}\n'
    f'android_resource_apk={out}/resources.ap_\nandroid_custom_package={app}\n')
