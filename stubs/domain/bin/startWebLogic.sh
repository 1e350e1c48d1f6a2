#!/bin/sh
# Stand-in for the server's start script: it runs bin/StandInServer.java, a small HTTP server on
# localhost (port STANDIN_SERVER_PORT, 7001 when unset), and records its process id in server.pid.
cd "$(dirname "$0")/.." || exit 1
echo $$ > server.pid
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" bin/StandInServer.java "${STANDIN_SERVER_PORT:-7001}"
