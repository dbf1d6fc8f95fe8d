#!/usr/bin/env bash
# Runs the real Cassandra server (org.apache.cassandra:cassandra-all from Maven Central) on 127.0.0.1:9042.
#   cassandra.sh start   starts it unless something already answers on the port, and waits until it answers
#   cassandra.sh stop    stops the server that this script started
set -u
here=$(cd "$(dirname "$0")" && pwd)
data="$here/data"
pidfile="$data/cassandra.pid"
port=9042

answers() { (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; }

start() {
  if answers; then echo "cassandra: something already answers on $port"; return 0; fi
  mkdir -p "$data"
  mvn -q -f "$here/pom.xml" dependency:build-classpath -Dmdep.outputFile="$data/classpath.txt" || return 1
  local opens="" p
  for p in java.base/jdk.internal.misc java.base/jdk.internal.ref java.base/sun.nio.ch \
           java.management.rmi/com.sun.jmx.remote.internal.rmi java.rmi/sun.rmi.registry java.rmi/sun.rmi.server \
           java.sql/java.sql java.base/java.lang.ref jdk.unsupported/sun.misc; do
    opens="$opens --add-exports $p=ALL-UNNAMED"
  done
  for p in java.base/java.lang.module java.base/jdk.internal.loader java.base/jdk.internal.ref java.base/jdk.internal.reflect \
           java.base/jdk.internal.math java.base/jdk.internal.module java.base/jdk.internal.util.jar \
           jdk.management/com.sun.management.internal java.base/sun.nio.ch java.base/java.io java.base/java.nio \
           java.base/java.util.concurrent java.base/java.util java.base/java.util.concurrent.atomic java.base/java.lang \
           java.base/java.math java.base/java.lang.reflect java.base/java.net; do
    opens="$opens --add-opens $p=ALL-UNNAMED"
  done
  # shellcheck disable=SC2086
  nohup java -Xms1g -Xmx1g $opens \
    -Dcassandra.config="file://$here/cassandra.yaml" -Dcassandra.storagedir="$data" \
    -Dcassandra-foreground=yes -Dcassandra.skip_wait_for_gossip_to_settle=0 -Dcassandra.ring_delay_ms=100 \
    -cp "$(cat "$data/classpath.txt")" org.apache.cassandra.service.CassandraDaemon > "$data/cassandra.log" 2>&1 &
  echo $! > "$pidfile"
  local i
  for i in $(seq 1 180); do
    if answers; then echo "cassandra: started (pid $(cat "$pidfile"))"; return 0; fi
    if ! kill -0 "$(cat "$pidfile")" 2>/dev/null; then break; fi
    sleep 1
  done
  echo "cassandra: did not start; see $data/cassandra.log" >&2
  tail -20 "$data/cassandra.log" >&2
  return 1
}

stop() {
  [ -f "$pidfile" ] || { echo "cassandra: none started here"; return 0; }
  local pid; pid=$(cat "$pidfile")
  kill "$pid" 2>/dev/null
  for _ in $(seq 1 60); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
  kill -9 "$pid" 2>/dev/null
  rm -f "$pidfile"
  echo "cassandra: stopped"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
