package com.norravia.common.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "jwt.config")
@Data
@NoArgsConstructor
@AllArgsConstructor
@Component
public class JwtUtil {

    private String key;
    /**
     * Lifetime in minutes. Zero or negative issues tokens with no expiration.
     */
    private long ttl;
    // 加密算法
    private SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;

    /**
     * @description: 获取安全秘钥对象
     * @return: javax.crypto.SecretKey
     **/
    public SecretKey getSecretKey() {
        // Uses the platform default charset. hmacShaKeyFor rejects keys shorter than 256 bits, so
        // the configured key needs at least 32 bytes.
        return Keys.hmacShaKeyFor(key.getBytes());
    }

    /**
     * @description: 生产jwt
     * @param : [id, subject, roles]
        * id :登录用户ID
        * subject : 登录用户名
        * roles :登录用户角色
     * @return: java.lang.String jwt 密文
     **/
    public String createJWT(String id, String subject, String roles) {
        // 生成JWT的时间
        long nowMillis = System.currentTimeMillis();
        // Issue time and expiry both come from nowMillis, so their gap equals ttl exactly.
        Date nowDate = new Date(nowMillis);

        // 生成jwt头部
        Map<String,Object> map = new HashMap<>(8);
        map.put("alg","HS256");
        map.put("typ","JWT");

        // 使用builder生成jwt密文
        JwtBuilder builder =  Jwts.builder().setHeaderParams(map) // 设置jwt头部
                .setId(id) // 设置jwt id --- userId
                .setSubject(subject) // 设置jwt Subject -- userName
                .setIssuedAt(nowDate) // 设置jwt Issue time
                .signWith(getSecretKey(), signatureAlgorithm) // 设置jwt签名加密算法
                .claim("roles", roles); // 载荷---自定义内容

        if (ttl > 0) { // 如果过期时间 > 0 ，则设置过期时间。
            // Long arithmetic converts minutes to milliseconds, e.g. ttl 30 adds 1800000 ms.
            builder.setExpiration( new Date( nowMillis + ttl*60* 1000) );
        }
        return builder.compact();
    }

    /**
     * @description: 解析jwt
     * @param : [jwtStr]     jwtStr: jwt密文
     * @return: io.jsonwebtoken.Claims 解析后的数据
     **/
    public Claims parseJWT(String jwtStr) {
        // 声明解析器，设置Secret 密钥。
        JwtParser jwtParser = Jwts.parserBuilder()
                .setSigningKey(getSecretKey())
                .build();
        //使用Jwt验证解析加密的串，获得类型信息。
        // parseClaimsJws throws unless the signature matches and any exp has not passed.
        return jwtParser.parseClaimsJws(jwtStr).getBody();
    }


}
