#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt, run by Maven in generate-sources: unpacks each AAR
# that Maven copied to target/aar, its classes into target/classes and its res/ for aapt.
set -euo pipefail
cd "$(dirname "$0")"
res=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then
    # aapt wants ids in values.xml as items
    [ -f "$dir/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/' "$dir/res/values/values.xml"
    res+=(-S "$dir/res")
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate
