/*
 * Unchecked business exception whose message and code are copied from a ResultCode at
 * construction, plus an optional payload.
 */
package com.norravia.common.exception;

import com.norravia.common.constant.ResultCode;

import lombok.Getter;

/**
 * 业务异常，携带ResultCode的code和可选数据
 */
@Getter
public class DsmsEngineException extends RuntimeException {

    private final int code;

    /**
     * Transient keeps the arbitrary payload out of Java serialization of the exception.
     */
    private final transient Object data;

    public DsmsEngineException(ResultCode resultCode) {
        this(resultCode, null);
    }

    public DsmsEngineException(ResultCode resultCode, Object data) {
        super(resultCode.getMessage());
        this.code = resultCode.getCode();
        this.data = data;
    }
}
