#!/bin/bash
# Starts the backend stand-in (Backend.java) in the background on 127.0.0.1:443 and :80.
# Makes, when missing, its key, the truststore and the hosts file under stubs/backend/run.
set -e
cd "$(dirname "$0")/../.."
RUN=stubs/backend/run
HOSTS="portal.example api.backend.example api-service.example payments.example pay.example api.example settlement-portal.example service-one.example service-two.example api.payments-portal.example www.postalpincode.in"
mkdir -p $RUN
if [ ! -f $RUN/backend.p12 ]; then
    SAN=$(for h in $HOSTS; do printf 'dns:%s,' $h; done)
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
        -ext "san=${SAN%,}" -keystore $RUN/backend.p12 -storetype PKCS12 -storepass backend -keypass backend
    keytool -exportcert -alias backend -keystore $RUN/backend.p12 -storepass backend -file $RUN/backend.cer
    keytool -importcert -noprompt -alias backend -file $RUN/backend.cer -keystore $RUN/truststore.p12 \
        -storetype PKCS12 -storepass changeit
fi
for h in $HOSTS; do echo "127.0.0.1 $h"; done > $RUN/hosts
if [ -f $RUN/backend.pid ] && kill -0 "$(cat $RUN/backend.pid)" 2>/dev/null; then
    kill "$(cat $RUN/backend.pid)"; sleep 1
fi
nohup java -Djava.awt.headless=true stubs/backend/Backend.java $RUN > $RUN/console.log 2>&1 &
echo $! > $RUN/backend.pid
for i in $(seq 1 60); do
    grep -q "backend ready" $RUN/console.log && exit 0
    kill -0 "$(cat $RUN/backend.pid)" 2>/dev/null || break
    sleep 1
done
cat $RUN/console.log
exit 1
