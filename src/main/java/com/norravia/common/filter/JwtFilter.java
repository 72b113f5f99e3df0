package com.norravia.common.filter;

import com.norravia.common.constant.ResultCode;
import com.norravia.common.constant.SystemConst;
import com.norravia.common.model.Result;
import com.norravia.common.util.JwtUtil;
import com.norravia.common.util.SystemUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 自定义过滤器-对登陆后的请求进行token解析和认证
 *
 */
@Component
public class JwtFilter extends OncePerRequestFilter {//保证每次请求中间只执行一次

    /**
     * 默认的有效期为jwtTTl的4倍，主要是为了兼容没有access_token时用refresh_token那一段时间，这个时候redis还保存了refresh_token对应的用户信息，
     * 如果redis没有缓存这个比例的存活时间，那么在介入refresh_token的过程中，redis对应的缓存会失效，用户请求又会跳回登陆页面
     */
    private static final int REDIS_TTL_MULTIPLE = 4;
    /**
     * Seconds during which a request still carrying the old expired access token is let through
     * after another request has already renewed it.
     */
    private static final int REDIS_TEMPORARY_TOKEN_TTL = 15;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    private JwtUtil jwtUtil;
    @Value("${jwt.config.ttl}")
    private long jwtTTl;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        // 获取客户端的token
        String token = request.getHeader("authorization");
        // 获取客户端的refreshToken
        String refreshToken = request.getHeader("refreshToken");
        // 请求的URL
        String url = request.getRequestURI();
        // 判断token和refreshToken是否一起存在

