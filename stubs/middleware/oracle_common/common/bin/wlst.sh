#!/bin/sh
# Stand-in for the server's oracle_common WLST launcher: it hands over to the wlserver stand-in.
echo "oracle_common WLST stand-in"
exec "$(dirname "$0")/../../../wlserver/common/bin/wlst.sh" "$@"
