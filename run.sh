#!/usr/bin/env bash
# Builds, starts the stand-in TV server from stubs/, then MicroEmulator on the JAD.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests package
CP="target/tvclient-stubs.jar:$(cat target/run.classpath)"
java -cp "$CP" tvserver.TvServer 8123 stubs/tvdata.xml &
SERVER=$!
trap 'kill $SERVER' EXIT
# The MIDlet starts at once from the jar, with the JAD's properties. javax.* comes to it from the
# class path; the other stand-ins (com.nokia.*) through --appclasspath.
EMU=(java -cp "$CP" org.microemu.app.Main --appclasspath target/tvclient.jar:target/tvclient-stubs.jar
     --resizableDevice 240 320 --propertiesjad target/tvclient.jad se.melterel.tvclient.RichMediaMIDlet)
if [ -z "${DISPLAY:-}" ]; then xvfb-run -a -s "-screen 0 800x600x24" "${EMU[@]}"; else "${EMU[@]}"; fi
