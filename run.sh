#!/usr/bin/env bash
# Builds if needed, starts the stand-in TV server from stubs/, then MicroEmulator on the JAD.
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/tvclient.jad ] || mvn -q -B -DskipTests package
CP="target/tvclient-stubs.jar:$(cat target/run.classpath)"
java -cp "$CP" tvserver.TvServer 8123 stubs/tvdata.xml &
SERVER=$!
trap 'kill $SERVER' EXIT
# javax.* comes to the MIDlet from the class path; other stand-ins (com.nokia.*) through --appclasspath.
EMU=(java -cp "$CP" org.microemu.app.Main --appclasspath target/tvclient-stubs.jar --resizableDevice 240 320 target/tvclient.jad)
if [ -z "${DISPLAY:-}" ]; then xvfb-run -a -s "-screen 0 800x600x24" "${EMU[@]}"; else "${EMU[@]}"; fi
