/*
 * Integration tests that start the whole application on a random port and send real HTTP requests
 * through JwtFilter, with sessions stored in Redis as login stores them. A session is a Redis hash
 * at a random refresh token holding the access token and, optionally, the login user; get() sends
 * both as headers. /api/pool/list has no handler, so a request that passes authentication ends in
 * a 404 NOT_FOUND result, which the tests read as success. Cases cover a valid token, renewal of
 * an expired token under concurrent requests, forged signatures, a missing login user and URLs
 * exempt from renewal.
 */
package com.norravia.common.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.norravia.common.constant.ResultCode;
import com.norravia.common.util.JwtUtil;

import io.jsonwebtoken.Jwts;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Requests over HTTP through the security chain, with sessions in Redis as the filter reads them.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class JwtFilterTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    private JwtUtil jwtUtil;

    @Test
    void validSessionPassesToNotFoundResult() {
        String token = jwtUtil.createJWT("1", "admin", null);
        // A valid stored token passes authentication and reaches the missing route, giving 404
        // with the NOT_FOUND code.
        ResponseEntity<String> response = get("/api/pool/list", token, session(token, true));
        assertResult(response, HttpStatus.NOT_FOUND, ResultCode.NOT_FOUND);
        // No authorization header comes back, so a token that has not expired is not renewed.
        assertNull(response.getHeaders().getFirst("authorization"));

        // With no token at all the request gets 403, not the 401 LOGIN_TIMEOUT used for bad
        // tokens.
        assertEquals(HttpStatus.FORBIDDEN, get("/api/pool/list", null, null).getStatusCode());
    }

    @Test
    void expiredStoredTokenIsRenewed() throws Exception {
        // Signed with the application key, so only its expiry is wrong.
        String expired = expiredToken();
        String refreshToken = session(expired, true);
        // concurrent requests with the same expired token: all pass, one of them is renewed
        ExecutorService clients = Executors.newFixedThreadPool(10);
        // The latch releases all ten clients together so their requests overlap in the filter.
        CountDownLatch start = new CountDownLatch(1);
        List<Future<ResponseEntity<String>>> futures = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            futures.add(clients.submit(() -> {
                start.await();
                return get("/api/pool/list", expired, refreshToken);
            }));
        }
        start.countDown();
        List<ResponseEntity<String>> renewed = new ArrayList<>();
        for (Future<ResponseEntity<String>> future : futures) {
            ResponseEntity<String> response = future.get();
            // Every concurrent request passes; only responses carrying an authorization header
            // count as renewed.
            assertResult(response, HttpStatus.NOT_FOUND, ResultCode.NOT_FOUND);
            if (response.getHeaders().getFirst("authorization") != null) {
                renewed.add(response);
            }
        }
        clients.shutdown();
        // Exactly one of the ten gets a new token, so a session is renewed once even under
        // concurrent requests.
        assertEquals(1, renewed.size());
        ResponseEntity<String> response = renewed.get(0);
        String newToken = response.getHeaders().getFirst("authorization");
        // The new token differs from the expired one yet still names the same subject.
        assertNotEquals(expired, newToken);
        assertEquals("admin", jwtUtil.parseJWT(newToken).getSubject());
        // Listing the header in Access-Control-Expose-Headers lets browser code read it.
        assertTrue(response.getHeaders().getFirst("Access-Control-Expose-Headers").contains("authorization"));
        // Renewal writes the new token into the same session hash.
        assertEquals(newToken, redisTemplate.opsForHash().get(refreshToken, "token"));
        long ttl = redisTemplate.getExpire(refreshToken, TimeUnit.SECONDS);
        // Renewal resets the session expiry to getTtl()×4×60 seconds, allowing 10 s of slack; e.g.
        // getTtl() of 30 accepts 7191 to 7200.
        assertTrue(ttl > jwtUtil.getTtl() * 4 * 60 - 10 && ttl <= jwtUtil.getTtl() * 4 * 60, "ttl " + ttl);

        // the old token right after renewal passes through the 15 s marker
        ResponseEntity<String> again = get("/api/pool/list", expired, refreshToken);
        assertResult(again, HttpStatus.NOT_FOUND, ResultCode.NOT_FOUND);
        // No second new token is issued for this request.
        assertNull(again.getHeaders().getFirst("authorization"));

        // A different expired token, not the one stored in the session, is refused with 401
        // LOGIN_TIMEOUT.
        String otherExpired = expiredToken();
        assertResult(get("/api/pool/list", otherExpired, refreshToken), HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT);
    }

    @Test
    void badSignatureAndMissingLoginUserTimeOut() {
        // A JwtUtil with another key yields a well-formed token whose signature fails against the
        // application key.
        JwtUtil otherKey = new JwtUtil();
        otherKey.setKey("another-signing-key-also-32-bytes-long!!");
        String forged = otherKey.createJWT("1", "admin", null);
        // Even though the session stores this exact token, the bad signature gives 401
        // LOGIN_TIMEOUT.
        assertResult(get("/api/pool/list", forged, session(forged, true)), HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT);

        String token = jwtUtil.createJWT("1", "admin", null);
        // A valid token whose session lacks loginUser is also treated as timed out.
        assertResult(get("/api/pool/list", token, session(token, false)), HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT);
    }

    @Test
    void whitelistedUrlsAreNotRenewed() {
        // These two URLs are exempt from renewal: an expired token still passes but no new token
        // is returned.
        for (String url : new String[] {"/api/monitor/cluster", "/api/alertmessage/get_unconfirmed_message_num"}) {
            String expired = expiredToken();
            ResponseEntity<String> response = get(url, expired, session(expired, true));
            assertResult(response, HttpStatus.NOT_FOUND, ResultCode.NOT_FOUND);
            assertNull(response.getHeaders().getFirst("authorization"));
        }
    }

    private String expiredToken() {
        // Built directly with Jwts to set an expiry one second in the past; the random id makes
        // each token distinct.
        return Jwts.builder().setId(UUID.randomUUID().toString()).setSubject("admin")
                .setExpiration(new Date(System.currentTimeMillis() - 1000)).signWith(jwtUtil.getSecretKey()).compact();
    }

    /**
     * A session as the login writes it: a hash at the refresh token with the access token and the user.
     */
    private String session(String token, boolean withLoginUser) {
        // The test: prefix and a random UUID keep the keys of separate tests apart.
        String refreshToken = "test:" + UUID.randomUUID();
        redisTemplate.opsForHash().put(refreshToken, "token", token);
        if (withLoginUser) {
            redisTemplate.opsForHash().put(refreshToken, "loginUser", "admin");
        }
        // Five-minute expiry lets leftover test sessions leave Redis on their own.
        redisTemplate.expire(refreshToken, 5, TimeUnit.MINUTES);
        return refreshToken;
    }

    private ResponseEntity<String> get(String url, String token, String refreshToken) {
        HttpHeaders headers = new HttpHeaders();
        // Without a token neither header is sent, modelling an anonymous request.
        if (token != null) {
            headers.set("authorization", token);
            headers.set("refreshToken", refreshToken);
        }
        return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    private static void assertResult(ResponseEntity<String> response, HttpStatus status, ResultCode resultCode) {
        // The body is shown as the failure message when the status differs.
        assertEquals(status, response.getStatusCode(), response.getBody());
        JSONObject body = JSON.parseObject(response.getBody());
        // The body's code and message must both match the ResultCode exactly.
        assertEquals(resultCode.getCode(), body.getIntValue("code"));
        assertEquals(resultCode.getMessage(), body.getString("message"));
    }
}
