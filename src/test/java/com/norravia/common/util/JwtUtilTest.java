/*
 * Checks that JwtUtil issues tokens which parse back to the same id and subject. It also checks
 * that parsing throws for an expired token and for a token signed by another JwtUtil's key.
 */
package com.norravia.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.SignatureException;

import java.util.Date;

import org.junit.jupiter.api.Test;

class JwtUtilTest {

    private final JwtUtil jwtUtil = new JwtUtil();

    JwtUtilTest() {
        // Key and ttl are set in the constructor, before any test, so every test signs and parses
        // with the same key.
        jwtUtil.setKey("unit-test-signing-key-of-32-bytes-or-more");
        jwtUtil.setTtl(30);
    }

    @Test
    void createdTokenParsesBack() {
        Claims claims = jwtUtil.parseJWT(jwtUtil.createJWT("7", "alice", null));
        assertEquals("7", claims.getId());
        assertEquals("alice", claims.getSubject());
    }

    @Test
    void expiredTokenThrows() {
        // Built by hand with the same key and an expiry one second in the past, so that only the
        // expiry can make parsing fail.
        String token = Jwts.builder().setId("7").setExpiration(new Date(System.currentTimeMillis() - 1000))
                .signWith(jwtUtil.getSecretKey()).compact();
        assertThrows(ExpiredJwtException.class, () -> jwtUtil.parseJWT(token));
    }

    @Test
    void tokenOfAnotherKeyIsRefused() {
        JwtUtil other = new JwtUtil();
        other.setKey("another-signing-key-also-32-bytes-long!!");
        String token = other.createJWT("7", "alice", null);
        // The token is valid under the other key, so the failure comes from the signature check
        // alone.
        assertThrows(SignatureException.class, () -> jwtUtil.parseJWT(token));
    }
}
