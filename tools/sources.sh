#!/usr/bin/env bash
# The build compiles a listed set of files: sources.txt names them (paths below src/main/java, one a line,
# '#' starts a comment). This links each into <build dir>/listed-sources, the build's source directory.
#   sources.sh <basedir> <build dir> [list]
set -euo pipefail
base=$1; out=$2/listed-sources; list=${3:-$base/sources.txt}
rm -rf "$out"; mkdir -p "$out"
n=0
while read -r f; do
  f=${f%%#*}; f=${f//[[:space:]]/}
  [ -n "$f" ] || continue
  [ -f "$base/src/main/java/$f" ] || { echo "$list: no file src/main/java/$f" >&2; exit 1; }
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$out/$f"
  n=$((n+1))
done < "$list"
echo "sources: $n listed files"
