/*
 * Gives designer-side controllers the logged-in designer, parsed from JSON cached in Redis under
 * the designer token key. findDesigner does the lookup and returns null when there is no token or
 * no entry. getDesigner turns that null into YNAC_201001 for calls that need a login.
 * createMetaData accepts the null and builds metadata anyway.
 */
package com.yn.supplier.web.controller.base;

import com.alibaba.fastjson.JSON;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.query.entry.DesignerEntry;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.messaging.MetaData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

public class BaseDesignerController extends BaseUserController {

    @Autowired
    private StringRedisTemplate designerRedisTemplate;

    // 登录时写入 Redis 的设计师(CacheConsts.TOKEN_DESIGNER(token))
    protected DesignerEntry getDesigner() {
        DesignerEntry designer = findDesigner();
        if (designer == null) {
            throw new YnacErrorException(YnacError.YNAC_201001);
        }
        return designer;
    }

    /**
     * Each override does its own Redis lookup, so calling both getUserId and getScopeId in one
     * request reads the cache twice.
     */
    @Override
    protected String getUserId() {
        return getDesigner().getId();
    }

    @Override
    protected String getScopeId() {
        return getDesigner().getScopeId();
    }

    // 未登录(如注册)时不带 scopeId/operatorId
    @Override
    protected MetaData createMetaData() {
        // Tenant and scope ids are always put in the map, whatever the login state. operatorId is
        // skipped when the designer's id is null or empty, so a cached designer without an id
        // still contributes its scopeId.
        DesignerEntry designer = findDesigner();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", getTenantId());
        map.put("scopeIds", getScopeIds());
        if (designer != null) {
            map.put("scopeId", designer.getScopeId());
            if (StringUtils.isNotEmpty(designer.getId())) {
                map.put("operatorId", designer.getId());
            }
        }
        return MetaData.from(map);
    }

    /**
     * A blank token or a missing or blank cache value yields null instead of an exception, so the
     * callers decide whether a login is required.
     */
    private DesignerEntry findDesigner() {
        String token = getToken();
        if (StringUtils.isBlank(token)) {
            return null;
        }
        String json = designerRedisTemplate.opsForValue().get(CacheConsts.TOKEN_DESIGNER(token));
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return JSON.parseObject(json, DesignerEntry.class);
    }
}
