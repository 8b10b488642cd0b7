/*
 * Gives admin-side controllers the logged-in admin. It reads the request token, fetches the JSON
 * cached in Redis under the admin token key, and parses it into an AdminEntry. The user id and
 * scope id of the base controller are overridden to come from that admin, so each of those calls
 * repeats the lookup.
 */
package com.yn.supplier.web.controller.base;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.query.entry.AdminEntry;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

// 管理端controller基类: 管理员由admin登录服务写入redis的token取得
public class BaseAdminController extends BaseUserController {

    @Autowired
    private StringRedisTemplate adminRedisTemplate;

    /**
     * A blank token and a token with no cached entry both end in YNAC_201001, so a missing login
     * and an expired one look the same to the caller.
     */
    protected AdminEntry getAdmin() {
        String token = getToken();
        if (StringUtils.isBlank(token)) {
            throw new YnacErrorException(YnacError.YNAC_201001);
        }
        String json = adminRedisTemplate.opsForValue().get(CacheConsts.TOKEN_ADMIN(token));
        if (StringUtils.isBlank(json)) {
            throw new YnacErrorException(YnacError.YNAC_201001);
        }
        return JSON.parseObject(json, AdminEntry.class);
    }

    @Override
    protected String getUserId() {
        return getAdmin().getId();
    }

    @Override
    protected String getScopeId() {
        return getAdmin().getScopeId();
    }
}
