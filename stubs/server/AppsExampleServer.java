// Stand-in for the apps.example server, which can't be had here: serves the pkgs.json found in a
// folder at https://apps.example/credcalc/pkgs.json, on 127.0.0.1, with the key pair of a PKCS12
// key store. JDK only, so it also runs as `java AppsExampleServer.java FOLDER KEYSTORE PASSWORD`.
// The JVM that runs the app points apps.example and www.google.com at this machine with
// -Djdk.net.hosts.file and trusts the key through -Djavax.net.ssl.trustStore.
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppsExampleServer {
    public static HttpsServer start(Path folder, String keyStore, char[] password, int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/credcalc/pkgs.json", exchange -> {
            // The file is read on each request, so a change to it shows at once.
            Path file = folder.resolve("pkgs.json");
            byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null)
                    out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]), args[1], args[2].toCharArray(), 443);
        System.out.println("serving " + args[0] + "/pkgs.json on https://127.0.0.1:443/credcalc/pkgs.json");
    }
}
