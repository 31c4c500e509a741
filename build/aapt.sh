#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes into
# target/classes, and has aapt write R and target/resources.ap_ from src/main/res.
set -e
mkdir -p target/classes target/generated-sources/r
for aar in constraintlayout picasso monitor; do
    rm -rf "target/aar/$aar"
    mkdir -p "target/aar/$aar"
    (cd "target/aar/$aar" && jar xf "../$aar.aar")
done
for aar in constraintlayout picasso; do
    (cd target/classes && jar xf "../aar/$aar/classes.jar" && rm -rf META-INF)
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.constraintlayout.widget \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
    -S target/aar/constraintlayout/res -I /usr/share/android-framework-res/framework-res.apk \
    -F target/resources.ap_
