#!/usr/bin/env bash
# Installs (where missing) and starts a one-node Ceph cluster on 127.0.0.1 (one monitor, one manager with
# its restful API on https://127.0.0.1:8003), all under one data folder, and binds it in the service's
# database. Safe to run again: a running cluster is kept, a stopped one is started again.
#   CEPH_DIR  data folder (default ~/.dsms-ceph); the JVM trusts $CEPH_DIR/truststore.jks
#   DSMS_DB   the service's database (default dsms) on the local MariaDB, user root
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=${CEPH_DIR:-$HOME/.dsms-ceph}
DB=${DSMS_DB:-dsms}
export CEPH_CONF=$DIR/ceph.conf

if ! command -v ceph-mon >/dev/null || ! command -v ceph-mgr >/dev/null || [ ! -d /usr/share/ceph/mgr/restful ] \
    || ! ldconfig -p | grep -q librados.so.2; then
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q ceph-mon ceph-mgr ceph-mgr-modules-core librados2
fi

running() { [ -f "$DIR/run/$1.pid" ] && kill -0 "$(cat "$DIR/run/$1.pid")" 2>/dev/null; }

if [ ! -d "$DIR/mon/a/store.db" ]; then
  rm -rf "$DIR"
  mkdir -p "$DIR/run" "$DIR/log" "$DIR/mon/a" "$DIR/mgr/x"
  fsid=$(uuidgen)
  cat > "$CEPH_CONF" <<EOF
[global]
fsid = $fsid
mon host = 127.0.0.1:6789
auth cluster required = cephx
auth service required = cephx
auth client required = cephx
run dir = $DIR/run
pid file = $DIR/run/\$name.pid
admin socket = $DIR/run/\$name.asok
log file = $DIR/log/\$name.log
mon data = $DIR/mon/\$id
mgr data = $DIR/mgr/\$id
mon allow pool delete = true
[client]
keyring = $DIR/ceph.client.admin.keyring
EOF
  ceph-authtool --create-keyring "$DIR/ceph.mon.keyring" --gen-key -n mon. --cap mon 'allow *' >/dev/null
  ceph-authtool --create-keyring "$DIR/ceph.client.admin.keyring" --gen-key -n client.admin \
    --cap mon 'allow *' --cap osd 'allow *' --cap mds 'allow *' --cap mgr 'allow *' >/dev/null
  ceph-authtool "$DIR/ceph.mon.keyring" --import-keyring "$DIR/ceph.client.admin.keyring" >/dev/null
  monmaptool --create --fsid "$fsid" --addv a "[v1:127.0.0.1:6789]" "$DIR/monmap" >/dev/null
  ceph-mon --mkfs -i a --monmap "$DIR/monmap" --keyring "$DIR/ceph.mon.keyring"
fi

running mon.a || ceph-mon -i a
timeout 60 bash -c 'until ceph -s --connect-timeout 5 >/dev/null 2>&1; do sleep 1; done'

[ -f "$DIR/mgr/x/keyring" ] || ceph auth get-or-create mgr.x mon 'allow profile mgr' osd 'allow *' mds 'allow *' \
  -o "$DIR/mgr/x/keyring"
running mgr.x || ceph-mgr -i x
timeout 120 bash -c 'until ceph mgr module enable restful 2>/dev/null; do sleep 1; done'

# the restful API serves a certificate for IP 127.0.0.1, which the service's JVM trusts through a truststore
if [ ! -f "$DIR/restful.crt" ]; then
  openssl req -new -nodes -x509 -days 3650 -subj /CN=127.0.0.1 -addext subjectAltName=IP:127.0.0.1 \
    -keyout "$DIR/restful.key" -out "$DIR/restful.crt" 2>/dev/null
  ceph config-key set mgr/restful/x/crt -i "$DIR/restful.crt" >/dev/null 2>&1
  ceph config-key set mgr/restful/x/key -i "$DIR/restful.key" >/dev/null 2>&1
  ceph config set mgr mgr/restful/x/server_addr 127.0.0.1
  ceph config set mgr mgr/restful/x/server_port 8003
  rm -f "$DIR/truststore.jks"
  keytool -importcert -noprompt -alias dsms-ceph -file "$DIR/restful.crt" -keystore "$DIR/truststore.jks" \
    -storetype JKS -storepass changeit >/dev/null 2>&1
  timeout 60 bash -c 'until ceph restful restart >/dev/null 2>&1; do sleep 1; done'
fi
timeout 120 bash -c 'until curl -s --cacert "$0/restful.crt" -o /dev/null https://127.0.0.1:8003/; do sleep 1; done' "$DIR"
restful_key=$(ceph restful create-key admin)
admin_key=$(ceph auth get-key client.admin)

# bind the cluster: the one row of `cluster`, loaded from a file so that no value is written into SQL
mariadb -h 127.0.0.1 -u root -e "CREATE DATABASE IF NOT EXISTS \`$DB\`"
mariadb -h 127.0.0.1 -u root "$DB" < src/main/resources/schema.sql
printf '1\t127.0.0.1\t8003\tadmin\t%s\t%s\t1\n' "$restful_key" "$admin_key" > "$DIR/cluster.tsv"
mariadb -h 127.0.0.1 -u root --local-infile=1 "$DB" -e "LOAD DATA LOCAL INFILE '$DIR/cluster.tsv' REPLACE INTO TABLE cluster
  (id, cluster_address, cluster_port, user_name, user_key, admin_key, status)"
echo "ceph cluster up: $(ceph fsid), restful API https://127.0.0.1:8003, bound in database $DB"
