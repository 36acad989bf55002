#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), before Kotlin and javac.

1. Copies src/main/java less the paths in excluded-sources.txt, and the stand-ins of outside libraries in
   stubs/lib/java, to target/src (the source root the compilers read).
2. Unpacks the classes.jar (and libs/*.jar) of every AAR that maven-dependency-plugin copied to target/aars into
   target/classes, so that they are on the compile and test class path.
3. Runs Debian's aapt over src/main/res and the AARs' res/: it writes the R class of every package that names
   resources (the app's own packages and the AARs') into target/src, keeping the first commit's own R.java files,
   and packages the resources into target/resources.ap_, which Robolectric loads (test_config.properties).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs", "lib", "java")
OUT_SRC = os.path.join(TARGET, "src")
CLASSES = os.path.join(TARGET, "classes")
AARS = os.path.join(TARGET, "aars")
AAR_RES = os.path.join(TARGET, "aar-res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = "15-robolectric-14663667-2"  # the SDK that Robolectric runs (pom.xml)

# R packages the code names that the first commit does not hold; aapt writes an R class for each.
APP_R_PACKAGES = [
    "com.evsanor.pressreader.android",
    "com.evsanor.pressreader.android.publications",
    "com.evsanor.pressreader.android.accounts",
    "com.evsanor.pressreader.android.accounts.thirdparty",
    "com.evsanor.pressreader.android.oem",
    "com.evsanor.pressreader.android.catalog",
    "com.evsanor.pressreader.android.newspaperview",
    "com.evsanor.pressreader.android.publications.books",
    "com.evsanor.pressreader.android.settings",
    "com.evsanor.pressreader.android.flow",
    "com.evsanor.pressreader.android.radio",
    "com.evsanor.pressreader.android.paymentflow",
    "com.evsanor.pressreader.android.hotspotmap",
    "com.evsanor.pressreader.android.core.configuration",
    "com.evsanor.pressreader.android.push",
    "com.galveren.dorvolia",
]


def excluded():
    paths = []
    with open(os.path.join(ROOT, "excluded-sources.txt")) as f:
        for line in f:
            path = line.split("#", 1)[0].strip()
            if path:
                paths.append(path.rstrip("/"))
    return paths


def copy_sources():
    skip = excluded()
    if os.path.isdir(OUT_SRC):
        shutil.rmtree(OUT_SRC)
    for dirpath, _, files in os.walk(SRC):
        for name in files:
            full = os.path.join(dirpath, name)
            rel = os.path.relpath(full, SRC)
            if any(rel == p or rel.startswith(p + "/") for p in skip):
                continue
            dest = os.path.join(OUT_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(full, dest)
    if os.path.isdir(STUBS):
        shutil.copytree(STUBS, OUT_SRC, dirs_exist_ok=True)


def aar_package(aar):
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
    return re.search(r'package="([^"]+)"', manifest).group(1)


def unpack_aars():
    """Returns [(package, res dir)] of the AARs that carry resources."""
    stamp = os.path.join(AAR_RES, ".stamp")
    aars = sorted(f for f in os.listdir(AARS) if f.endswith(".aar"))
    fresh = not os.path.exists(stamp) or open(stamp).read() != "\n".join(aars)
    result = []
    if fresh and os.path.isdir(AAR_RES):
        shutil.rmtree(AAR_RES)
    os.makedirs(CLASSES, exist_ok=True)
    for aar in aars:
        path = os.path.join(AARS, aar)
        res = os.path.join(AAR_RES, aar[:-4])
        with zipfile.ZipFile(path) as z:
            names = z.namelist()
            for name in names:
                if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                    with zipfile.ZipFile(z.open(name)) as jar:
                        for entry in jar.namelist():
                            if entry.endswith(".class") and not os.path.exists(os.path.join(CLASSES, entry)):
                                jar.extract(entry, CLASSES)
                            elif entry.startswith("META-INF/services/") or entry.endswith(".kotlin_module"):
                                jar.extract(entry, CLASSES)
                elif fresh and name.startswith("res/") and not name.endswith("/"):
                    z.extract(name, res)
        if any(n.startswith("res/") and not n.endswith("/") for n in names):
            result.append((aar_package(path), os.path.join(res, "res")))
    if fresh:
        fix_aar_resources([r for _, r in result])
        with open(stamp, "w") as f:
            f.write("\n".join(aars))
    return result


# Debian's framework-res.apk is API 29: aapt can't resolve the newer android: attributes and -v30+ folders that AARs hold.
def fix_aar_resources(res_dirs):
    known = framework_attrs()
    for res in res_dirs:
        macros = {}
        for dirpath, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml"):
                    text = open(os.path.join(dirpath, name), encoding="utf-8").read()
                    macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', text))
        for dirpath, _, files in os.walk(res):
            folder = os.path.basename(dirpath)
            level = re.search(r"-v(\d+)$", folder)
            if level and int(level.group(1)) > 29:
                shutil.rmtree(dirpath)
                continue
            for name in files:
                if not name.endswith(".xml"):
                    continue
                full = os.path.join(dirpath, name)
                text = open(full, encoding="utf-8").read()
                # aapt2 forms that aapt1 lacks: <id> tags, <macro>s (inlined), formats on android: attrs,
                # forward @id references
                new = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', text)
                new = new.replace('"@id/', '"@+id/')
                new = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>',
                             r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
                new = re.sub(r'\s*<macro name="\w+">[^<]*</macro>', "", new)
                while "@macro/" in new and macros:
                    new = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], new)
                new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
                new = re.sub(r'<attr name="android:(\w+)"\s*/>',
                             lambda m: m.group(0) if m.group(1) in known else "", new)
                new = re.sub(r'<item name="android:(\w+)">[^<]*</item>',
                             lambda m: m.group(0) if m.group(1) in known else "", new)
                new = re.sub(r'\sandroid:(\w+)="[^"]*"',
                             lambda m: m.group(0) if m.group(1) in known else "", new)
                if new != text:
                    with open(full, "w", encoding="utf-8") as f:
                        f.write(new)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


