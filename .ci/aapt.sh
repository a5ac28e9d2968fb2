#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt into R (target/generated-sources/r) and the resource APK
# that Robolectric reads (target/resources.ap_), and writes Robolectric's test_config.properties.
# The pull-to-refresh library's apklib (copied into target/ptr by Maven) is extracted here: its src joins
# the sources (pom: add-r), its res is a second -S and its R is generated too.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
mkdir -p "$target/generated-sources/r" "$target/test-config"
(cd "$target/ptr" && rm -rf src res && jar xf library.apklib src res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$target/ptr/res" \
  --extra-packages com.handmark.pulltorefresh.library \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The client update the stand-in server offers: this app's package (manifest and res) signed with the key that
# keytool makes under target/ when missing (the host gives the installed app its certificate); the same package
# signed with another key is an update the app must refuse.
for alias in storewalker other; do
  keytool -list -keystore "$target/update.keystore" -storepass storewalker -alias $alias >/dev/null 2>&1 ||
    keytool -genkeypair -keystore "$target/update.keystore" -storepass storewalker -alias $alias -keyalg RSA -validity 36500 -dname CN=$alias
  cp "$target/resources.ap_" "$target/$alias-update.apk"
  jarsigner -keystore "$target/update.keystore" -storepass storewalker "$target/$alias-update.apk" $alias >/dev/null
done
cat > "$target/test-config/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.ralbera.storewalker
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
PROPS
# AARs copied by maven-dependency-plugin: their classes.jar goes on the class path as <name>.jar
for aar in "$target"/aar/*.aar; do
  [ -e "$aar" ] || continue
  (cd "$(dirname "$aar")" && jar xf "$(basename "$aar")" classes.jar && mv classes.jar "$(basename "${aar%.aar}").jar")
done
