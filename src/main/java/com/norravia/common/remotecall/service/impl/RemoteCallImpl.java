/*
 * Sends a RemoteRequest to the cluster either through the mgr REST interface or as a monitor
 * command via librados, and returns both kinds of result in the same RemoteResponse shape. The
 * REST path lets errors propagate as exceptions, whereas the librados path turns a RadosException
 * into a failed entry with hasFailed set. Both read the cluster address and credentials from the
 * request's RemoteFixedParam.
 */
package com.norravia.common.remotecall.service.impl;

import com.alibaba.fastjson2.JSON;
import com.ceph.rados.Rados;
import com.ceph.rados.exceptions.RadosException;
import com.norravia.common.constant.RadosConfigConst;
import com.norravia.common.constant.SystemConst;
import com.norravia.common.remotecall.model.FailedDetail;
import com.norravia.common.remotecall.model.FinishedDetail;
import com.norravia.common.remotecall.model.RemoteFixedParam;
import com.norravia.common.remotecall.model.RemoteRequest;
import com.norravia.common.remotecall.model.RemoteResponse;
import com.norravia.common.remotecall.service.IRemoteCall;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class RemoteCallImpl implements IRemoteCall {

	@Autowired
	private RestTemplate restTemplate;

	/**
	 * HTTPS调用集群mgr的restful接口，basic认证
	 */
	@Override
	public RemoteResponse callRestfulApi(RemoteRequest remoteRequest) throws Throwable {
		RemoteFixedParam fixedParam = remoteRequest.getRemoteFixedParam();
		// The URL is the HTTPS_SCHEME value, then address:port, then the prefix; e.g. address
		// node1, port 8003 and prefix /request?wait=1 give <scheme>://node1:8003/request?wait=1.
		String url = SystemConst.HTTPS_SCHEME + "://" + fixedParam.getClusterAddress() + ":" + fixedParam.getClusterPort()
			+ remoteRequest.getUrlPrefix();
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.setBasicAuth(fixedParam.getUserName(), fixedParam.getUserKey());
		// The body is read as a raw String and parsed with fastjson2, so the reply is mapped by
		// RemoteResponse's own JSONField names rather than by RestTemplate's converters.
		String body = restTemplate.exchange(url, remoteRequest.getHttpMethod(),
			new HttpEntity<>(remoteRequest.getRequestBody(), headers), String.class).getBody();
		return JSON.parseObject(body, RemoteResponse.class);
	}

	/**
	 * 通过librados以monitor命令执行请求体，输出和状态放入finished / failed
	 */
	@Override
	public RemoteResponse callLibApi(RemoteRequest remoteRequest) {
		RemoteFixedParam fixedParam = remoteRequest.getRemoteFixedParam();
		RemoteResponse remoteResponse = new RemoteResponse();
		// A new Rados handle is made per call and shut down in finally, so no connection is kept
		// between calls.
		Rados rados = new Rados(SystemConst.DSMS_STORAGE_USER);
		try {
			rados.confSet(RadosConfigConst.MON_HOST, fixedParam.getClusterAddress());
			rados.confSet(RadosConfigConst.ADMIN_KEY, fixedParam.getAdminKey());
			rados.connect();
			// The request body is passed as the single monitor command with an empty input buffer;
			// the output goes into outb and the status string into outs.
			Rados.RadosCommandResult result = rados.executeRadosMonCommand(new String[] {remoteRequest.getRequestBody()}, "");
			FinishedDetail finishedDetail = new FinishedDetail();
			finishedDetail.setCommand(remoteRequest.getRequestBody());
			finishedDetail.setOutb(result.getOutput());
			finishedDetail.setOuts(result.getStatus());
			remoteResponse.getFinished().add(finishedDetail);
		} catch (RadosException e) {
			FailedDetail failedDetail = new FailedDetail();
			failedDetail.setCommand(remoteRequest.getRequestBody());
			failedDetail.setOuts(e.getMessage());
			remoteResponse.getFailed().add(failedDetail);
			remoteResponse.setHasFailed(true);
		} finally {
			rados.shutDown();
		}
		return remoteResponse;
	}

}
