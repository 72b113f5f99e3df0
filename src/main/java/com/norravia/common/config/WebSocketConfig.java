/*
 * Registers a ServerEndpointExporter, which finds @ServerEndpoint-annotated beans and registers
 * them with the standard WebSocket container.
 */
package com.norravia.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

/**
 * WebSocket config
 */
@Configuration(proxyBeanMethods = false)
public class WebSocketConfig {
    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }
}
