/*
 * Attaches the cached user to each request before its handler runs. It takes the token from the
 * header named by BaseUserController.USER_TOKEN_HEADER_NAME, falling back to a request parameter
 * of the same name. It looks up the user JSON under the user token key in Redis. It then stores
 * the parsed UserEntry as a request attribute under that same name.
 */
package com.yn.supplier.web.controller.base;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.query.entry.UserEntry;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

// 用户端: 由User-Token取得UserListener缓存在redis的用户, 放入请求属性供BaseUserController.getUser()读取
@Component
public class UserTokenInterceptor extends HandlerInterceptorAdapter {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String token = request.getHeader(BaseUserController.USER_TOKEN_HEADER_NAME);
        if (StringUtils.isBlank(token)) {
            token = request.getParameter(BaseUserController.USER_TOKEN_HEADER_NAME);
        }
        if (StringUtils.isNotBlank(token)) {
            String json = stringRedisTemplate.opsForValue().get(CacheConsts.TOKEN_USER(token));
            if (StringUtils.isNotBlank(json)) {
                request.setAttribute(BaseUserController.USER_TOKEN_HEADER_NAME, JSON.parseObject(json, UserEntry.class));
            }
        }
        // The method returns true on every path, so a request with no token, or with a token that
        // has no cached user, still proceeds, just without the attribute.
        return true;
    }
}
