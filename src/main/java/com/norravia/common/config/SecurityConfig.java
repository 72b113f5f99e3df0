/*
 * Builds the one security filter chain: CSRF off, no HTTP session, and every request must be
 * authenticated except the task WebSocket path. JwtFilter runs ahead of the username-password
 * filter so the authentication it sets exists before authorization is checked, and authenticated
 * callers lacking rights are answered by AccessDeniedHandlerImpl.
 */
package com.norravia.common.config;

import com.norravia.common.filter.JwtFilter;
import com.norravia.common.handler.AccessDeniedHandlerImpl;
import com.norravia.common.taskmanager.websocket.TaskWebSocketServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 无状态的token认证：JwtFilter在UsernamePasswordAuthenticationFilter之前解析token
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig {

    @Autowired
    private JwtFilter jwtFilter;

    @Autowired
    private AccessDeniedHandlerImpl accessDeniedHandler;

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // Because no session is kept, each request must carry its own token; a request with none
        // reaches authorization unauthenticated and gets 403.
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                .and()
                .authorizeRequests()
                // 浏览器的WebSocket连接无法携带token请求头
                .antMatchers(TaskWebSocketServer.PATH).permitAll()
                .anyRequest().authenticated()
                .and()
                .addFilterBefore(jwtFilter, UsernamePasswordAuthenticationFilter.class)
                .exceptionHandling().accessDeniedHandler(accessDeniedHandler);
        return http.build();
    }
}
