package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backend replacement: stands in for the app's REST backend (BuildConfig.BASE_URL), its socket.io
 * server (SOCKET_URL) and its upload server (UPLOAD_FILE_URL), which can't be had here. One HTTP
 * server (JDK) answers the REST requests and the upload; netty-socketio serves the sockets; the
 * data lives in memory (Store), seeded from stubs/server/seed.json. Both listen on free ports of
 * 127.0.0.1. Run on its own: java -cp <test class path> backend.Backend [seed.json].
 */
public class Backend {

    public static final String SEED = "stubs/server/seed.json";

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Sockets sockets;
    private final int port, socketPort;

    private Backend(Path seed) throws IOException {
        store = new Store(seed);
        socketPort = freePort();
        sockets = new Sockets(socketPort);
        store.services().forEach(s -> sockets.register(Store.str(s, "_id")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = http.getAddress().getPort();
        Api api = new Api(store, sockets, "http://127.0.0.1:" + port + "/");
        http.createContext("/", api);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the backend seeded from stubs/server/seed.json (relative to the working directory). */
    public static Backend start() { return start(Paths.get(SEED)); }

    public static Backend start(Path seed) {
        try {
            return new Backend(seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + port + Api.PREFIX; }

    public String socketUrl() { return "http://127.0.0.1:" + socketPort + Sockets.ROOT; }

    public String uploadUrl() { return "http://127.0.0.1:" + port + Api.UPLOAD; }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        sockets.stop();
    }

    public static void main(String[] args) {
        Backend b = start(Paths.get(args.length > 0 ? args[0] : SEED));
        System.out.println("BASE_URL        " + b.baseUrl());
        System.out.println("SOCKET_URL      " + b.socketUrl());
        System.out.println("UPLOAD_FILE_URL " + b.uploadUrl());
    }
}
