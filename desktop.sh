#!/bin/sh
# Desktop start: compiles, copies src/main/assets (assets and databases) to RUN_DIR (default: a new
# temporary folder; an existing one keeps its database and preferences) and runs the game there, so
# tracked files stay unchanged. Needs x86/x86_64 (libGDX 0.9.9 and LWJGL 2.9.0 natives) and a display:
#   xvfb-run -s "-screen 0 960x540x24" env ALSOFT_DRIVERS=null ./desktop.sh
set -e
cd "$(dirname "$0")"
B=${BUILD_DIR:-$PWD/target}
mvn -B -q compile dependency:build-classpath -DbuildDir="$B" -DincludeScope=runtime -Dmdep.outputFile="$B/desktop.cp"
RUN=${RUN_DIR:-$(mktemp -d)}
mkdir -p "$RUN" && cp -rn src/main/assets/. "$RUN"
echo "running in $RUN"
cd "$RUN"
exec java -Duser.home="$RUN" -cp "$B/classes:$(cat "$B/desktop.cp")" com.evdevel.zekb.desktop.DesktopLauncher "$@"
