#!/usr/bin/env python3
"""Build step run by the pom (generate-sources): puts the AARs' classes on the class path, rewrites
copies of their res/ folders (unpacked here) so Debian's aapt (v1) reads them, and makes the resource APK and R.java
of the app and of every library package. Usage: resources.py <basedir> <build directory>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
for aar in glob.glob(os.path.join(target, 'aar-files', '*.aar')):
    out = os.path.join(target, 'aars', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
aars = sorted(glob.glob(os.path.join(target, 'aars', '*')))
classes = os.path.join(target, 'classes')
fixed = os.path.join(target, 'aar-res')
stamp = os.path.join(target, 'aar-res.stamp')

if not os.path.exists(stamp):
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
            if os.path.exists(jar):
                zipfile.ZipFile(jar).extractall(classes)

    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))
    shutil.rmtree(fixed, ignore_errors=True)
    macros, local_attrs, copies = {}, set(), []
    for aar in aars:
        res = os.path.join(aar, 'res')
        if not os.path.isdir(res):
            continue
        out = os.path.join(fixed, os.path.basename(aar))
        for folder in sorted(os.listdir(res)):
            v = re.search(r'-v(\d+)', folder)
            if v and int(v.group(1)) >= 30:
                continue
            shutil.copytree(os.path.join(res, folder), os.path.join(out, folder))
        copies.append(out)
        for f in glob.glob(os.path.join(out, 'values*', '*.xml')):
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[name] = value.strip()

    def styleable(match):
        seen, lines = set(), []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
            if attr:
                name = attr.group(1)
                if name in seen:
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    line = re.sub(r'\s+format="[^"]*"', '', line)
                    if name[8:] not in framework_attrs:
                        local_attrs.add('android_' + name[8:])
                        line = line.replace('"' + name + '"', '"android_' + name[8:] + '"')
            lines.append(line)
        return '\n'.join(lines)

    for out in copies:
        for f in glob.glob(os.path.join(out, '*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            if os.path.basename(os.path.dirname(f)).startswith('values'):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
                text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            while '@macro/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            open(f, 'w', encoding='utf-8').write(text)
    if local_attrs:
        os.makedirs(os.path.join(fixed, 'local', 'values'), exist_ok=True)
        open(os.path.join(fixed, 'local', 'values', 'attrs.xml'), 'w').write(
            '<resources>\n' + ''.join('    <attr name="%s" format="float"/>\n' % a for a in sorted(local_attrs)) + '</resources>\n')
    open(stamp, 'w').close()

packages = []
res_dirs = []
for aar in aars:
    out = os.path.join(fixed, os.path.basename(aar))
    if os.path.isdir(out):
        res_dirs += ['-S', out]
        manifest = open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
if os.path.isdir(os.path.join(fixed, 'local')):
    res_dirs += ['-S', os.path.join(fixed, 'local')]
gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
command = ['aapt', 'package', '-f', '-m', '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(base, 'src/main/res')] + res_dirs + \
          ['--auto-add-overlay', '-I', FRAMEWORK, '-F', os.path.join(target, 'hortuslogbook.ap_'),
           '-J', gen, '--extra-packages', ':'.join(sorted(set(packages)))]
# -Pall (lenient): strings that res/ names but does not define yet get empty stand-ins, so the sources still compile
lenient = os.path.join(target, 'lenient-res')
shutil.rmtree(lenient, ignore_errors=True)
for attempt in range(3 if sys.argv[3:] == ['lenient'] else 0):
    run = subprocess.run(command, capture_output=True, text=True)
    missing = sorted(set(re.findall(r"value '@string/(\w+)'", run.stderr)))
    if run.returncode == 0 or not missing:
        break
    os.makedirs(os.path.join(lenient, 'values'), exist_ok=True)
    with open(os.path.join(lenient, 'values', 'missing%d.xml' % attempt), 'w') as out:
        out.write('<resources>\n' + ''.join('<string name="%s"></string>\n' % m for m in missing) + '</resources>\n')
    if attempt == 0:
        command[command.index('-S') + 2:command.index('-S') + 2] = ['-S', lenient]
subprocess.run(command, check=True)
