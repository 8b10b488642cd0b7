/*
 * Admin REST endpoints for uploaded files. Images are written through the storage back end chosen
 * by fileUploadModel, recorded as FileEntry documents, listed and paged, and deleted again. A zip
 * upload is extracted to a temp directory, and each image is matched by file name to a goods
 * spuCode; the image is stored and cover-update commands go to the goods, its spu and its skus.
 * APK files are kept under tmpPath, and published versions are stored as ApkEntry. Every query
 * runs through withTenantIdAndScopeIds from the base controller, so results are narrowed to the
 * caller's tenant and scope.
 */
package com.yn.supplier.web.controller.admin;

import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.yn.supplier.common.util.QiNiuFileUtils;
import com.yn.supplier.external.api.exception.YnacError;
import com.yn.supplier.external.api.exception.YnacErrorException;
import com.yn.supplier.file.api.command.FileRemoveCommand;
import com.yn.supplier.file.api.command.FileUpdateCommand;
import com.yn.supplier.goods.api.command.GoodsUpdateCoverCommand;
import com.yn.supplier.infrastructure.util.BeanUtils;
import com.yn.supplier.query.entry.ApkEntry;
import com.yn.supplier.query.entry.FileEntry;
import com.yn.supplier.query.entry.GoodsEntry;
import com.yn.supplier.query.entry.QFileEntry;
import com.yn.supplier.query.entry.SkuEntry;
import com.yn.supplier.query.entry.SpuEntry;
import com.yn.supplier.query.repository.ApkEntryRepository;
import com.yn.supplier.query.repository.FileEntryRepository;
import com.yn.supplier.sku.api.command.SkuUpdateCoverCommand;
import com.yn.supplier.spu.api.command.SpuUpdateCoverCommand;
import com.yn.supplier.web.controller.base.BaseAdminController;
import com.yn.supplier.web.param.FileRemoveByUrlCommand;
import com.yn.supplier.web.util.FastDFSUtils;
import com.yn.supplier.web.util.FileStoreUtils;
import com.yn.supplier.web.util.ZipUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.axonframework.common.IdentifierFactory;
import org.hibernate.validator.constraints.NotBlank;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Api(value = "FileAdmin", tags = {"管理端-File"})
@Validated
@RequestMapping("/supplier/admin/file")
@RestController
public class FileAdminController extends BaseAdminController {

    // Picks the storage back end; it is compared case-insensitively with "mvc", "fastdfs" and
    // "qiniu". Any other value leaves url null in upload and empty in uploadZip.
    @Value("${fileUploadModel}")
    private String fileUploadModel;

    @Autowired
    FileEntryRepository repository;
    @Autowired
    ApkEntryRepository apkRepository;

    @Autowired
    MongoTemplate mongoTemplate;

    @Autowired
    Environment environment;

    @Value("${file.protocol}")
    private String protocol;
    @Value("${file.domain}")
    private String domain;
    // Directory that files are written to in "mvc" mode. localPrefix is the url path stored for
    // them, with its leading slash removed and a trailing slash ensured.
    @Value("${file.local_path}")
    private String localPath;
    @Value("${file.local_prefix}")
    private String localPrefix;
    // Holds uploaded zips and apks, plus one extraction directory per zip upload.
    @Value("${file.tmp_path}")
    private String tmpPath;

