/*
 * Serves designer blog records over REST: reads come from a QueryDSL repository and writes are
 * forwarded as commands. Every read passes its predicate through the inherited
 * withTenantIdAndScopeIds. Only /page adds an owner filter, and only when getDesigner() returns a
 * designer. Create fills in the designer's name and id on the server before calling sendAndWait.
 * Update and remove forward the request body as it arrives.
 */
package com.yn.supplier.web.controller.designer;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.designer.api.command.DesignerBlogCreateCommand;
import com.yn.supplier.designer.api.command.DesignerBlogRemoveCommand;
import com.yn.supplier.designer.api.command.DesignerBlogUpdateCommand;
import com.yn.supplier.query.entry.DesignerBlogEntry;
import com.yn.supplier.query.entry.DesignerEntry;
import com.yn.supplier.query.entry.QDesignerBlogEntry;
import com.yn.supplier.query.repository.DesignerBlogEntryRepository;
import com.yn.supplier.web.controller.base.BaseDesignerController;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "DesignerBlogUser", tags = "用户端-DesignerBlog")
@Validated
@RequestMapping({"/supplier/designer/designerBlog"})
@RestController
public class DesignerBlogDesignerController extends BaseDesignerController {

    // Query-side store queried through its Predicate-based findOne/findAll overloads.
    @Autowired
    DesignerBlogEntryRepository repository;

    @ApiOperation(value = "DesignerBlog-id", notes = "DesignerBlog-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public DesignerBlogEntry one(@NotBlank String id) {
        QDesignerBlogEntry q = QDesignerBlogEntry.designerBlogEntry;
        // Only the id is matched, so any blog that passes the scope conditions is returned,
        // whoever owns it.
        Predicate predicate = q.id.eq(id);
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerBlogEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "DesignerBlog-list", notes = "DesignerBlog-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<DesignerBlogEntry> page(@QuerydslPredicate(root = DesignerBlogEntry.class) Predicate predicate) {
        // No designer or visibility term is added, so /list returns every blog the scope
        // conditions allow.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerBlogEntry.class);

        return repository.findAll(expression);
    }

    @ApiOperation(value = "DesignerBlog-page", notes = "DesignerBlog-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<DesignerBlogEntry> page(@QuerydslPredicate(root = DesignerBlogEntry.class) Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DesignerBlogEntry.class);
        QDesignerBlogEntry b = QDesignerBlogEntry.designerBlogEntry;
        // Page filters on designer.getId(), while create stores getUserId() as designerId. A
        // designer sees their own blogs here only when those two values agree.
        DesignerEntry designer = getDesigner();
        // With no designer, the owner filter is skipped and the page spans all scoped blogs
        // instead of being empty.
        if (designer != null) {
            expression = expression.and(b.designerId.eq(designer.getId()));
        }
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "创建DesignerBlog", notes = "创建DesignerBlog")
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    public String create(@Valid @RequestBody DesignerBlogCreateCommand command) {
        DesignerEntry designer = getDesigner();
        // Without a designer profile, nothing is sent and the endpoint answers with an empty body
        // instead of an id.
        if (designer == null) {
            return null;
        }
        // Name and designerId are overwritten on the server, so any values the client put in these
        // fields are replaced before the command is sent.
        command.setName(designer.getName());
        command.setDesignerId(getUserId());
        return sendAndWait(command);
    }

    @ApiOperation(value = "更新DesignerBlog", notes = "更新DesignerBlog")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@Valid @RequestBody DesignerBlogUpdateCommand command) {
        // Forwarded as received: no designer fields are set, unlike in create.
        sendAndWait(command);
    }

    @ApiOperation(value = "删除DesignerBlog", notes = "删除DesignerBlog")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public void remove(@Valid @RequestBody DesignerBlogRemoveCommand command) {
        // Forwarded as received; the sendAndWait result is discarded.
        sendAndWait(command);
    }

}
