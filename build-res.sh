#!/bin/bash
# Called by the build (pom.xml, generate-sources) with the class path of the AARs. Unpacks each AAR
# to target/aar, puts its classes into target/classes, makes the app's R with Debian's aapt from the
# app's and the libraries' resources, gives each library an R whose classes extend the app's, and
# writes the test_config.properties that Robolectric reads.
set -e
T=target G=target/generated-sources/r APP=com.torteren.clone.app.free
mkdir -p $T/aar $T/classes $G $T/test-classes/com/android/tools
RES=() PKGS=()
IFS=: read -ra AARS <<< "$1"
for aar in "${AARS[@]}"; do
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
        # aapt v1 reads neither <id name=...>, a format on an android: attr, nor @id/ to a later id.
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
                -e '/<attr[^>]*name="android:/s/ format="[^"]*"//' {} +
            find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/="@id\//="@+id\//g' {} +
        fi
    fi
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/resources.ap_
R=$G/${APP//.//}/R.java
sed -i 's/public static final class/public static class/' $R
CLASSES=$(sed -n 's/.*public static class \([a-z]*\) .*/\1/p' $R)
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
    [ "$p" = $APP ] && continue
    mkdir -p $G/${p//.//}
    { echo "package $p;"; echo "public final class R {"
      for c in $CLASSES; do echo "    public static class $c extends $APP.R.$c {}"; done
      echo "}"; } > $G/${p//.//}/R.java
done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
    "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" $APP > $T/test-classes/com/android/tools/test_config.properties
