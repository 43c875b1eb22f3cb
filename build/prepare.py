#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the classes of every AAR on the class path into <build>/classes (test-only AARs into <build>/test-classes),
   and their res folders, rewritten where Debian's aapt v1 rejects them, into <build>/aar-res/.
2. Runs aapt on src/main/res plus the AARs' res: resources.apk and the app's R.java; then a small R for every other
   package that reads ids (the app's own library packages and each AAR's package), whose nested classes extend the app's.
3. Copies the sources (src/main/java and stubs/lib) into <build>/src, leaving out the files on the exclusion list.
4. Writes Robolectric's test_config.properties for the phone app and watch_test_config.properties for the watch app.
Usage: prepare.py BUILD_DIR EXCLUDE_LIST
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD, EXCLUDES = os.path.abspath(sys.argv[1]), sys.argv[2]
APP_PACKAGE = "com.renlevia.infiniti.connect"
# Library namespaces of the app's own code, and the package named by BuildConfig.APPLICATION_ID.
EXTRA_PACKAGES = ["com.renlevia.connect.shared", "com.renlevia.connect.shared.commons",
                  "com.renlevia.connect.shared.model", "com.renlevia.infiniti.connect.commons",
                  "com.renlevia.infiniti.connect.presenter", "com.nissan.infinitiintouchservice"]
PHONE_MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
WATCH_MANIFEST = os.path.join(ROOT, "src/main/wear/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def read_list(path):
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().replace("\n", ":").split(":") if p.strip()]


def unpack_aars(aars, classes_dir, res_root, packages):
    for index, aar in enumerate(aars):
        name = "%02d-%s" % (index, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
                target = os.path.join(BUILD, "jars", name + "-" + os.path.basename(jar))
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, "wb") as out:
                    out.write(z.read(jar))
                with zipfile.ZipFile(target) as j:
                    for entry in j.namelist():
                        if not entry.endswith("/") and not entry.startswith("META-INF/"):
                            j.extract(entry, classes_dir)
            manifest = z.read("AndroidManifest.xml").decode("utf-8") if "AndroidManifest.xml" in names else ""
            match = re.search(r'package="([^"]+)"', manifest)
            if match and "/com/android/support/" not in aar:
                packages.append(match.group(1))
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res_root and res and "/com/android/support/" not in aar:  # old support library: classes only
                for entry in res:
                    z.extract(entry, os.path.join(res_root, name))
                fix_res(os.path.join(res_root, name, "res"))


def fix_res(res_dir):
    """Rewrites what aapt v1 rejects in library resources."""
    for folder, _, files in os.walk(res_dir):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('="@id/', '="@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def write_r_classes(gen, packages):
    app_r = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    text = open(app_r).read().replace("public static final class", "public static class")
    open(app_r, "w").write(text)
    kinds = re.findall(r"public static class (\w+) \{", text)
    committed = set()
    for folder, _, files in os.walk(os.path.join(ROOT, "src/main/java")):
        if "R.java" in files:
            committed.add(os.path.relpath(folder, os.path.join(ROOT, "src/main/java")).replace(os.sep, "."))
    for package in sorted(set(packages + EXTRA_PACKAGES)):
        if package == APP_PACKAGE or package in committed:
            continue
        body = "".join("    public static class %s extends %s.R.%s {}\n" % (k, APP_PACKAGE, k) for k in kinds)
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def copy_sources():
    excluded = {line.strip() for line in open(EXCLUDES) if line.strip() and not line.startswith("#")} \
        if os.path.exists(EXCLUDES) else set()
    src = os.path.join(BUILD, "src")
    shutil.rmtree(src, ignore_errors=True)
    count = 0
    for base in ["src/main/java", "stubs/lib"]:
        for folder, _, files in os.walk(os.path.join(ROOT, base)):
            for f in files:
                rel = os.path.relpath(os.path.join(folder, f), ROOT)
                if rel in excluded or not f.endswith((".java", ".kt")):
                    continue
                target = os.path.join(src, os.path.relpath(rel, base))
                os.makedirs(os.path.dirname(target), exist_ok=True)
                shutil.copy2(os.path.join(ROOT, rel), target)
                count += 1
    print("prepare: %d source files in the build, %d left out (%s)" % (count, len(excluded), os.path.relpath(EXCLUDES, ROOT)))


def main():
    aars = read_list(os.path.join(BUILD, "aars.txt"))
    test_aars = [a for a in read_list(os.path.join(BUILD, "aars-test.txt")) if a not in aars]
    stamp_path = os.path.join(BUILD, "aars.stamp")
    stamp = "\n".join(aars + ["--"] + test_aars)
    packages_path = os.path.join(BUILD, "aar-packages.txt")
    if not os.path.exists(stamp_path) or open(stamp_path).read() != stamp:
        for d in ["aar-res", "jars"]:
            shutil.rmtree(os.path.join(BUILD, d), ignore_errors=True)
        packages = []
        unpack_aars(aars, os.path.join(BUILD, "classes"), os.path.join(BUILD, "aar-res"), packages)
        unpack_aars(test_aars, os.path.join(BUILD, "test-classes"), None, [])
        open(packages_path, "w").write("\n".join(packages))
        open(stamp_path, "w").write(stamp)
    packages = open(packages_path).read().split()

    gen = os.path.join(BUILD, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    res_dirs = ["-S", os.path.join(ROOT, "src/main/res")]
    aar_res = os.path.join(BUILD, "aar-res")
    if os.path.isdir(aar_res):
        for name in sorted(os.listdir(aar_res)):
            res_dirs += ["-S", os.path.join(aar_res, name, "res")]
    apk = os.path.join(BUILD, "resources.apk")
    assets = os.path.join(ROOT, "src/main/assets")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", PHONE_MANIFEST,
           "-I", FRAMEWORK] + res_dirs + ["-J", gen, "-F", apk]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # The watch app's own apk: same resources (so the same ids), its own compiled manifest, which Robolectric reads
    # for the Application and the launcher.
    watch_apk = os.path.join(BUILD, "watch-resources.apk")
    watch_cmd = [a for a in cmd if a not in ("-m", "-J", gen)]
    watch_cmd[watch_cmd.index(PHONE_MANIFEST)] = WATCH_MANIFEST
    watch_cmd[watch_cmd.index(apk)] = watch_apk
    subprocess.run(watch_cmd, check=True)
    write_r_classes(gen, packages)
    copy_sources()

    tests = os.path.join(BUILD, "test-classes")
    os.makedirs(os.path.join(tests, "com/android/tools"), exist_ok=True)
    for manifest, target, res_apk in [(PHONE_MANIFEST, "com/android/tools/test_config.properties", apk),
                                      (WATCH_MANIFEST, "watch_test_config.properties", watch_apk)]:
        lines = ["android_resource_apk=" + res_apk, "android_merged_manifest=" + manifest,
                 "android_custom_package=" + APP_PACKAGE]
        if os.path.isdir(assets):
            lines.append("android_merged_assets=" + assets)
        open(os.path.join(tests, target), "w").write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
