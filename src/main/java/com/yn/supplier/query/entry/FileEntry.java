/*
 * Uploaded file document: the uploader's id, name, storage path and URL, scope, group and tag
 * lists, remark, content type, creation date and size.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class FileEntry extends BaseEntry {

    private String userId; // 上传者, 用户端按此过滤

    private String name;

    private String path;

    private List<String> scopes;

    private List<String> groups;

    private List<String> tags;

    private String remark;

    private String contentType;

    private Date createdDate;

    private Long size;

    private String url;
}
