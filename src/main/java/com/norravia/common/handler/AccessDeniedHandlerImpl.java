/*
 * Spring Security calls this handler when an authenticated request is refused for lack of
 * permission. It writes a JSON Result carrying ResultCode.FORBIDDEN through
 * SystemUtil.responseUtils.
 */
package com.norravia.common.handler;

import com.norravia.common.constant.ResultCode;
import com.norravia.common.model.Result;
import com.norravia.common.util.SystemUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.stereotype.Component;

/**
 * 当认证用户没有权限，就会进入此处理器
 * 处理访问被拒绝的403异常
 */
@Component
public class AccessDeniedHandlerImpl implements AccessDeniedHandler {
    /**
     * The exception is never inspected, so every denial gets the same FORBIDDEN body.
     */
    @Override
    public void handle(HttpServletRequest request, HttpServletResponse response, AccessDeniedException accessDeniedException)
            throws IOException, ServletException {
        //响应到JSON
        SystemUtil.responseUtils(request, response, Result.httpRes(ResultCode.FORBIDDEN));
    }
}
