#!/bin/sh -e
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
npm install
cap=node_modules/@capacitor/android/capacitor/src/main
rm -f target/*.zip; mkdir -p target/aar
for a in target/lib/*.aar; do
    d=target/aar/$(basename $a .aar)
    unzip -qo $a -d $d
    cp $d/classes.jar $d.jar
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $d/AndroidManifest.xml)
done
for d in target/aar/*/ $cap src/main; do
    [ ! -d $d/res ] || aapt2 compile --dir $d/res -o target/$((i+=1)).zip
done
awk -F'[ ;]+' '/class [a-z]+ /{t=$6} /int /{n=$5; t=="style" && gsub(/_/, ".", n); print "ua.lorvivex.app:" t "/" n "=" $7}' \
    src/main/java/ua/lorvivex/app/R.java > target/ids.txt
aapt2 link -o target/app.ap_ -I target/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml \
    -A src/main/assets -A $cap/assets --java target/gen --extra-packages ${pkgs#:} \
    --custom-package com.getcapacitor.android --stable-ids target/ids.txt target/*.zip
javac -d target/classes -cp "target/lib/*:target/aar/*" $(find $cap/java target/gen src -name '*.java')
java -cp "target/classes:src/test/resources:target/lib/*:target/aar/*" org.junit.runner.JUnitCore ua.lorvivex.app.MainActivityTest
