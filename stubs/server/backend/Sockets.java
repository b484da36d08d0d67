package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the backend's socket.io server (part of the backend replacement, see Backend), on
 * netty-socketio: the app-wide namespace "/shop-service/admin/" and one namespace
 * "/shop-service/admin/<serviceId>" per service, on which queue and calendar changes are
 * broadcast as "queueUpdate" and "calendarUpdate".
 */
public class Sockets {

    static final String ROOT = "/shop-service/admin/";
    private final SocketIOServer server;
    private final ObjectMapper mapper = new ObjectMapper();

    Sockets(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addNamespace(ROOT);
        server.addNamespace(ROOT.substring(0, ROOT.length() - 1));
        server.start();
    }

    /** Opens the namespace of a service (QueueActivity joins its group there on connect). */
    void register(String serviceId) {
        if (server.getNamespace(ROOT + serviceId) != null) return;
        SocketIONamespace ns = server.addNamespace(ROOT + serviceId);
        ns.addEventListener("joinServiceSocketGroup", Map.class, (client, data, ack) -> client.joinRoom(serviceId));
    }

    /** Sends the event to every socket connected to the service's namespace. */
    void emit(String serviceId, String event, JsonObject payload) {
        SocketIONamespace ns = server.getNamespace(ROOT + serviceId);
        if (ns == null) return;
        try {
            ns.getBroadcastOperations().sendEvent(event, mapper.readTree(payload.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void stop() { server.stop(); }
}
