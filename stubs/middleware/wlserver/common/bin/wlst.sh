#!/bin/sh
# Stand-in for the server's WLST launcher: it runs no WLST. It prints the script file it was given,
# its other arguments and JAVA_OPTIONS, then the script's lines; it fails when the file can't be read.
script="$1"
shift
echo "WLST stand-in: script file $script"
echo "arguments: $*"
echo "JAVA_OPTIONS: $JAVA_OPTIONS"
cat "$script" || exit 1
