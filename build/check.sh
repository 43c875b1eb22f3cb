#!/usr/bin/env bash
# Developers' compile check: bash build/check.sh PART
# Compiles into /work/build-PART with build/excluded-sources.txt, less the files in /work/parts/PART.include,
# plus those in /work/parts/PART.exclude; prints the errors with paths in the repository.
set -u
part=${1:?part name}
root=$(cd "$(dirname "$0")/.." && pwd)
dir=/work/build-$part
mkdir -p "$dir"
list=$dir/excluded.txt
touch /work/parts/$part.include /work/parts/$part.exclude
grep -v -x -F -f /work/parts/$part.include "$root/build/excluded-sources.txt" > "$list" || true
cat /work/parts/$part.exclude >> "$list"
cd "$root"
mvn -B -q -o ${GOAL:-compile} ${EXTRA:-} -DbuildDir="$dir" -DexcludeList="$list" > "$dir/log.txt" 2>&1
rc=$?
sed -e "s|file://$dir/src/|src/main/java/|; s|$dir/src/|src/main/java/|" "$dir/log.txt" | grep -E "ERROR|error:|e: |warning: \[" | grep -v -E "^\[ERROR\] *$|Re-run Maven|For more information|Help 1|To see the full stack" | head -${MAXLINES:-400}
echo "check.sh: exit $rc; $(grep -c -E '^\[ERROR\] (file|/)' "$dir/log.txt") error lines; full log $dir/log.txt"
exit $rc
