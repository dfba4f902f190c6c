#!/usr/bin/env bash
# Turns the AAR dependencies into something javac, kotlinc and Robolectric can use, with no Android SDK:
# merges each AAR's classes into target/classes (test-only AARs into target/test-classes), makes their
# resources readable by Debian's aapt (v1), and generates R for the app and every AAR package.
# usage: build/prepare-android.sh FRAMEWORK_RES_APK   (run by Maven at generate-sources, from the project root)
set -euo pipefail
fw=$1
t=target
stamp=$t/android-prepared.stamp
[ -f "$stamp" ] && [ "$stamp" -nt src/main/AndroidManifest.xml ] && [ -z "$(find src/main/res -newer "$stamp" 2>/dev/null)" ] && exit 0
rm -rf $t/aar-x $t/generated-sources/aapt
mkdir -p $t/merged-manifest $t/aar-x $t/classes/META-INF/services $t/test-classes/META-INF/services $t/generated-sources/aapt
res_args=() pkgs=()
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); x=$t/aar-x/$name
    mkdir -p "$x"; unzip -q -o "$aar" -d "$x"; rm -rf "$x/jni"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] || continue
      j=$t/aar-x/jar-tmp; rm -rf "$j"; mkdir -p "$j"; unzip -q -o "$jar" -d "$j"
      # keep every Kotlin module file under its own name, and join service files
      for m in "$j"/META-INF/*.kotlin_module; do [ -f "$m" ] && mv "$m" "$out/META-INF/$name-$(basename "$m")"; done
      for s in "$j"/META-INF/services/*; do [ -f "$s" ] && { cat "$s"; echo; } >> "$out/META-INF/services/$(basename "$s")"; done
      rm -rf "$j"/META-INF/services "$j"/META-INF/MANIFEST.MF
      cp -r "$j"/. "$out"/
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      res_args+=(-S "$x/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done
# Debian's aapt is v1 and knows the framework of API 29: rewrite what it can't read
aapt dump resources "$fw" | sed -n 's/.*android:attr\/\([A-Za-z_0-9]*\).*/\1/p' | sort -u > $t/aar-x/framework-attrs.txt
python3 - $t/aar-x $t/aar-x/framework-attrs.txt <<'PY'
import sys, os, re
root, attrs = sys.argv[1], set(open(sys.argv[2]).read().split())
for d, _, files in os.walk(root):
    if '/res/' not in d + '/': continue
    for f in files:
        if not f.endswith('.xml'): continue
        p = os.path.join(d, f); s = open(p, encoding='utf-8').read(); o = s
        s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<item name="android:(\w+)"[^>]*?(/>|>.*?</item>)', lambda m: m.group(0) if m.group(1) in attrs else '', s, flags=re.S)
        s = re.sub(r'<attr name="android:(\w+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in attrs else '', s)
        s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else '', s)
        if s != o: open(p, 'w', encoding='utf-8').write(s)
PY
# the merged manifest (only the tests and the start read it) also holds what ui-test-manifest adds: the activity that createComposeRule starts
sed 's|</application>|    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>|' \
  src/main/AndroidManifest.xml > $t/merged-manifest/AndroidManifest.xml
app_res=(); [ -d src/main/res ] && app_res=(-S src/main/res)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M $t/merged-manifest/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" \
  -I "$fw" -J $t/generated-sources/aapt -F $t/resources.ap_ --custom-package app ${extra:+--extra-packages "$extra"}
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$t/merged-manifest/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=app
PROPS
touch "$stamp"
