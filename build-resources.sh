#!/bin/sh
# Unpacks each AAR's classes into target/classes and makes R and target/resources.ap_ with aapt
# from src/main/res and the AARs' res/.
set -e
cd target
S=""
P=""
for aar in aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d classes; fi
    if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
    P="$P${P:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf r
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -J r -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
