/*
 * Serves per-user file records over REST. The lookup, listing and paging endpoints read FileEntry
 * rows through FileEntryRepository, with each condition combined with the inherited
 * withTenantIdAndUserId filter. Upload accepts only .jpg and .png files and stores the bytes in
 * the backend chosen by fileUploadModel: a local directory, FastDFS or Qiniu. It then saves a
 * FileEntry holding the storage URL and returns a URL to the caller. Update edits a found entry in
 * place, and both remove endpoints delete the stored file through FileStoreUtils before deleting
 * the row, reusing the same mode and local path as upload.
 */
package com.yn.supplier.web.controller.user;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.common.util.QiNiuFileUtils;
import com.yn.supplier.file.api.command.FileRemoveCommand;
import com.yn.supplier.file.api.command.FileUpdateCommand;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.FileEntry;
import com.yn.supplier.query.entry.QFileEntry;
import com.yn.supplier.query.repository.FileEntryRepository;
import com.yn.supplier.web.controller.base.BaseUserController;
import com.yn.supplier.web.param.FileRemoveByUrlCommand;
import com.yn.supplier.web.util.FastDFSUtils;
import com.yn.supplier.web.util.FileStoreUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(value = "FileUser", tags = {"用户端-File"})
@Validated
@RequestMapping("/supplier/user/file")
@RestController
public class FileUserController extends BaseUserController {

    private static final String DEV_PROFILE = "local";

    // Compared case-insensitively against "mvc", "fastdfs" and "qiniu" in upload, and also passed
    // to FileStoreUtils.delete so that removal works with the same backend mode.
    @Value("${fileUploadModel}")
    private String fileUploadModel; // 文件上传模式

    @Autowired
    FileEntryRepository repository;

    @Autowired
    Environment environment;

    @Value("${file.protocol}")
    private String protocol; // 文件访问协议

    @Value("${file.domain}")
    private String domain; // 文件服务的域名

    // Directory that "mvc" mode writes into; it is created with its parents on upload if absent,
    // and it is also passed to FileStoreUtils.delete.
    @Value("${file.local_path}")
    private String localPath; // 本地映射地址

    // In "mvc" mode this is the prefix of the stored relative URL: a leading "/" is dropped and a
    // trailing "/" added, so "/upload" and "upload/" both give "upload/".
    @Value("${file.local_prefix}")
    private String localPrefix; // 本地映射前缀

