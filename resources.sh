#!/bin/sh
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and builds R and
# the resource table with aapt: R for the app, for com.base.ui.library, com.jxccp.ui and each AAR.
set -e
mkdir -p target/generated-sources/r target/classes
res="" pkgs="com.base.ui.library:com.jxccp.ui"
for a in target/aar/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "target/aar/$n"
  (cd "target/aar/$n" && jar xf "../$n.aar")
  case $n in androidx.test.*) continue ;; esac
  if [ -f "target/aar/$n/classes.jar" ]; then (cd target/classes && jar xf "../aar/$n/classes.jar"); fi
  if [ -n "$(ls -A "target/aar/$n/res" 2>/dev/null)" ]; then
    res="$res -S target/aar/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "target/aar/$n/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
