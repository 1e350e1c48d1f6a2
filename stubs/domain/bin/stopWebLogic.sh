#!/bin/sh
# Stand-in for the server's stop script, run as stopWebLogic.sh USER PASSWORD ADMINURL: it ends the
# stand-in server that this domain's startWebLogic.sh started.
cd "$(dirname "$0")/.." || exit 1
echo "Stopping the stand-in server at $3 as $1"
if [ ! -f server.pid ]; then
    echo "No stand-in server was started in $(pwd)"
    exit 1
fi
kill "$(cat server.pid)" && rm server.pid
