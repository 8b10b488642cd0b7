/*
 * Serves user-side REST endpoints for decoration records under /supplier/user/decoration. Read
 * endpoints turn request parameters into a QueryDSL predicate, narrow it with a filter method
 * inherited from BaseUserController, and run it against one of four Spring Data repositories.
 * Decoration entries are narrowed with withTenantIdAndScopeIds, while the building, family and
 * style lookups use only withTenantId. Write endpoints do no database work here: they validate the
 * request body and pass the command to the inherited sendAndWait.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.decoration.api.command.DecorationCreateCommand;
import com.yn.supplier.decoration.api.command.DecorationRemoveCommand;
import com.yn.supplier.decoration.api.command.DecorationUpdateCommand;
import com.yn.supplier.query.entry.DecorationBuildingsEntry;
import com.yn.supplier.query.entry.DecorationEntry;
import com.yn.supplier.query.entry.DecorationFamiliesEntry;
import com.yn.supplier.query.entry.DecorationStylesEntry;
import com.yn.supplier.query.entry.QDecorationEntry;
import com.yn.supplier.query.entry.QDecorationStylesEntry;
import com.yn.supplier.query.repository.DecorationBuildingsEntryRepository;
import com.yn.supplier.query.repository.DecorationEntryRepository;
import com.yn.supplier.query.repository.DecorationFamiliesEntryRepository;
import com.yn.supplier.query.repository.DecorationStylesEntryRepository;
import com.yn.supplier.web.controller.base.BaseUserController;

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
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "DecorationUser", tags = "用户端-Decoration")
@Validated
@RequestMapping("/supplier/user/decoration")
@RestController
public class DecorationUserController extends BaseUserController {

    /**
     * Backs the one, list and page endpoints; each of the other three repositories serves only its
     * own lookup list.
     */
    @Autowired
    DecorationEntryRepository repository;
    
    @Autowired
    DecorationFamiliesEntryRepository decorationFamiliesEntryRepository;
    
    @Autowired
    DecorationBuildingsEntryRepository decorationBuildingsEntryRepository;
    
    @Autowired
    DecorationStylesEntryRepository decorationStylesEntryRepository;
    
    @ApiOperation(value = "Decoration-id", notes = "Decoration-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String"),
    })
    @GetMapping(value = "/one")
    public DecorationEntry one(@NotBlank String id) {
        // An equality test on id is combined with the conditions withTenantIdAndScopeIds adds, so
        // an id that exists but falls outside them is treated as absent. A null or blank id is
        // rejected by method validation before this line runs.
        BooleanExpression expression = withTenantIdAndScopeIds(QDecorationEntry.decorationEntry.id.eq(id), DecorationEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "Decoration-list", notes = "Decoration-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @GetMapping(value = "/list")
    public Iterable<DecorationEntry> page(@QuerydslPredicate(root = DecorationEntry.class) Predicate predicate) {
        // Spring binds each query parameter that matches a simple DecorationEntry property as an
        // equality condition, so ?name=tony becomes name = 'tony'. Every match is returned at
        // once, unlike the Pageable overload below.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DecorationEntry.class);
        return repository.findAll(expression);
    }
    
    @ApiOperation(value = "buildingList", notes = "buildingList-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @GetMapping(value = "/buildingList")
    public Iterable<DecorationBuildingsEntry> pageBuilding(@QuerydslPredicate(root = DecorationBuildingsEntry.class) Predicate predicate) {
        // Only withTenantId is applied here, not the scope-id filter used for DecorationEntry, and
        // all matching rows are returned unpaged.
        BooleanExpression expression = withTenantId(predicate, DecorationBuildingsEntry.class);
        return decorationBuildingsEntryRepository.findAll(expression);
    }
    
   @ApiOperation(value = "familyList", notes = "familyList-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @GetMapping(value = "/familyList")
    public Iterable<DecorationFamiliesEntry> pageFamily(@QuerydslPredicate(root = DecorationFamiliesEntry.class) Predicate predicate) {
        // Uses the same tenant-only narrowing as the building list, over family entries.
        BooleanExpression expression = withTenantId(predicate, DecorationFamiliesEntry.class);
        return decorationFamiliesEntryRepository.findAll(expression);
    }
  
    @ApiOperation(value = "Decoration-pageStyle", notes = "Decoration-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @GetMapping(value = "/styleList")
    public Iterable<DecorationStylesEntry> pageStyle(@QuerydslPredicate(root = DecorationStylesEntry.class) Predicate predicate,String name) {
        // Style entries also get only the tenant narrowing before the optional name filter is
        // added.
        BooleanExpression expression = withTenantId(predicate, DecorationStylesEntry.class);
        QDecorationStylesEntry qDecorationStylesEntry = QDecorationStylesEntry.decorationStylesEntry;
        // StringUtils.isEmpty treats both null and "" as absent, so the styleName filter is added
        // only for a real value. For example, name=mod ANDs styleName like '%mod%' onto the
        // expression, while name= or no name leaves it unchanged.
        if (!StringUtils.isEmpty(name)) {
            expression = expression.and(qDecorationStylesEntry.styleName.contains(name));
        }
        return decorationStylesEntryRepository.findAll(expression);
    }
    
    @ApiOperation(value = "Decoration-page", notes = "Decoration-条件过滤+分页<br>属性过滤: 例: http://...?name=tony&age=10<br>page: 页,从0开始, 默认0<br>size: 每页数量, 默认20<br>sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @GetMapping(value = "/page")
    public Page<DecorationEntry> page(@QuerydslPredicate(root = DecorationEntry.class) Predicate predicate, Pageable pageable) {
        // Spring builds the Pageable from the page, size and sort parameters, using page 0 and
        // size 20 when they are absent. For example, page=2&size=10 returns rows 20 to 29 of the
        // filtered set along with the total count.
        BooleanExpression expression = withTenantIdAndScopeIds(predicate, DecorationEntry.class);
        return repository.findAll(expression, pageable);
    }


    @ApiOperation(value = "创建Decoration", notes = "创建Decoration")
    @PostMapping(value = "/create")
    public String create(@RequestBody @Valid DecorationCreateCommand command) {
        // @Valid rejects a body that breaks the command's constraints before this call, and the
        // String that sendAndWait returns becomes the response body.
        return sendAndWait(command);
    }


    @ApiOperation(value = "更新Decoration", notes = "更新Decoration")
    @PutMapping(value = "/update")
    public void update(@RequestBody @Valid DecorationUpdateCommand command) {
        // The result of sendAndWait is discarded, so a successful update answers with an empty
        // body.
        sendAndWait(command);
    }
    
    @ApiOperation(value = "删除Decoration", notes = "删除Decoration")
    @DeleteMapping(value = "/remove")
    public void remove(@RequestBody @Valid DecorationRemoveCommand command) {
        // The command arrives as a DELETE request body, which @RequestBody requires by default,
        // and its result is discarded as in update.
        sendAndWait(command);
    }
}
