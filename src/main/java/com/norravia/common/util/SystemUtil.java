/*
 * Writes a Result as a JSON response directly on the servlet response, for code such as filters
 * and handlers that runs outside controller return handling.
 */
package com.norravia.common.util;

import com.alibaba.fastjson2.JSON;
import com.norravia.common.model.Result;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;

public class SystemUtil {

    /**
     * 在Spring MVC之外以JSON返回Result，HTTP状态取自Result
     */
    public static void responseUtils(HttpServletRequest request, HttpServletResponse response, Result<?> result)
            throws IOException {
        // The status comes from the result, so Result.httpRes with code 401 sends HTTP 401; the
        // request parameter is not read.
        response.setStatus(result.getHttpStatus());
        // Encoding and content type are set before getWriter is called, since the writer takes its
        // charset when first obtained.
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.getWriter().write(JSON.toJSONString(result));
    }
}
