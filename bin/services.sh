#!/usr/bin/env bash
# Installs (when missing) and starts the services the program needs, all on this machine:
# Redis (127.0.0.1:6379) and RabbitMQ (127.0.0.1:5672) from Debian's packages, and the
# stand-ins of stubs/: MongoDB (127.0.0.1:27017), the SMS gateway (127.0.0.1:8070), FastDFS (tracker
# 127.0.0.1:22122, storage :23000, its files over HTTP on :8888) and Qiniu's upload server and bucket
# domain (127.0.0.1:8399), the files in data/.
# Waits until each answers.
set -eu
cd "$(dirname "$0")/.."
export PATH="$PATH:/usr/sbin:/sbin"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() {
    for _ in $(seq 1 180); do
        if port_open "$2"; then echo "$1 answers on 127.0.0.1:$2"; return 0; fi
        sleep 1
    done
    echo "$1 did not answer on 127.0.0.1:$2" >&2
    return 1
}

missing=""
command -v redis-server >/dev/null || missing="$missing redis-server"
command -v rabbitmq-server >/dev/null || missing="$missing rabbitmq-server"
if [ -n "$missing" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $missing
fi

port_open 6379 || redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save ""
port_open 5672 || RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 rabbitmq-server -detached
if ! port_open 27017; then
    mkdir -p target
    mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/stubs.classpath -Dmdep.includeScope=test
    nohup java -cp "$(cat target/stubs.classpath)" stubs/MongoStandIn.java > target/mongo-stand-in.log 2>&1 &
fi
mkdir -p target
port_open 22122 || { nohup java stubs/FastDFSStandIn.java 127.0.0.1 22122 23000 data/fastdfs 8888 > target/fastdfs-stand-in.log 2>&1 & }
port_open 8399 || { nohup java stubs/QiNiuStandIn.java 127.0.0.1 8399 data/qiniu > target/qiniu-stand-in.log 2>&1 & }
port_open 8070 || { nohup java stubs/SmsGatewayStandIn.java 127.0.0.1 8070 > target/sms-stand-in.log 2>&1 & }

wait_for Redis 6379
wait_for RabbitMQ 5672
wait_for "MongoDB stand-in" 27017
wait_for "SMS gateway stand-in" 8070
wait_for "FastDFS stand-in" 22122
wait_for "FastDFS stand-in's web" 8888
wait_for "Qiniu stand-in" 8399
