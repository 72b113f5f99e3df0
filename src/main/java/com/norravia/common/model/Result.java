/*
 * Response envelope written as JSON, carrying the HTTP status in the body alongside a business
 * code, message and data. The factory methods differ in where the HTTP status comes from; both
 * error variants keep HTTP 200 and carry the failure only in code.
 */
package com.norravia.common.model;

import com.norravia.common.constant.ResultCode;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.http.HttpStatus;

/**
 * 统一返回结构：HTTP状态、业务码、信息和数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> {

    private int httpStatus;

    private int code;

    private String message;

    private T data;

    public static <T> Result<T> normal(HttpStatus httpStatus, ResultCode resultCode) {
        return new Result<>(httpStatus.value(), resultCode.getCode(), resultCode.getMessage(), null);
    }

    public static <T> Result<T> normal(int httpStatus, int code, String message, T data) {
        return new Result<>(httpStatus, code, message, data);
    }

    /**
     * HTTP类的返回码，HTTP状态即为其code
     */
    public static <T> Result<T> httpRes(ResultCode resultCode) {
        // E.g. a ResultCode whose code is 404 yields httpStatus 404 and code 404;
        // SystemUtil.responseUtils then sends that as the real status.
        return new Result<>(resultCode.getCode(), resultCode.getCode(), resultCode.getMessage(), null);
    }

    /**
     * 错误信息放在code中，HTTP状态保持200
     */
    public static <T> Result<T> error(ResultCode resultCode) {
        return new Result<>(HttpStatus.OK.value(), resultCode.getCode(), resultCode.getMessage(), null);
    }

    public static <T> Result<T> error(String message) {
        // Free-text errors reuse the SERVER_ERROR code with the caller's own message.
        return new Result<>(HttpStatus.OK.value(), ResultCode.SERVER_ERROR.getCode(), message, null);
    }
}
