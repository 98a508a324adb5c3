#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars into target/classes, rewrites their res/ for
# Debian's aapt v1, and makes R.java and the resource APK (target/app.ap_) for Robolectric.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/aar-res $T/generated-sources/aapt
mkdir -p $T/aar $T/aar-res $T/classes $T/generated-sources/aapt
RES=(-S ${APPRES:-src/main/res})
PKGS=()
for f in $T/aars/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p $T/aar/$n
    unzip -q -o "$f" -d $T/aar/$n
    for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
    p=$(grep -o 'package="[^"]*"' $T/aar/$n/AndroidManifest.xml | head -1 | cut -d'"' -f2)
    if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then
        cp -r $T/aar/$n/res $T/aar-res/$n
        rm -rf $T/aar-res/$n/values-v3[0-9]* $T/aar-res/$n/values-v[4-9][0-9]*
        find $T/aar-res/$n -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
            -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        find $T/aar-res/$n -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        RES+=(-S $T/aar-res/$n)
    fi
    [ -n "$p" ] && PKGS+=("$p")
done
rm -f $T/classes/module-info.class
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'com.zalvorix.qixiu' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M ${MANIFEST:-src/main/AndroidManifest.xml} \
    -I /usr/share/android-framework-res/framework-res.apk "${RES[@]}" -A src/main/assets \
    --extra-packages "$EXTRA" -J $T/generated-sources/aapt -F $T/app.ap_
