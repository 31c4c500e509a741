#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes into
# target/classes, and has aapt write R and target/resources.ap_ from src/main/res and the AARs' res,
# with an R of its own for each AAR that has resources (viewpager has none; src/main/java keeps its R).
set -e
mkdir -p target/classes target/generated-sources/r
res="" packages=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../${aar##*/}")
    # monitor is for the tests alone: surefire puts its classes.jar on their class path.
    [ "${dir##*/}" = monitor ] && continue
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd target/classes && jar xf "../../$jar" && rm -rf META-INF); fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages${packages:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    $res -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_