def run_aapt(aar_res):
    gen = os.path.join(TARGET, "generated-r")
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    packages = APP_R_PACKAGES + sorted({p for p, _ in aar_res})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, res in aar_res:
        cmd += ["-S", res]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(packages),
            "-F", os.path.join(TARGET, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit("aapt failed")
    restore_newer_styleable_attrs(gen)
    for dirpath, _, files in os.walk(gen):
        for name in files:
            rel = os.path.relpath(os.path.join(dirpath, name), gen)
            if os.path.exists(os.path.join(SRC, rel)):
                continue  # the first commit's own R class stays, with its ids (res/values/public.xml)
            dest = os.path.join(OUT_SRC, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(os.path.join(dirpath, name), dest)


# The android: attributes newer than API 29 that fix_aar_resources dropped from the AARs' declare-styleables go back
# into the generated R (array entry and index), with their ids from the SDK that Robolectric runs, so that library code
# such as R.styleable.ColorStateListItem_android_lStar finds them.
def restore_newer_styleable_attrs(gen):
    known = framework_attrs()
    wanted = {}
    for aar in sorted(f for f in os.listdir(AARS) if f.endswith(".aar")):
        with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
            for name in z.namelist():
                if re.match(r"res/values[^/]*/[^/]+\.xml$", name):
                    text = z.read(name).decode("utf-8", "replace")
                    for styleable, body in re.findall(r'<declare-styleable name="(\w+)">(.*?)</declare-styleable>', text, re.S):
                        for attr in re.findall(r'<attr (?:format="[^"]*" )?name="android:(\w+)"', body):
                            if attr not in known:
                                wanted.setdefault(styleable, set()).add(attr)
    if not wanted:
        return
    jar = os.path.expanduser("~/.m2/repository/org/robolectric/android-all/%s/android-all-%s.jar" % (ANDROID_ALL, ANDROID_ALL))
    out = subprocess.run(["javap", "-constants", "-cp", jar, "android.R$attr"], capture_output=True, text=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}
    for dirpath, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(dirpath, name)
            text = open(path, encoding="utf-8").read()
            for styleable, attrs in wanted.items():
                array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, text)
                if not array:
                    continue
                values = [int(v, 16) for v in re.findall(r"0x[0-9a-f]+", array.group(2))]
                consts = {m.group(1): int(m.group(2)) for m in re.finditer(r"public static final int (%s_\w+) = (\d+);" % styleable, text)
                          if int(m.group(2)) < len(values)}
                names = [None] * len(values)
                for const, index in consts.items():
                    names[index] = const
                entries = list(zip(values, names)) + [(ids[a], "%s_android_%s" % (styleable, a)) for a in attrs
                                                      if a in ids and "%s_android_%s" % (styleable, a) not in consts]
                entries.sort(key=lambda e: e[0])
                text = text[:array.start()] + array.group(1) + ", ".join("0x%08x" % v for v, _ in entries) + array.group(3) + text[array.end():]
                for index, (_, const) in enumerate(entries):
                    if const in consts:
                        text = re.sub(r"(public static final int %s = )\d+;" % const, r"\g<1>%d;" % index, text)
                    elif const:
                        text = text.replace(array.group(1), "public static final int %s = %d;\n        %s" % (const, index, array.group(1)), 1)
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def write_test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_custom_package=com.alletia\n")


if __name__ == "__main__":
    copy_sources()
    run_aapt(unpack_aars())
    write_test_config()
