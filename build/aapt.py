#!/usr/bin/env python3
"""Build helper: runs Debian's aapt (v1) over the app's and the AARs' resources.

1. Pins the resource ids that the code holds as numbers: build/ids/R$*.java (the id tables of the
   first commit) and the literals below become target/public-res/values/public.xml, for the names
   that src/main/res defines. aapt takes a public id only for a resource that values define, so
   the ids that layouts make with @+id/ are declared in target/public-res/values/ids.xml too.
2. Runs aapt: R.java for the app's packages, the resource apk for Robolectric (with the assets), and R.txt.
3. Writes each AAR's own R class (the names in its R.txt, with the merged values), as the Android
   Gradle plugin does, so that the libraries' classes find their resources; likewise for the
   replacements in stubs/android whose R the code names (stubs/android/R/<package>.txt).

usage: aapt.py <project root> <aar dir> <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

root, aar_dir, target, framework = sys.argv[1:5]
res = os.path.join(root, "src/main/res")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_packages = ["com.mobile.pitaya.appwriter", "com.mobile.shannon.pax"]
# resource ids written as bare numbers in the code, with the name each stands for
LITERALS = {0x7F0B0050: ("layout", "activity_login")}


def layout_ids():
    names = set()
    for folder in os.listdir(res) if os.path.isdir(res) else []:
        if folder.startswith("layout"):
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                names.update(re.findall(r'"@\+id/(\w+)"', text))
    return names


def defined(kind):
    """Names of resources of one kind that src/main/res defines."""
    names = layout_ids() if kind == "id" else set()
    for folder in os.listdir(res) if os.path.isdir(res) else []:
        path = os.path.join(res, folder)
        base = folder.split("-")[0]
        if base == kind:
            names.update(f.split(".")[0] for f in os.listdir(path))
        elif base == "values":
            for f in os.listdir(path):
                text = open(os.path.join(path, f), encoding="utf-8").read()
                names.update(re.findall(r'<%s\s+name="([^"]+)"' % kind, text))
                names.update(re.findall(r'<item\s+type="%s"\s+name="([^"]+)"' % kind, text))
                names.update(re.findall(r'<item\s+name="([^"]+)"\s+type="%s"' % kind, text))
    return names


def public_xml():
    entries = []
    ids_dir = os.path.join(root, "build/ids")
    for f in sorted(os.listdir(ids_dir)):
        kind = re.match(r"R\$(\w+)\.java", f).group(1)
        have = defined(kind)
        text = open(os.path.join(ids_dir, f), encoding="utf-8").read()
        for name, value in re.findall(r"public static final int (\w+) = (\d+);", text):
            if name in have:
                entries.append((kind, name, int(value)))
    for value, (kind, name) in LITERALS.items():
        if name in defined(kind):
            entries.append((kind, name, value))
    out = os.path.join(target, "public-res/values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "ids.xml"), "w", encoding="utf-8") as w:
        w.write("<resources>\n")
        for name in sorted(layout_ids()):
            w.write('  <item type="id" name="%s"/>\n' % name)
        w.write("</resources>\n")
    with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as w:
        w.write("<resources>\n")
        for kind, name, value in sorted(set(entries)):
            w.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, value))
        w.write("</resources>\n")


def aar_res():
    """(res dir, package, R.txt) of each unpacked AAR."""
    found = []
    for d in sorted(os.listdir(aar_dir)):
        m = open(os.path.join(aar_dir, d, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', m).group(1)
        found.append((os.path.join(aar_dir, d, "res"), package, os.path.join(aar_dir, d, "R.txt")))
    stub_r = os.path.join(root, "stubs/android/R")
    for f in sorted(os.listdir(stub_r)) if os.path.isdir(stub_r) else []:
        found.append((None, f[:-len(".txt")], os.path.join(stub_r, f)))
    return found


def run_aapt(libs):
    gen = os.path.join(target, "generated-sources/aapt")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
           "-S", res, "-S", os.path.join(target, "public-res")]
    for res_dir, _, _ in libs:
        if res_dir and os.path.isdir(res_dir):
            cmd += ["-S", res_dir]
    assets = os.path.join(root, "src/main/assets")
    # aapt v1 refuses an asset name outside printable ASCII (the word lists are named in Chinese):
    # it gets a copy without them, and they join the apk after it.
    staged = os.path.join(target, "staged-assets")
    shutil.rmtree(staged, ignore_errors=True)
    if os.path.isdir(assets):
        shutil.copytree(assets, staged, ignore=lambda _, names: [n for n in names if not n.isascii()])
        cmd += ["-A", staged]
    apk = os.path.join(target, "app-res.apk")
    cmd += ["--extra-packages", ":".join(app_packages[1:]), "-J", gen,
            "--output-text-symbols", target, "-F", apk]
    subprocess.run(cmd, check=True)
    with zipfile.ZipFile(apk, "a", zipfile.ZIP_DEFLATED) as z:
        for folder, _, files in os.walk(assets):
            for f in files:
                path = os.path.join(folder, f)
                name = os.path.relpath(path, assets)
                if not name.isascii():
                    z.write(path, "assets/" + name.replace(os.sep, "/"))
    return gen


def library_r(libs, gen):
    merged = {}
    for line in open(os.path.join(target, "R.txt"), encoding="utf-8"):
        java_type, kind, name, value = line.rstrip("\n").split(" ", 3)
        merged[(kind, name)] = (java_type, value)
    for _, package, r_txt in libs:
        if package in app_packages or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        kinds = {}
        for line in open(r_txt, encoding="utf-8"):
            if line.startswith("#"):
                continue
            java_type, kind, name, _ = line.rstrip("\n").split(" ", 3)
            if (kind, name) in merged:
                kinds.setdefault(kind, []).append((java_type,) + (name, merged[(kind, name)][1]))
        out = os.path.join(gen, *package.split("."))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, "R.java"), "w", encoding="utf-8") as w:
            w.write("package %s;\n\npublic final class R {\n" % package)
            for kind, fields in sorted(kinds.items()):
                w.write("  public static final class %s {\n" % kind)
                for java_type, name, value in fields:
                    w.write("    public static %s %s = %s;\n" % (java_type, name, value))
                w.write("  }\n")
            w.write("}\n")


public_xml()
libs = aar_res()
library_r(libs, run_aapt(libs))
