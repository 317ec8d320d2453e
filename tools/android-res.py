#!/usr/bin/env python3
"""Unpacks the AARs copied by maven-dependency-plugin, puts their jars on the class paths, and runs aapt (v1, API 29):
R.java for the app and every library package, resources.ap_ and merged assets for Robolectric (test_config.properties)."""
import re, shutil, subprocess, sys, zipfile
from pathlib import Path

base, target = Path(sys.argv[1]), Path(sys.argv[2])
FW = '/usr/share/android-framework-res/framework-res.apk'
out, aars = target / 'android', target / 'aar'
shutil.rmtree(out, ignore_errors=True)
(out / 'assets').mkdir(parents=True)
dump = subprocess.run(['aapt', 'dump', 'resources', FW], capture_output=True, text=True, check=True).stdout
known = set(re.findall(r'android:attr/(\w+)', dump))
keep = lambda m: m[0] if m[1] in known else ''

def fix(s):
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
    s = re.sub(r'<attr name="android:(\w+)"\s*/>', keep, s)
    s = re.sub(r'<item name="android:(\w+)">[^<]*</item>', keep, s)
    return re.sub(r'\sandroid:(\w+)="[^"]*"', keep, s)

res, packages = [], set()
main = {a.name for a in (aars / 'main').glob('*.aar')}
for aar in sorted((aars / 'all').glob('*.aar')):
    lib = out / 'aar' / aar.stem
    zipfile.ZipFile(aar).extractall(lib)
    for jar in [lib / 'classes.jar', *sorted((lib / 'libs').glob('*.jar'))]:
        if jar.exists():
            zipfile.ZipFile(jar).extractall(target / ('classes' if aar.name in main else 'test-classes'))
    if aar.name not in main:
        continue
    packages.add(re.search(r'package="([^"]+)"', (lib / 'AndroidManifest.xml').read_text())[1])
    if (lib / 'assets').is_dir():
        shutil.copytree(lib / 'assets', out / 'assets', dirs_exist_ok=True)
    if (lib / 'res').is_dir():
        for d in sorted((lib / 'res').iterdir()):
            v = re.search(r'-v(\d+)$', d.name)
            if v and int(v[1]) >= 30:
                shutil.rmtree(d)
                continue
            for f in d.glob('*.xml'):
                s = f.read_text(encoding='utf-8')
                if fix(s) != s:
                    f.write_text(fix(s), encoding='utf-8')
        res.append(lib / 'res')
if (base / 'src/main/assets').is_dir():
    shutil.copytree(base / 'src/main/assets', out / 'assets', dirs_exist_ok=True)

manifest = base / 'src/main/AndroidManifest.xml'
packages.discard(re.search(r'package="([^"]+)"', manifest.read_text())[1])
(target / 'generated-sources/r').mkdir(parents=True, exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', base / 'src/main/res']
for d in res:
    cmd += ['-S', d]
cmd += ['-A', out / 'assets', '-I', FW, '-J', target / 'generated-sources/r', '-F', out / 'resources.ap_',
        '--extra-packages', ':'.join(sorted(packages))]
subprocess.run([str(c) for c in cmd], check=True)
