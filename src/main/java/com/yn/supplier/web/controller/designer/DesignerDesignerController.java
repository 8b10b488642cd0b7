/*
 * Serves the designer-facing REST API for designer profiles: lookups and searches over
 * DesignerEntry, plus registration, login, logout and password and mobile changes. Reads go
 * straight to the query store through the repository or MongoTemplate, and blank out
 * designerAccount on each entry before returning it. Writes are built as command objects and
 * passed to send or sendAndWait from BaseDesignerController. Registration, password changes and
 * mobile changes require SMS codes checked through YnbbcSmsUtils, and getDesignerByMobile finds a
 * designer by matching designerAccount.account. Login with auto-login stores the serialized entry
 * in Redis under a random token for seven days, and logout deletes that key.
 */
package com.yn.supplier.web.controller.designer;

import com.alibaba.fastjson.JSON;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.common.consts.CacheConsts;
import com.yn.supplier.common.util.MD5Utils;
import com.yn.supplier.common.util.YnbbcSmsUtils;
import com.yn.supplier.designer.api.command.DesignerCreateCommand;
import com.yn.supplier.designer.api.command.DesignerForgetCommand;
import com.yn.supplier.designer.api.command.DesignerLoginCommand;
import com.yn.supplier.designer.api.command.DesignerRegCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateCommand;
import com.yn.supplier.designer.api.command.DesignerUpdateMobileCommand;
import com.yn.supplier.designer.api.command.DesignerUpdatePwdCommand;
import com.yn.supplier.designer.api.value.DesignerStatue;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.query.entry.DesignerEntry;
import com.yn.supplier.query.entry.QDesignerEntry;
import com.yn.supplier.query.repository.DesignerEntryRepository;
import com.yn.supplier.query.value.DesignerInfo;
import com.yn.supplier.web.controller.base.BaseDesignerController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "DesignerUser", tags = "用户端-Designer")
@Validated
@RequestMapping("/supplier/designer/Designer")
@RestController
public class DesignerDesignerController extends BaseDesignerController {
    /**
     * Querydsl-backed repository used by one, list and page; the other lookups go through
     * mongoTemplate directly.
     */
    @Autowired
    DesignerEntryRepository repository;
    @Autowired
    MongoTemplate mongoTemplate;
    /**
     * Holds designer login tokens, keyed through CacheConsts.TOKEN_DESIGNER.
     */
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @ApiOperation(value = "Designer-id", notes = "Designer-id过滤")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public DesignerEntry one(@NotBlank String id) {
        // The id filter is combined with the base class's tenant and scope restriction, so an id
        // outside the caller's scope yields null rather than the entry.
        BooleanExpression expression = withTenantIdAndScopeIds(QDesignerEntry.designerEntry.id.eq(id), DesignerEntry.class);
        DesignerEntry designer = repository.findOne(expression);
        if (designer != null) {
            // Clears the nested account, which holds the password hash and salt that login reads,
            // before the entry is serialized to the client.
            designer.setDesignerAccount(null);
        }
        return designer;
    }

    @ApiOperation(value = "Designer-list", notes = "Designer-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<DesignerEntry> page(@QuerydslPredicate(root = DesignerEntry.class) Predicate predicate) {
        // The bound request predicate is narrowed by tenant and scope; unlike page, this endpoint
        // adds no status condition, so disabled designers are included.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerEntry.class);
        Iterable<DesignerEntry> designers = repository.findAll(expression);
        designers.forEach(designer -> designer.setDesignerAccount(null));
        return designers;
    }

