# Builds what mvn test takes: AAR classes, target/src and target/app.ap_ (aapt, R.java's ids)
set -e
mvn -q dependency:copy-dependencies -DoutputDirectory=target/aar
cd target
rm -rf res src
mkdir src
cap=../node_modules/@capacitor/android/capacitor/src/main
libs=com.getcapacitor.android
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo $aar -d $dir
    unzip -qo $dir/classes.jar -d classes
    [ -d $dir/res ] && res="$res -S $dir/res"
    [ -s $dir/R.txt ] && libs=$libs:$(grep -o 'package="[^"]*' $dir/AndroidManifest.xml | cut -c10-)
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
cp -r ../src/main/res .
awk 'BEGIN { print "<resources>" } /class/ { type = $5 } / int / { if (type == "style") gsub("_", ".", $4);
    print "<public type=\"" type "\" name=\"" $4 "\" id=\"" $6 + 0 "\"/>" } END { print "</resources>" }' \
    ../src/main/java/com/jalrevia/app/R.java > res/values/public.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S res -S $cap/res $res \
    -A ../src/main/assets -A $cap/assets -I aar/android-all-*.jar -J src --extra-packages $libs -F app.ap_
cp -r ../src/main/java/. $cap/java/. src