        // 不同时存在直接放行即可
        if (!(StringUtils.hasText(token) && StringUtils.hasText(refreshToken))) {
            // With either header missing or blank, the request continues unauthenticated and later
            // security rules decide whether it is rejected.
            filterChain.doFilter(request, response);
            return;
            //token和refreshToken一起存在
        } else {
            String userId = null;
            String userName = null;
            //HashOperations：操作哈希（hash）类型的数据的api
            HashOperations<String, String, Object> hashOperations = redisTemplate.opsForHash();

            // 若判断是请求 /api/monitor/** 或 /api/alertmessage/get_unconfirmed_message_num 这种类型的请求，则不进行token续约操作
            if (requireRenew(url)) {
                // Renewal is skipped for whitelisted URLs, so those requests only need a live
                // loginUser entry under the refresh token.
                try {  //对token进行解析
                    //这个jwtUtil作用是对JWT的生成、解析和校验，jwtUtil的parseJWT方法，当解析认为token无效时，便会抛出异常
                    Claims claims = jwtUtil.parseJWT(token);  //对token进行解析
                    //若解析成功，说明access_token有效
                    userId = claims.getId();  //claims是JWT 中解析出来的载荷（Claims）对象，里面包含了JWT中存储的用户信息。userId 用来在后续操作中识别具体用户。
                    // userId and userName come from the token; on the expiry path from the expired
                    // token's claims, so the new token keeps them.
                    userName = claims.getSubject(); //从 Claims 中获取用户的 名字。
                    //access_token过期了
                } catch (ExpiredJwtException e) {
                    userId = e.getClaims().getId();
                    userName = e.getClaims().getSubject();
                    // String.valueOf turns a missing hash field into the text "null", which never
                    // equals a non-empty header, so a missing entry falls to the else branch.
                    String redisToken = String.valueOf(hashOperations.get(refreshToken, "token"));
                    /*
                    如果access_token过期，refresh_token没有过期，access_token等于redis中的access_token，则续期，返回新的access_token
                     */
                    // 因刷新共用 refresh token，为防止并发请求只签发一个新的 access token，则15秒内访问的请求直接放行不再签发
                    if (Objects.equals(redisToken, token) && Boolean.TRUE.equals(redisTemplate.opsForValue()//opsForValue是RedisTemplate的一个方法，用于获取一个可以操作Redis中字符串（String）类型数据的接口。
                                .setIfAbsent(  //setIfAbsent()：键不存在时才写入
                                        SystemConst.REDIS_TEMP_TOKEN_PREFIX + redisToken,
                                        "tempToken",
                                        REDIS_TEMPORARY_TOKEN_TTL,  //临时令牌的过期时间，单位是秒。
                                        TimeUnit.SECONDS
                                ))) {
                        // Renewal runs only when the expired token is still the current one stored
                        // for this refresh token and this request wrote the marker; every other
                        // request with the old token takes the else branch.
                        String newToken = jwtUtil.createJWT(userId, userName, null);  //创建新的token
                        hashOperations.put(refreshToken, "token", newToken); //保存新的token
                        // The refresh-token hash lives four times the JWT ttl in minutes, for
                        // example a ttl of 30 keeps it for 120 minutes.
                        redisTemplate.expire(refreshToken, jwtTTl * REDIS_TTL_MULTIPLE, TimeUnit.MINUTES);  //设置refreshToken的过期时间
                        response.setHeader("authorization", newToken);
                        response.setHeader("Access-Control-Expose-Headers", "authorization,refreshToken");  //设置响应头，允许暴露的响应头名称，这个设置允许客户端访问 authorization和refreshToken 这两个响应头
                    } else {
                        // A request with an older token, or one renewed by a concurrent request,
                        // passes only while the 15-second marker written at renewal still exists;
                        // afterwards it gets LOGIN_TIMEOUT.
                        Object tempToken = redisTemplate.opsForValue().get(SystemConst.REDIS_TEMP_TOKEN_PREFIX + token);
                        if (Objects.isNull(tempToken)) {
                            //token已过期且没有临时token，直接返回登录超时
                            SystemUtil.responseUtils(request, response, Result.normal(HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT));//自定义未认证
                            return;
                        }
                    }
                } catch (Exception e) {
                    // 若都未通过，直接返回登录超时
                    SystemUtil.responseUtils(request, response, Result.normal(HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT));
                    return;
                }
            }

            // Every path that reaches here, renewed or not, still needs the loginUser entry; an
            // expired refresh-token hash ends the session.
            Object loginUser = hashOperations.get(refreshToken, "loginUser"); //获取loginUser
            /*
            如果登陆用户信息为空，说明 refresh_token和access_token 也无效了，应该直接返回登录超时
             */
            if (ObjectUtils.isEmpty(loginUser)) {  //ObjectUtils.isEmpty() 是 Spring 框架提供的一个实用方法，用来检查对象是否为空。
                SystemUtil.responseUtils(request, response, Result.normal(HttpStatus.UNAUTHORIZED, ResultCode.LOGIN_TIMEOUT));
                return;
            }

            //这个usernamePasswordAuthenticationToken是后面进行权限校验的时候用到的
            UsernamePasswordAuthenticationToken usernamePasswordAuthenticationToken = new UsernamePasswordAuthenticationToken(loginUser, null, null);
            /*
            SecurityContext：是当前正在执行的线程的安全信息，它包含了当前已认证用户的认证信息（Authentication）。
            Authentication：包含了当前用户的认证信息，如凭证信息、角色、权限等。
             */

            //setAuthentication(authentication)：将认证后的 usernamePasswordAuthenticationToken 存入 SecurityContext，这样当前线程的所有操作都能够访问到认证后的用户信息
            SecurityContextHolder.getContext().setAuthentication(usernamePasswordAuthenticationToken);

            //放行，这一步让前面解析完的token 和 用户信息 放进了thread的上下文，才能通过后续中间件校验。过了filterChain，才去做权限校验的。
            filterChain.doFilter(request, response);
        }
    }


    /**
     * 白名单：排除指定请求不需要进行续约操作
     */
    private boolean requireRenew(String url) {
        // Prefix match: "/api/monitor/" covers every path under it, while the second entry also
        // matches longer paths that start with it.
        List<String> urls = List.of("/api/monitor/",
                "/api/alertmessage/get_unconfirmed_message_num");
        return urls.stream().noneMatch(url::startsWith);
    }
}
