/*
 * Declares two ways to make a remote call from a request object: a RESTful API call, and a dynamic
 * library call.
 */
package com.norravia.common.remotecall.service;

import com.norravia.common.remotecall.model.RemoteRequest;
import com.norravia.common.remotecall.model.RemoteResponse;

public interface IRemoteCall {

	/**
	 * 调用restful API接口
	 */
	public RemoteResponse callRestfulApi(RemoteRequest remoteRequest) throws Throwable;

	/**
	 * 调用动态库接口
	 */
	public RemoteResponse callLibApi(RemoteRequest remoteRequest);

}
