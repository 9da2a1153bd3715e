#!/usr/bin/env bash
# Builds the program's bundles and starts it in Equinox (README: "Start").
#   run/start.sh          build, then start the application (under Xvfb when there is no screen)
#   run/start.sh --build  build the bundles and the configuration only
# POM and BUILD_DIR choose another pom file and build directory (default: pom.xml, target).
# Each numbered folder becomes one bundle named after the folder: the classes and resources of the packages it
# holds, its BundleActivator, its packages exported and all others imported dynamically; stubs/
# is one more bundle for the packages that no folder holds. The third-party bundles go beside
# them; the timing framework, which is no bundle, is embedded in 035_updateservice, its user.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
build=${BUILD_DIR:-$root/target}
out=$build/equinox
classes=$build/classes
app=035_updateservice.application

mvn -B -q -f "${POM:-pom.xml}" -Dbuild.dir="$build" -DskipTests compile \
    dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$out/lib"
rm -rf "$out/plugins" "$out/work" "$out/configuration"
mkdir -p "$out/plugins" "$out/configuration"

# Writes one manifest header, continued on lines that start with a space (at most 72 bytes).
header() {
    local line="$1: $2"
    echo "${line:0:70}"; line=${line:70}
    while [ -n "$line" ]; do echo " ${line:0:69}"; line=${line:69}; done
}

# package path -> the folder that holds it (the first, for the package split over 013 and 016)
declare -A owner
for src in [0-9][0-9][0-9]_*/src/main/java stubs; do
    [ -d "$src" ] || continue
    while read -r dir; do
        pkg=${dir#"$src"/}
        [ -n "${owner[$pkg]:-}" ] || owner[$pkg]=${src%%/*}
    done < <(find "$src" -name '*.java' -printf '%h\n' | sort -u)
done

bundles=""
for folder in $(printf '%s\n' "${owner[@]}" | sort -u); do
    work=$out/work/$folder
    mkdir -p "$work/META-INF"
    exports=""
    for pkg in "${!owner[@]}"; do
        [ "${owner[$pkg]}" = "$folder" ] && ls "$classes/$pkg"/*.class >/dev/null 2>&1 || continue
        mkdir -p "$work/$pkg"
        find "$classes/$pkg" -maxdepth 1 -type f -exec cp -t "$work/$pkg/" {} +
        exports=${exports:+$exports,}${pkg//\//.}
    done
    [ -n "$exports" ] || continue
    {
        echo "Manifest-Version: 1.0"
        echo "Bundle-ManifestVersion: 2"
        if [ -f "$folder/plugin.xml" ]; then
            cp "$folder/plugin.xml" "$work/"
            header Bundle-SymbolicName "$folder;singleton:=true"
        else
            header Bundle-SymbolicName "$folder"
        fi
        echo "Bundle-Version: 1.0.0"
        for source in $(grep -rlE 'implements +([A-Za-z, ]*\b)?BundleActivator\b' "$folder" --include=*.java || true); do
            class=${source#*/src/main/java/}; class=${class%.java}
            [ -f "$classes/$class.class" ] && header Bundle-Activator "${class//\//.}"
        done
        if [ "$folder" = 035_updateservice ]; then
            mkdir -p "$work/lib"; cp "$out"/lib/timingframework-*.jar "$work/lib/"
            header Bundle-ClassPath ".,lib/$(basename "$out"/lib/timingframework-*.jar)"
        fi
        header Export-Package "$exports"
        echo "DynamicImport-Package: *"
    } > "$work/META-INF/MANIFEST.MF"
    (cd "$work" && jar --create --file "$out/plugins/$folder.jar" --manifest META-INF/MANIFEST.MF .)
    bundles="$bundles,reference:file:$out/plugins/$folder.jar@start"
done

# The Equinox and third-party bundles (the framework itself, and jars that are no bundles, stay out).
for jar in "$out"/lib/*.jar; do
    name=$(basename "$jar")
    case $name in org.eclipse.osgi-*|org.eclipse.equinox.launcher-*|timingframework-*|xmlpull-*|mxparser-*|osgi.annotation-*) continue ;; esac
    start=@start
    case $name in org.eclipse.equinox.common-*) start=@2:start ;; esac
    bundles="$bundles,reference:file:$jar$start"
done

cat > "$out/configuration/config.ini" <<INI
osgi.bundles=${bundles#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=$app
osgi.instance.area=$out/workspace
eclipse.consoleLog=true
INI

[ "${1:-}" = --build ] && exit 0

# The Equinox launcher finds the framework among the plug-ins and ends the program with the
# application (exit code 13 and the log on an error).
framework=$(ls "$out"/lib/org.eclipse.osgi-*.jar)
version=${framework##*/org.eclipse.osgi-}; cp "$framework" "$out/plugins/org.eclipse.osgi_$version"
launch=(java -jar "$(ls "$out"/lib/org.eclipse.equinox.launcher-*.jar)" -install "$out" \
    -configuration "$out/configuration" -consoleLog)
if [ -z "${DISPLAY:-}" ]; then
    command -v xvfb-run >/dev/null || { apt-get update -qq && apt-get install -y -qq xvfb >/dev/null; }
    exec xvfb-run -a "${launch[@]}"
fi
exec "${launch[@]}"