    @ApiOperation(value = "File-id", notes = "File-id过滤")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "id", value = "id", dataType = "String")
    })
    @RequestMapping(value = "/one", method = RequestMethod.GET)
    public FileEntry one(@NotBlank String id) {
        // The id match is combined with the tenant and scope conditions, so an id from another
        // tenant finds nothing.
        BooleanExpression expression = withTenantIdAndScopeIds(QFileEntry.fileEntry.id.eq(id), FileEntry.class);
        return repository.findOne(expression);
    }

    @ApiOperation(value = "File-list", notes = "File-条件过滤<br>" +
            "属性过滤: 例: http://...?name=tony&age=10")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public Iterable<FileEntry> list(
            @QuerydslPredicate(root = FileEntry.class) Predicate predicate) {
        // QuerydslPredicate binds request parameters such as ?name=tony into the predicate before
        // the tenant and scope conditions are added.
        final BooleanExpression expression = withTenantIdAndScopeIds(predicate, FileEntry.class);
        return repository.findAll(expression);
    }

    @ApiOperation(value = "File-page", notes = "File-条件过滤+分页<br>" +
            "属性过滤: 例: http://...?name=tony&age=10<br>" +
            "page: 页,从0开始, 默认0<br>" +
            "size: 每页数量, 默认20<br>" +
            "sort: 排序,默认正序.例: http://...?sort=name&sort=age,asc<br>" +
            "完整示例: http://...?name=tony&age=10&page=0&size=10&sort=name&sort=age,asc")
    @RequestMapping(value = "/page", method = RequestMethod.GET)
    public Page<FileEntry> page(
            @QuerydslPredicate(root = FileEntry.class) Predicate predicate,
            Pageable pageable) {
        // Same filtering as list, with Spring Data paging and sorting applied from the page, size
        // and sort parameters.
        final BooleanExpression expression = withTenantIdAndScopeIds(predicate, FileEntry.class);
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
    @RequestMapping(value = "/upload", method = RequestMethod.POST, consumes = "multipart/*",
            headers = "content-type=multipart/form-data")
    public ResponseEntity<String> upload(@ApiParam(value = "上传的图片", required = true)
                                         MultipartFile file, String name, String path, String scope, String group, String tag, String remark, HttpServletRequest request) {
        // Extension is the text after the last dot, so "a.b.PNG" gives "PNG". A name with no dot
        // yields no extension and is rejected below.
        String last = StringUtils.substringAfterLast(file.getOriginalFilename(), ".");
        if (!StringUtils.equalsAnyIgnoreCase(last, "JPG", "PNG")) {
            return ResponseEntity.badRequest().body("不合法的文件类型,必须为jpg|png");
        }
        try {
            String url = null;
            // In "mvc" mode the file goes to localPath, and the directory is created on first use.
            if ("mvc".equalsIgnoreCase(fileUploadModel)) {
                File localPathFile = new File(localPath);
                if (!localPathFile.exists()) {
                    localPathFile.mkdirs();
                }
                // The original file name is discarded; the stored name is the nanoTime value plus
                // the extension, e.g. "123456789.png".
                String fileName = String.valueOf(System.nanoTime()) + "." + last;
                file.transferTo(new File(localPathFile, fileName));
                // Url stays relative here: a localPrefix of "/upload" gives
                // "upload/123456789.png".
                url = StringUtils.appendIfMissing(StringUtils.removeStart(localPrefix, "/"), "/") + fileName;
            } else if ("fastdfs".equalsIgnoreCase(fileUploadModel)) {
                // The value returned from the fastdfs upload is also treated as relative and gets
                // the protocol and domain prefix at the end.
                url = FastDFSUtils.uploadFile(file.getInputStream(), file.getOriginalFilename(), file.getSize());
            } else if ("qiniu".equalsIgnoreCase(fileUploadModel)) {
                url = QiNiuFileUtils.upload(file);
            }

            // The record is saved before the url is made absolute. In mvc and fastdfs modes the
            // stored url is therefore the relative form, and remove_by_url matches against that
            // form.
            FileEntry fileEntry = new FileEntry();
            fileEntry.setTenantId(getTenantId());
            fileEntry.setScopeId(getScopeId());
            fileEntry.setName(name);
            fileEntry.setPath(path);
            // A parameter left out of the request becomes a one-element list holding null, not an
            // empty list.
            fileEntry.setScopes(Arrays.asList(scope));
            fileEntry.setGroups(Arrays.asList(group));
            fileEntry.setTags(Arrays.asList(tag));
            fileEntry.setRemark(remark);
            fileEntry.setContentType(file.getContentType());
            fileEntry.setCreatedDate(new Date());
            fileEntry.setSize(file.getSize());
            fileEntry.setUrl(url);
            repository.save(fileEntry);

            // qiniu already returns an absolute url
            if (!"qiniu".equalsIgnoreCase(fileUploadModel)) {
                // Only the response gets the absolute url; the saved FileEntry keeps the relative
                // value.
                url = StringUtils.appendIfMissing(protocol, "/") + StringUtils.appendIfMissing(domain, "/") + url;
            }
            return ResponseEntity.ok(url);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body("持久化文件异常:" + e);
        }

    }

    @ApiOperation(value = "上传zip文件批量修改cover", notes = "上传zip文件,里面包含多张图片,仅支持PNG和JPG")
    @RequestMapping(value = "/upload/zip", method = RequestMethod.POST, consumes = "multipart/*",
            headers = "content-type=multipart/form-data")
    public Map uploadZip(@ApiParam(value = "上传的压缩包", required = true)
                         MultipartFile file, HttpServletRequest request) {
        // Only a .zip extension is accepted; anything else raises YNAC_207014.
        String last = StringUtils.substringAfterLast(file.getOriginalFilename(), ".");
        if (!StringUtils.equalsAnyIgnoreCase(last, "ZIP")) {
            if (!StringUtils.equalsAnyIgnoreCase(last, "ZIP")) {
                throw new YnacErrorException(YnacError.YNAC_207014, "ZIP,RAR");
            }
        }
        // A generated identifier names both the temp zip and its extraction directory, so
        // concurrent uploads do not share files.
        String uri = IdentifierFactory.getInstance().generateIdentifier();

        File temp;
        File directory = new File(tmpPath);
        if (!(directory.exists()) || !(directory.isDirectory())) {
            directory.mkdirs();
        }
        temp = new File(tmpPath, uri + "." + last);
        // Extraction target is tmpPath/<identifier>.
        String upZipDirectory = tmpPath+"/"+uri;
        try {
            file.transferTo(temp);
        } catch (Exception e) {
            e.printStackTrace();
            throw new YnacErrorException(YnacError.YNAC_207015, e.toString());
        }
        try {
            // The finally block deletes the uploaded zip whether extraction works or not. On an
            // IOException the partly filled extraction directory is removed first.
            ZipUtil.upzipFile(temp, upZipDirectory);
        } catch (IOException e) {
            e.printStackTrace();
            deleteDir(new File(upZipDirectory));
            throw new YnacErrorException(YnacError.YNAC_207016,e.toString());
        } finally {
            temp.delete();
        }


        File dir= new File(upZipDirectory);
        // Only top-level entries ending in .jpg or .png (any case) are taken; listFiles does not
        // look inside subdirectories.
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (!StringUtils.endsWithIgnoreCase(name, ".jpg") && !StringUtils.endsWithIgnoreCase(name, ".png")) {
                    return false;
                }
                return true;
            }
        });
        // image file name (without extension) is the spu code of the goods
        Map map = new HashMap();
        for (File f:files) {
            // The name up to the last dot is the spuCode, so "SP001.jpg" gives "SP001".
            String spuCode = f.getName().substring(0,f.getName().lastIndexOf("."));
            // Goods are matched by spuCode within the tenant only; the scope is not part of this
            // query.
            GoodsEntry goodsEntry = mongoTemplate.findOne(new Query(Criteria.where("spuCode").is(spuCode).and("tenantId").is(getTenantId())),GoodsEntry.class);
            if (goodsEntry !=null){
                String url = "";
                try {
                    // Unlike upload, each branch here builds the final absolute url directly,
                    // because it becomes the cover value sent in the commands.
                    if ("mvc".equalsIgnoreCase(fileUploadModel)) {
                        File localPathFile = new File(localPath);
                        if (!localPathFile.exists()) {
                            localPathFile.mkdirs();
                        }
                        // Same nanoTime naming as upload, but the extension keeps the case it had
                        // in the zip entry.
                        String fileName = String.valueOf(System.nanoTime()) + "." + StringUtils.substringAfterLast(f.getName(), ".");
                        Files.copy(f.toPath(), new File(localPathFile, fileName).toPath());
                        url = StringUtils.appendIfMissing(StringUtils.removeStart(localPrefix, "/"), "/") + fileName;

                        url = StringUtils.appendIfMissing(protocol, "/") + StringUtils.appendIfMissing(domain, "/") + url;
                    } else if ("fastdfs".equalsIgnoreCase(fileUploadModel)) {
                        url = FastDFSUtils.uploadFile(f, f.getName(),f.length());

                        url = StringUtils.appendIfMissing(protocol, "/") + StringUtils.appendIfMissing(domain, "/") + url;
                    } else if ("qiniu".equalsIgnoreCase(fileUploadModel)) {
                        // The qiniu result is used as is, with no protocol or domain prefix.
                        url = QiNiuFileUtils.upload(f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    map.put(spuCode, "error:图片上传失败:" + e);
                    continue;
                }
                GoodsUpdateCoverCommand command = new GoodsUpdateCoverCommand();
                command.setId(goodsEntry.getId());
                command.setCover(url);
                // The goods cover update goes through sendAndWait, while the spu and sku updates
                // below use send.
                sendAndWait(command);
                try {
                    // The spu is found by the goods' spuCode. Any exception here, including a null
                    // spuEntry when no spu matches, is caught and printed, and the goods still
                    // counts as a success.
                    SpuEntry spuEntry = mongoTemplate.findOne(new Query(Criteria.where("code").is(goodsEntry.getSpuCode()).and("tenantId").is(getTenantId())),SpuEntry.class);
                    SpuUpdateCoverCommand spuUpdateCoverCommand = new SpuUpdateCoverCommand();
                    spuUpdateCoverCommand.setId(spuEntry.getId());
                    spuUpdateCoverCommand.setCover(url);
                    send(spuUpdateCoverCommand);}catch (Exception e){
                    System.out.println("找不到就算了");
                }
                try {
                    // Effectively final copy of url, required so the lambda below can capture it.
                    String url1 = url;
                    // Each sku barcode on the goods is looked up in the tenant. A barcode with no
                    // matching sku is skipped by the early return.
                    goodsEntry.getSkuBarcodes().forEach(s -> {
                        SkuEntry skuEntry = mongoTemplate.findOne(new Query(Criteria.where("barcode").is(s).and("tenantId").is(getTenantId())),SkuEntry.class);
                        if (skuEntry == null) {
                            return;
                        }
                        SkuUpdateCoverCommand skuUpdateCoverCommand = new SkuUpdateCoverCommand();
                        skuUpdateCoverCommand.setId(skuEntry.getId());
                        skuUpdateCoverCommand.setCover(url1);
                        send(skuUpdateCoverCommand);
                    });}catch (Exception e){
                    System.out.println("找不到就算了");
                }
                map.put(spuCode, "success:"+url);
            }else {
                map.put(spuCode,"error:未找到商品编码为"+spuCode + " 的商品");
            }
        }

        // The extraction directory is removed once every image is handled, and the map becomes the
        // response body.
        deleteDir(dir);
        return map;
    }

    @ApiOperation(value = "上传apk文件", notes = "上传apk文件")
    @RequestMapping(value = "/upload/apk", method = RequestMethod.POST, consumes = "multipart/*",
            headers = "content-type=multipart/form-data")
    public String uploadApk(@ApiParam(value = "上传的apk", required = true)
                         MultipartFile file, HttpServletRequest request) {
        String last = StringUtils.substringAfterLast(file.getOriginalFilename(), ".");
        // Only .apk is accepted; anything else raises YNAC_207014.
        if (!StringUtils.equalsAnyIgnoreCase(last, "APK")) {
            throw new YnacErrorException(YnacError.YNAC_207014, "APK");
        }
        String uri = IdentifierFactory.getInstance().generateIdentifier();

        File temp;
        File directory = new File(tmpPath);
        if (!(directory.exists()) || !(directory.isDirectory())) {
            directory.mkdirs();
        }
        // The apk is stored under tmpPath with a generated name. No FileEntry is recorded, and the
        // returned value is the local file path, not a url.
        temp = new File(tmpPath, uri + "." + last);
        String url = "";
        try {
            file.transferTo(temp);
            url = temp.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new YnacErrorException(YnacError.YNAC_207015, e.toString());
        }
        return url;
    }


    @ApiOperation(value = "发布新版Apk", notes = "发布新版Apk")
    @RequestMapping(value = "/apk/publish", method = RequestMethod.POST)
    public void saveApk(@RequestBody @Valid ApkEntry entry) {
        // A new id is always generated, replacing any id sent by the client. The tenant and
        // creation time come from the server, and scopeId is set to the admin's name.
        entry.setId(IdentifierFactory.getInstance().generateIdentifier());
        entry.setCreated(new Date());
        entry.setTenantId(getTenantId());
        entry.setScopeId(getAdmin().getName());
        mongoTemplate.save(entry);
    }

    @ApiOperation(value = "版本历史", notes = "版本历史")
    @RequestMapping(value = "/apk/page", method = RequestMethod.GET)
    public Page<ApkEntry> apkPage(
            @QuerydslPredicate(root = ApkEntry.class) Predicate predicate,
            Pageable pageable) {
        // Version history is paged with the same tenant and scope narrowing as the file queries.
        final BooleanExpression expression = withTenantIdAndScopeIds(predicate, ApkEntry.class);
        return apkRepository.findAll(expression, pageable);
    }

    // Deletes depth-first: files are removed and subdirectories handled recursively before the
    // directory itself. File.delete cannot remove a directory that still has content.
    private void deleteDir(File dir) {
        for (File file:dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
            }else if (file.isDirectory()) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    @ApiOperation(value = "更新File", notes = "更新File")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public void update(@RequestBody @Valid FileUpdateCommand command) {
        // Only a file visible in the caller's tenant and scope is updated. If no file matches, the
        // request finishes without error and nothing is saved.
        FileEntry one = repository.findOne(withTenantIdAndScopeIds(QFileEntry.fileEntry.id.eq(command.getId()), FileEntry.class));
        if (one != null) {
            // Properties of the command are copied onto the loaded entity, which is then saved
            // back.
            BeanUtils.copyProperties(command, one);
            repository.save(one);
        }
    }

    @ApiOperation(value = "删除File", notes = "删除File")
    @RequestMapping(value = "/remove", method = RequestMethod.DELETE)
    public ResponseEntity<String> remove(@RequestBody @Valid FileRemoveCommand command) {
        try {
            FileEntry one = repository.findOne(withTenantIdAndScopeIds(QFileEntry.fileEntry.id.eq(command.getId()), FileEntry.class));
            if (one != null) {
                // The stored file is deleted before the record. If that throws, the record stays
                // and the 400 response reports a possible failure.
                FileStoreUtils.delete(repository, fileUploadModel, localPath, one.getUrl());
                repository.delete(one);
            }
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
            // Matches the url exactly as stored at upload. In mvc and fastdfs modes that is the
            // relative form, not the prefixed url returned by the upload response.
            FileEntry one = repository.findOne(withTenantIdAndScopeIds(QFileEntry.fileEntry.url.eq(command.getUrl()), FileEntry.class));
            if (one != null) {
                FileStoreUtils.delete(repository, fileUploadModel, localPath, one.getUrl());
                repository.delete(one);
            }
            return ResponseEntity.ok(null);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseEntity.badRequest().body("删除可能失败:" + e);
        }
    }

}
