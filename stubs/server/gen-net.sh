#!/bin/bash
# 后台替身的网络设置：写出 hosts 文件（源码里用到的每个主机名都指向本机）和一张自签名证书。
# 用法：gen-net.sh OUTDIR    （Maven 在 generate-test-resources 阶段调用；surefire 的 argLine 指向这些文件）
set -e
OUT=${1:?out dir}; IP=${2:-127.0.0.1}; ROOT=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$OUT"
HOSTS=$(grep -rhoE "https?://[a-zA-Z0-9._-]+" "$ROOT/src/main/java" "$ROOT/src/main/assets" 2>/dev/null \
  | sed -E 's#^https?://##' | grep -E '\.example$|clouddn\.com$' | sort -u | tr '\n' ' ')
# 七牛上传 SDK 的区域查询、上传与日志主机
QINIU="uc.qbox.me uplog.qbox.me upload.qiniup.com up.qiniup.com"
{
  echo "$IP localhost $(hostname)"
  echo "$IP $HOSTS"
  echo "$IP $QINIU"
} > "$OUT/hosts.txt.new"
if [ -f "$OUT/server.p12" ] && cmp -s "$OUT/hosts.txt.new" "$OUT/hosts.txt"; then rm "$OUT/hosts.txt.new"; exit 0; fi
mv "$OUT/hosts.txt.new" "$OUT/hosts.txt"
rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/standin.crt"
SAN=$(for h in $HOSTS $QINIU localhost; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin.example \
  -ext "SAN=$SAN" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
keytool -exportcert -alias standin -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -rfc \
  -file "$OUT/standin.crt" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$OUT/standin.crt" -keystore "$OUT/truststore.p12" \
  -storetype PKCS12 -storepass changeit >/dev/null 2>&1
