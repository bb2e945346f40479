#!/usr/bin/env bash
# Build step run by pom.xml: unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class paths, links the resources with Debian's aapt into R and target/resources.ap_,
# and tells Robolectric where they are.
set -e
cd target
res=() pkgs=()
for kind in main test; do
    out=classes; [ $kind = test ] && out=test-classes
    mkdir -p $out
    for aar in aar/$kind/*.aar; do
        dir=${aar%.aar}
        rm -rf $dir && unzip -qo $aar -d $dir
        for jar in $dir/classes.jar $dir/libs/*.jar; do
            [ -f $jar ] && unzip -qo $jar -d $out -x 'META-INF/*'
        done
        if [ $kind = main ]; then
            [ -d $dir/res ] && res+=(-S $dir/res)
            pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml))
        fi
    done
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.lannevia.buigodonwloader
END
