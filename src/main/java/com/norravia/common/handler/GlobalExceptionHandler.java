/*
 * Turns exceptions escaping controllers into Result bodies, so clients get one uniform structure
 * with an error code and message. Spring picks the most specific @ExceptionHandler for the thrown
 * type, and exceptionHandler catches everything else. The SQL, socket and DsmsEngine handlers set
 * HTTP 200 explicitly and report the failure only through the code in the body. The 404 handler is
 * the only one annotated with a non-200 status.
 */
package com.norravia.common.handler;

import cn.hutool.core.lang.Validator;

import com.norravia.common.constant.ResultCode;
import com.norravia.common.exception.DsmsEngineException;
import com.norravia.common.model.Result;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;

import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Field;
import java.net.SocketException;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.util.ObjectUtils;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * 全局异常捕捉,统一返回Result结构
 *
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * 前端展示限制
     */
    private static final int FRONT_MESSAGE_LENGTH_LIMIT = 100;

    /**
     * 请求体无法解析时抛出的异常HttpMessageNotReadableException
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public Result<Object> httpMessageNotReadableExceptionHandler(HttpMessageNotReadableException ex) {
        // The full stack trace is logged at warn level. The generic message stays unless the cause
        // is a Jackson InvalidFormatException.
        log.warn("[HttpMessageNotReadableException] error message:{}", ex.getMessage(), ex);
        String fieldErrorMessage = "非法的请求参数";
        // Only a value of the wrong format for a bound field gets a field-specific message. Other
        // unreadable bodies, such as malformed JSON, keep the generic text.
        if (ex.getCause() instanceof InvalidFormatException) {
            String fieldLabel = "";
            try {
                InvalidFormatException invalidFormatException = (InvalidFormatException) ex.getCause();
                // Takes the first path element, the outermost property of the request body.
                // getDeclaredField only sees fields of that exact class, so an inherited field
                // throws and falls into the catch.
                String fieldName = invalidFormatException.getPath().get(0).getFieldName();
                Class<?> clazz = invalidFormatException.getPath().get(0).getFrom().getClass();
                Field field = clazz.getDeclaredField(fieldName);
                // The label comes from the Swagger @ApiModelProperty value; without the annotation
                // it stays empty.
                ApiModelProperty annotation = field.getAnnotation(ApiModelProperty.class);
                if (annotation != null) {
                    fieldLabel = annotation.value();
                }
                // A numeric string rejected by a Number field, for example "99999999999" sent to
                // an Integer, is reported as out of range. If the raw value is not a String, the
                // cast throws and the catch absorbs it.
                if (Validator.isNumber((String) invalidFormatException.getValue())
                        && Number.class.isAssignableFrom(field.getType())) {
                    fieldErrorMessage = "超出数字最大范围";
                }
            } catch (Exception e) {
                // Any lookup failure is logged and the message built so far is kept, so the client
                // still gets an answer.
                log.warn("[HttpMessageNotReadableException] get field info error,error message:{}", e.getMessage(), e);
            }
            // Label and message are joined with no separator, so the label directly prefixes the
            // text. An empty label leaves the message unchanged.
            fieldErrorMessage = fieldLabel + fieldErrorMessage;
        }
        // The Result carries OK as its status and BAD_REQUEST's code, with no data.
        return Result.normal(HttpStatus.OK.value(), ResultCode.BAD_REQUEST.getCode(),
                fieldErrorMessage, null);
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public Result<Object> missingServletRequestParameterExceptionHandler(MissingServletRequestParameterException ex) {
        // Spring's own message, which names the missing parameter, is returned to the client as
        // is.
        log.warn("[MissingServletRequestParameterException handler] error message:{}", ex.getMessage(), ex);
        return Result.normal(HttpStatus.OK.value(), ResultCode.BAD_REQUEST.getCode(),
                ex.getMessage(), null);
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Result<Object> methodArgumentNotValidExceptionHandle(MethodArgumentNotValidException e) {
        log.warn("[MethodArgumentNotValidException handler] error message:{}", e.getMessage(), e);
        // getFieldError returns only the first field error, so with several invalid fields the
        // client sees one message. An object-level error alone leaves this null and keeps the
        // default text.
        FieldError fieldError = e.getBindingResult().getFieldError();
        String fieldErrorMessage = "请求参数有误";
        if (!ObjectUtils.isEmpty(fieldError)) {
            fieldErrorMessage = fieldError.getDefaultMessage();
        }
        return Result.normal(HttpStatus.OK.value(), ResultCode.BAD_REQUEST.getCode(),
                fieldErrorMessage, null);
    }

    /**
     * 404异常
     */
    @ExceptionHandler(NoHandlerFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public Result<Object> noHandlerFoundExceptionHandler(HttpServletRequest req, NoHandlerFoundException ex) {
        log.warn("[NoHandlerFoundException handler] error message:{}", ex.getMessage(), ex);
        // @ResponseStatus makes the HTTP status 404, while the body carries ResultCode.NOT_FOUND.
        return Result.httpRes(ResultCode.NOT_FOUND);
    }

    /**
     * 数据库异常捕获
     */
    @ExceptionHandler(SQLException.class)
    public Result<Object> sqlExceptionHandler(SQLException e, HttpServletResponse response) {
        log.warn("[sqlExceptionHandler handler] error message:{}", e.getMessage(), e);
        // With status 200, clients tell database failures apart only by the Result code.
        response.setStatus(HttpStatus.OK.value());
        return Result.error(ResultCode.DATABASE_ERROR);
    }

    /**
     * 网络通信异常捕获
     */
    @ExceptionHandler(SocketException.class)
    public Result<Object> socketExceptionHandler(SocketException e, HttpServletResponse response) {
        log.warn("[socketExceptionHandler handler] error message:{}", e.getMessage(), e);
        response.setStatus(HttpStatus.OK.value());
        return Result.error(ResultCode.SOCKET_ERROR);
    }

    /**
     * DsmsEngineException自定义异常
     */
    @ExceptionHandler(DsmsEngineException.class)
    public Result<Object> dsmsEngineExceptionHandler(DsmsEngineException e, HttpServletResponse response) {
        log.warn("[DsmsEngineException handler] error message:{}", e.getMessage(), e);
        response.setStatus(HttpStatus.OK.value());
        // Code, message and data all come from the exception, so whatever the thrower set reaches
        // the client unchanged.
        return Result.normal(HttpStatus.OK.value(), e.getCode(), e.getMessage(), e.getData());
    }

    @ExceptionHandler(Exception.class)
    public Result<Object> exceptionHandler(Exception e, HttpServletResponse response) {
        // Logged at error level, unlike the warn level used by the typed handlers.
        log.error("[Exception handler] error message:{}", e.getMessage(), e);
        // Routes the three specially handled types to their own handlers, so they get the same
        // response whichever handler receives them.
        if (e instanceof DsmsEngineException) {
            return dsmsEngineExceptionHandler((DsmsEngineException) e, response);
        }
        if (e instanceof SQLException) {
            return sqlExceptionHandler((SQLException) e, response);
        }
        if (e instanceof SocketException) {
            return socketExceptionHandler((SocketException) e, response);
        }
        // Null or empty messages, and those of 100 characters or more, become the generic
        // SERVER_ERROR. For example, a 99-character message is shown, but a 100-character one is
        // not.
        if (ObjectUtils.isEmpty(e.getMessage()) || e.getMessage().length() >= FRONT_MESSAGE_LENGTH_LIMIT) {
            return Result.error(ResultCode.SERVER_ERROR);
        }
        // Shorter messages go to the client as the error text.
        return Result.error(e.getMessage());
    }

}