    @ApiOperation(value = "File-id", notes = "File-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public FileEntry one(@NotBlank String id) {
        // The id condition is combined with the base class's withTenantIdAndUserId before findOne;
        // null is returned when no row matches the combined expression.
        BooleanExpression expression = withTenantIdAndUserId(QFileEntry.fileEntry.id.eq(id), FileEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "File-list", notes = "File-条件过滤<br>属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<FileEntry> list(@QuerydslPredicate(root = FileEntry.class) com.querydsl.core.types.Predicate predicate) {
        // Request query parameters bound to FileEntry properties arrive as the predicate and are
        // combined the same way before an unpaged findAll.
        BooleanExpression expression = withTenantIdAndUserId(predicate, FileEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "File-page", notes = "File-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<FileEntry> page(@QuerydslPredicate(root = FileEntry.class) com.querydsl.core.types.Predicate predicate, Pageable pageable) {
        BooleanExpression expression = withTenantIdAndUserId(predicate, FileEntry.class);
        // Pageable is bound from the page, size and sort parameters described in the annotation
        // notes.
        return repository.findAll(expression, pageable);
    }

    @ApiOperation(value = "上传图片", notes = "上传单个图片到服务器,仅支持PNG和JPG")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "name", value = "名字", required = false),
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "path", value = "路径(图片管理用路径)", required = false),
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "scope", value = "业务领域", required = false),
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "group", value = "分组", required = false),
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "tag", value = "标签", required = false),
            @ApiImplicitParam(paramType = "query", dataType = "String", name = "remark", value = "备注", required = false)
    })
    @RequestMapping(
            value = "/upload",
            method = RequestMethod.POST,
            consumes = "multipart/*",
            headers = "content-type=multipart/form-data")
    public ResponseEntity<String> upload(
            @ApiParam(value = "上传的图片", required = true)
            MultipartFile file,
            String name, String path,
            String scope, String group, String tag,
            String remark, HttpServletRequest request) {

        // 检测上传图片类型
        String last = StringUtils.substringAfterLast(file.getOriginalFilename(), ".");
        // substringAfterLast takes the text after the final dot, so "a.b.PNG" yields "PNG" and
        // passes. A name with no dot yields "" and a null original name yields null; both fail the
        // case-insensitive check and get a 400.
        if (!StringUtils.equalsAnyIgnoreCase(last, "JPG", "PNG")) {
            return ResponseEntity.badRequest().body("不合法的文件类型,必须为jpg|png");
        }

        try {
            // 持久化文件
            String url = null;
            if ("mvc".equalsIgnoreCase(fileUploadModel)) {

                File localPathFile = new File(localPath);
                if (!localPathFile.exists()) {
                    localPathFile.mkdirs();
                }

                // nanoTime supplies the stored name, for example "815392004711.png"; the extension
                // keeps the case the client sent.
                String fileName = String.valueOf(System.nanoTime()) + "." + last;
                file.transferTo(new File(localPathFile, fileName));
                // With localPrefix "/upload" and file "815392004711.png", url becomes
                // "upload/815392004711.png", relative to the file domain.
                url = StringUtils.appendIfMissing(StringUtils.removeStart(localPrefix, "/"), "/") + fileName; // 去除开头的 "/"

            } else if ("fastdfs".equalsIgnoreCase(fileUploadModel)) {

                // FastDFSUtils returns the URL to store; as in mvc mode, the domain is added only
                // to the response, not to the saved entry.
                url = FastDFSUtils.uploadFile(file.getInputStream(), file.getOriginalFilename(), file.getSize());

            } else if ("qiniu".equalsIgnoreCase(fileUploadModel)) {

                url = QiNiuFileUtils.upload(file);

            }

            // 持久化数据
            FileEntry fileEntry = new FileEntry();
            fileEntry.setTenantId(getTenantId());
            fileEntry.setScopeId(getScopeId());
            fileEntry.setUserId(getUserId());
            fileEntry.setName(name);
            fileEntry.setPath(path);
            // Arrays.asList wraps each single value in a one-element list, so an omitted parameter
            // gives a list holding one null.
            fileEntry.setScopes(Arrays.asList(scope));
            fileEntry.setGroups(Arrays.asList(group));
            fileEntry.setTags(Arrays.asList(tag));
            fileEntry.setRemark(remark);
            fileEntry.setContentType(file.getContentType());
            fileEntry.setCreatedDate(new Date());
            fileEntry.setSize(file.getSize());
            fileEntry.setUrl(url);
            // The entry is saved before the domain is prepended, so for mvc and fastdfs the stored
            // url is the relative form. removeByUrl must therefore be given that form, not the
            // full URL returned by this method.
            repository.save(fileEntry);

            // 返回数据
            if(!"qiniu".equalsIgnoreCase(fileUploadModel)) { // 非七牛上传的文件， 响应中同样需要带上 域名

                url = StringUtils.appendIfMissing(protocol, "/") + StringUtils.appendIfMissing(domain, "/") + url;

            }

            return ResponseEntity.ok(url);

        } catch (Exception e) {

            // Any failure in storing or saving, including an IOException from transferTo, becomes
            // a 500 whose body carries the exception's toString.
            e.printStackTrace();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("持久化文件异常:" + e);

        }

    }

    @ApiOperation(value = "更新File", notes = "更新File")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid FileUpdateCommand command) {
        // Missing ids and entries outside the filter are skipped without error, so the call
        // returns normally in both cases.
        FileEntry one = repository.findOne(withTenantIdAndUserId(QFileEntry.fileEntry.id.eq(command.getId()), FileEntry.class));
        if (one != null) {
            // Properties are copied from the command onto the loaded entry, which is then saved.
            BeanUtils.copyProperties(command, one);
            repository.save(one);
        }
    }

    @ApiOperation(value = "删除File", notes = "删除File")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public ResponseEntity<String> remove(@RequestBody @Valid FileRemoveCommand command) {
        try {
            FileEntry entry = repository.findOne(withTenantIdAndUserId(QFileEntry.fileEntry.id.eq(command.getId()), FileEntry.class));
            if (entry != null) {
                // The stored file is deleted before the row, so if FileStoreUtils throws, the row
                // stays and the caller gets a 400 with the exception text.
                FileStoreUtils.delete(repository, fileUploadModel, localPath, entry.getUrl());
                repository.delete(entry);
            }
            // Returns 200 with an empty body even when no entry matched.
            return ResponseEntity.ok(null);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseEntity.badRequest().body("删除可能失败:" + e);
        }
    }

    @ApiOperation(value = "删除File - url", notes = "删除File - by url")
    @RequestMapping(value = "/remove_by_url", method = RequestMethod.DELETE)
    public ResponseEntity<String> removeByUrl(@RequestBody @Valid FileRemoveByUrlCommand command) {
        try {
            // The url must match exactly as stored, which is the relative form for mvc and fastdfs
            // uploads.
            FileEntry entry = repository.findOne(withTenantIdAndUserId(QFileEntry.fileEntry.url.eq(command.getUrl()), FileEntry.class));
            if (entry != null) {
                // Uses the same delete order and error handling as remove.
                FileStoreUtils.delete(repository, fileUploadModel, localPath, entry.getUrl());
                repository.delete(entry);
            }
            return ResponseEntity.ok(null);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseEntity.badRequest().body("删除可能失败:" + e);
        }
    }


}
