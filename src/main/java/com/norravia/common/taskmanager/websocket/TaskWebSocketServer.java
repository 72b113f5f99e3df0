/*
 * Keeps the set of open task WebSocket sessions and broadcasts text to them; TaskServiceImpl uses
 * it to push task updates. The set is static because the container makes an endpoint instance per
 * connection, so membership has to be shared across instances.
 */
package com.norravia.common.taskmanager.websocket;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 任务信息推送，由WebSocketConfig的ServerEndpointExporter注册
 */
@Component
@ServerEndpoint(TaskWebSocketServer.PATH)
public class TaskWebSocketServer {

    private static final Logger log = LoggerFactory.getLogger(TaskWebSocketServer.class);

    /**
     * Public so SecurityConfig can let this path through without a token.
     */
    public static final String PATH = "/websocket/task";

    /**
     * A copy-on-write set lets sendMessage iterate over a snapshot while sessions open and close
     * concurrently.
     */
    private static final Set<Session> SESSIONS = new CopyOnWriteArraySet<>();

    @OnOpen
    public void onOpen(Session session) {
        SESSIONS.add(session);
    }

    @OnClose
    public void onClose(Session session) {
        SESSIONS.remove(session);
    }

    @OnError
    public void onError(Session session, Throwable error) {
        // The session is dropped on error so later broadcasts skip it.
        log.warn("task websocket error,error message:{}", error.getMessage());
        SESSIONS.remove(session);
    }

    /**
     * 推送给所有打开的会话
     */
    public static void sendMessage(String message) {
        for (Session session : SESSIONS) {
            try {
                // Locking on the session keeps two broadcasting threads from writing to the same
                // basic remote at once.
                synchronized (session) {
                    session.getBasicRemote().sendText(message);
                }
            } catch (IOException e) {
                // A failure for one session is logged and the loop goes on to the rest.
                log.warn("send task info fail,error message:{}", e.getMessage());
            }
        }
    }
}