    @ApiOperation(value = "Designer-page", notes = "Designer-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "districts", value = "地区", dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "goodAtSpaces", value = "擅长空间", dataType = "String"),
    })
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<DesignerEntry> page(@QuerydslPredicate(root = DesignerEntry.class) Predicate predicate, Pageable pageable, String districts, String goodAtSpaces) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerEntry.class);
        QDesignerEntry qDesignerEntry = QDesignerEntry.designerEntry;
        // Only enabled designers are paged; districts and goodAtSpaces are added as substring
        // matches only when non-blank, e.g. districts=abc keeps designers whose district contains
        // "abc".
        expression = expression.and(qDesignerEntry.designerStatue.eq(DesignerStatue.ENABLED));
        if (StringUtils.isNotBlank(districts)) {
            expression = expression.and(qDesignerEntry.district.contains(districts));
        }
        if (StringUtils.isNotBlank(goodAtSpaces)) {
            expression = expression.and(qDesignerEntry.goodAtSpace.contains(goodAtSpaces));
        }
        Page<DesignerEntry> designers = repository.findAll(expression, pageable);
        // forEach over the Page visits only the current page's content, which is all that is
        // returned.
        designers.forEach(designer -> designer.setDesignerAccount(null));
        return designers;
    }

    @ApiOperation(value = "置顶设计师Designer", notes = "置顶设计师Designer")
    @RequestMapping(value = "/designerTop", method = RequestMethod.GET)
    public List<DesignerEntry> designerTopList() {
        // Unlike one, list and page, this query adds no tenant or scope condition and matches on
        // the stored field names designerStatue and isTop.
        List<DesignerEntry> designerEntryList = mongoTemplate.find(new Query(Criteria.where("designerStatue").is(DesignerStatue.ENABLED)
                .and("isTop").is(true)), DesignerEntry.class);
        if (designerEntryList == null) {
            return null;
        }
        designerEntryList.forEach(designer -> designer.setDesignerAccount(null));
        return designerEntryList;
    }

    @ApiOperation(value = "更新Designer", notes = "更新Designer")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid DesignerUpdateCommand command) {
        // The command is forwarded exactly as received, and the call blocks until sendAndWait
        // returns.
        sendAndWait(command);
    }

    @ApiOperation(value = "注册", notes = "注册")
    @RequestMapping(value = "/reg", method = RequestMethod.POST)
    public DesignerEntry reg(@RequestBody @Valid DesignerRegCommand command) {
        // The duplicate-mobile check runs before the SMS check, so a taken number fails with
        // YNAC_201004 even when the code is also wrong.
        DesignerEntry designerEntry = getDesignerByMobile(command.getMobile());
        if (designerEntry != null) {
            throw new YnacErrorException(YnacError.YNAC_201004);
        }
        Boolean check = YnbbcSmsUtils.checkSmsVCode(command.getMobile(), command.getSmsCode());
        if (!check) {
            throw new YnacErrorException(YnacError.YNAC_208003);
        }
        // Only mobile, password and name are carried into the create command; the SMS code is not
        // passed on.
        DesignerCreateCommand designerCreatedCommand = new DesignerCreateCommand();
        designerCreatedCommand.setMobile(command.getMobile());
        designerCreatedCommand.setPassword(command.getPassword());
        designerCreatedCommand.setName(command.getName());
        sendAndWait(designerCreatedCommand);
        // Reads the new entry back by its top-level mobile field once sendAndWait has returned.
        return mongoTemplate.findOne(new Query(Criteria.where("mobile").is(command.getMobile())), DesignerEntry.class);
    }

    @ApiOperation(value = "发送短信验证码", notes = "发送短信验证码")
    @RequestMapping(value = "/send/sms_code", method = RequestMethod.POST)
    public Boolean sendSmsCode() {
        // Sends to the stored mobile of the designer that getDesigner resolves for the current
        // request.
        DesignerEntry designerEntry = getDesigner();
        YnbbcSmsUtils.sendSmsVcode(designerEntry.getMobile());
        return true;
    }

    @ApiOperation(value = "发送短信验证码-指定手机号", notes = "发送短信验证码-指定手机号")
    @RequestMapping(value = "/send/sms_mobile_code", method = RequestMethod.POST)
    public Boolean sendMobileSmsCode(@RequestParam String mobile) {
        // Sends to whatever number the request supplies, without looking up any designer.
        YnbbcSmsUtils.sendSmsVcode(mobile);
        return true;
    }

    @ApiOperation(value = "登陆", notes = "登陆")
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public Object login(@RequestBody @Valid DesignerLoginCommand command) {
        // The login account is treated as a mobile and matched against designerAccount.account.
        DesignerEntry designerEntry = getDesignerByMobile(command.getLoginAccount());
        if (designerEntry == null) {
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
        if (designerEntry.getDesignerStatue() == DesignerStatue.DISABLED) {
            throw new YnacErrorException(YnacError.YNAC_212002);
        }
        // The submitted password is MD5-hashed, then hashed again with the stored salt through
        // md5AndSalt, and the result is compared to the stored hash ignoring case.
        String password = MD5Utils.md5AndSalt(MD5Utils.md5(command.getPassword()), designerEntry.getDesignerAccount().getPasswordSalt());
        String serverPsw = designerEntry.getDesignerAccount().getPassword();
        if (!password.equalsIgnoreCase(serverPsw)) {
            throw new YnacErrorException(YnacError.YNAC_201002);
        }
        // getIsAutoLogin is unboxed here, so a null value throws; without auto-login the bare
        // entry is returned and no token is created.
        if (!command.getIsAutoLogin()) {
            return designerEntry;
        }
        // The random UUID becomes the Redis key suffix; the whole entry is stored as JSON with a
        // seven-day expiry, and the token is returned alongside it in DesignerInfo.
        String token = UUID.randomUUID().toString();
        stringRedisTemplate.opsForValue().set(CacheConsts.TOKEN_DESIGNER(token), JSON.toJSONString(designerEntry), 7L, TimeUnit.DAYS);
        DesignerInfo designerInfo = new DesignerInfo();
        designerInfo.setDesignerEntry(designerEntry);
        designerInfo.setToken(token);
        return designerInfo;
    }

    @ApiOperation(value = "忘记密码", notes = "忘记密码")
    @RequestMapping(value = "/forget/password", method = RequestMethod.POST)
    public Boolean forgetPsw(@RequestBody @Valid DesignerForgetCommand command) {
        // The SMS code is checked before the mobile lookup, so an unknown mobile with a bad code
        // fails with YNAC_208003 rather than YNAC_202001.
        Boolean checkOldMobileCode = YnbbcSmsUtils.checkSmsVCode(command.getMobile(), command.getSmsCode());
        if (!checkOldMobileCode) {
            throw new YnacErrorException(YnacError.YNAC_208003);
        }
        DesignerEntry designerEntry = getDesignerByMobile(command.getMobile());
        if (designerEntry == null) {
            throw new YnacErrorException(YnacError.YNAC_202001);
        }
        DesignerUpdatePwdCommand designerUpdatePwdCommand = new DesignerUpdatePwdCommand();
        // copyProperties copies the same-named properties from the forget command; the id is then
        // taken from the found entry, not from the request.
        BeanUtils.copyProperties(command,designerUpdatePwdCommand);
        designerUpdatePwdCommand.setId(designerEntry.getId());
        send(designerUpdatePwdCommand, "reg");
        return true;
    }

    @ApiOperation(value = "修改密码", notes = "修改密码")
    @RequestMapping(value = "/update/password", method = RequestMethod.POST)
    public Boolean updatePassword(@RequestBody @Valid DesignerUpdatePwdCommand command) {
        DesignerEntry designerEntry = getDesigner();
        // The code is checked against the current designer's stored mobile, not against a number
        // from the request.
        Boolean checkOldMobileCode = YnbbcSmsUtils.checkSmsVCode(designerEntry.getMobile(), command.getSmsCode());
        if (!checkOldMobileCode) {
            throw new YnacErrorException(YnacError.YNAC_208003);
        }
        // Any id the client sent is overwritten with the current designer's id before the command
        // is sent.
        command.setId(designerEntry.getId());
        send(command);
        return true;
    }

    @ApiOperation(value = "设计师信息", notes = "设计师信息")
    @RequestMapping(value = "/info", method = RequestMethod.GET)
    public DesignerEntry designerInfo() {
        // Looks up by getUserId with no tenant or scope condition; a missing record returns null.
        DesignerEntry designer = mongoTemplate.findById(getUserId(), DesignerEntry.class);
        if (designer == null) {
            return null;
        }
        designer.setId(designer.getId());
        designer.setDesignerAccount(null);
        return designer;
    }

    @ApiOperation(value = "修改手机", notes = "修改手机")
    @RequestMapping(value = "/update/mobile", method = RequestMethod.POST)
    public Boolean updateMobile(@RequestBody @Valid DesignerUpdateMobileCommand command) {
        DesignerEntry designerEntry = getDesigner();
        // Both codes are verified first; errors are then raised in this order: same number
        // (YNAC_208002), bad old code (YNAC_208005), bad new code (YNAC_208004), number already
        // taken (YNAC_208001).
        Boolean checkOldMobileCode = YnbbcSmsUtils.checkSmsVCode(designerEntry.getMobile(), command.getOldSmsCode());
        Boolean checkNewMobileCode = YnbbcSmsUtils.checkSmsVCode(command.getNewMobile(), command.getNewSmsCode());
        if (designerEntry.getMobile().equalsIgnoreCase(command.getNewMobile())) {
            throw new YnacErrorException(YnacError.YNAC_208002);
        }
        if (!checkOldMobileCode) {
            throw new YnacErrorException(YnacError.YNAC_208005);
        }
        if (!checkNewMobileCode) {
            throw new YnacErrorException(YnacError.YNAC_208004);
        }
        // Looks for an account that already uses the requested number.
        DesignerEntry checkDesigner = getDesignerByMobile(command.getNewMobile());
        //已经有这手机
        if (checkDesigner != null && !designerEntry.getMobile().equalsIgnoreCase(checkDesigner.getMobile())) {
            throw new YnacErrorException(YnacError.YNAC_208001);
        }
        // The target id comes from the current designer, so the request cannot choose which
        // designer is changed.
        command.setId(designerEntry.getId());
        sendAndWait(command);
        return true;
    }

    @ApiOperation(value = "退出登陆", notes = "退出登陆")
    @RequestMapping(value = "/logout", method = RequestMethod.POST)
    public Boolean logout() {
        // Deletes only the Redis entry for the current request's token; other tokens stay until
        // their seven-day expiry.
        String token = getToken();
        stringRedisTemplate.delete(CacheConsts.TOKEN_DESIGNER(token));
        return true;
    }

    /**
     * Matches the account field inside designerAccount, not the top-level mobile field; returns
     * the first match or null.
     */
    private DesignerEntry getDesignerByMobile(String mobile) {
        return mongoTemplate.findOne(new Query(Criteria.where("designerAccount.account").is(mobile)), DesignerEntry.class);
    }
}
