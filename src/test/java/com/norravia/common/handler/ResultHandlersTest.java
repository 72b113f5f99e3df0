/*
 * Calls the exception handlers directly on their injected beans and checks the code and message of
 * each returned Result. The GlobalExceptionHandler cases cover request-format errors, which give
 * 400, and SQL, socket, engine and generic exceptions, which give their ResultCode. The
 * access-denied handler instead writes JSON into the servlet response, so that test parses the
 * body back into a Result. The shared assertResult helper compares only the code and the message.
 */
package com.norravia.common.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson2.JSON;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.norravia.common.constant.ResultCode;
import com.norravia.common.exception.DsmsEngineException;
import com.norravia.common.model.Result;
import com.norravia.common.taskmanager.model.Step;

import java.net.SocketException;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.MethodParameter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.mock.http.MockHttpInputMessage;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;

/**
 * The handlers called on their beans; no controller in this code throws.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ResultHandlersTest {

    @Autowired
    private GlobalExceptionHandler globalExceptionHandler;
    @Autowired
    private AccessDeniedHandlerImpl accessDeniedHandler;

    @Test
    void requestErrorsGiveBadRequestMessages() throws Exception {
        // A parser of null is enough to build the exception, which carries the rejected text and
        // the Integer target type.
        InvalidFormatException invalidFormat = InvalidFormatException.from(null, "out of range", "99999999999", Integer.class);
        // Adds the taskId field to the exception's JSON path; the expected message below is the
        // fixed one for an out-of-range number on that field.
        invalidFormat.prependPath(new Step(), "taskId");
        // The empty mock body only satisfies the constructor; the handler gets the cause through
        // the wrapping exception.
        assertResult(globalExceptionHandler.httpMessageNotReadableExceptionHandler(new HttpMessageNotReadableException(
                "unreadable", invalidFormat, new MockHttpInputMessage(new byte[0]))), 400, "主任务id超出数字最大范围");

        MissingServletRequestParameterException missing = new MissingServletRequestParameterException("poolName", "String");
        // For a missing query parameter the handler passes the exception's own message through
        // unchanged.
        assertResult(globalExceptionHandler.missingServletRequestParameterExceptionHandler(missing), 400, missing.getMessage());

        BeanPropertyBindingResult bindingResult = new BeanPropertyBindingResult(new Step(), "step");
        // Two field errors are added, and the expected message is that of the first one added, not
        // a join of both.
        bindingResult.addError(new FieldError("step", "stepName", "名称不能为空"));
        bindingResult.addError(new FieldError("step", "stepType", "类型不能为空"));
        // The exception needs a real MethodParameter, and Object.equals supplies one without any
        // controller method.
        MethodParameter parameter = new MethodParameter(Object.class.getMethod("equals", Object.class), 0);
        assertResult(globalExceptionHandler.methodArgumentNotValidExceptionHandle(
                new MethodArgumentNotValidException(parameter, bindingResult)), 400, "名称不能为空");
    }

    @Test
    void exceptionsGiveTheirResultCodes() {
        // One response object is shared by all the calls below, so the status check at the end
        // covers every handler.
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertResult(globalExceptionHandler.sqlExceptionHandler(new SQLException("down"), response),
                ResultCode.DATABASE_ERROR.getCode(), ResultCode.DATABASE_ERROR.getMessage());
        assertResult(globalExceptionHandler.socketExceptionHandler(new SocketException("reset"), response),
                ResultCode.SOCKET_ERROR.getCode(), ResultCode.SOCKET_ERROR.getMessage());

        // The engine exception carries a list as its payload, which must come back as the Result's
        // data.
        Result<Object> engine = globalExceptionHandler.dsmsEngineExceptionHandler(
                new DsmsEngineException(ResultCode.TASK_EXIST, List.of("p1")), response);
        assertResult(engine, ResultCode.TASK_EXIST.getCode(), ResultCode.TASK_EXIST.getMessage());
        assertEquals(List.of("p1"), engine.getData());

        // A blank message falls back to SERVER_ERROR's own message.
        assertResult(globalExceptionHandler.exceptionHandler(new IllegalStateException(""), response),
                ResultCode.SERVER_ERROR.getCode(), ResultCode.SERVER_ERROR.getMessage());
        // A message of 100 characters also falls back to the default message.
        assertResult(globalExceptionHandler.exceptionHandler(new IllegalStateException("x".repeat(100)), response),
                ResultCode.SERVER_ERROR.getCode(), ResultCode.SERVER_ERROR.getMessage());
        // A short, non-blank message replaces the default message, while the code stays
        // SERVER_ERROR.
        assertResult(globalExceptionHandler.exceptionHandler(new IllegalStateException("pool busy"), response),
                ResultCode.SERVER_ERROR.getCode(), "pool busy");
        // These handlers leave the HTTP status at the mock's default of 200; only the code inside
        // the Result reports the error.
        assertEquals(200, response.getStatus());
    }

    @Test
    void accessDeniedAnswersForbidden() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Unlike the handlers above, this one writes its answer into the response instead of
        // returning it.
        accessDeniedHandler.handle(new MockHttpServletRequest(), response, new AccessDeniedException("denied"));
        assertEquals(403, response.getStatus());
        // The body is parsed with fastjson2 so that code and message can be compared with
        // FORBIDDEN's.
        Result<?> result = JSON.parseObject(response.getContentAsString(), Result.class);
        assertEquals(ResultCode.FORBIDDEN.getCode(), result.getCode());
        assertEquals(ResultCode.FORBIDDEN.getMessage(), result.getMessage());
    }

    private static void assertResult(Result<Object> result, int code, String message) {
        assertEquals(code, result.getCode());
        assertEquals(message, result.getMessage());
    }
}
