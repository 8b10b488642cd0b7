/*
 * Records a stored file: the creating user, name, path, scopes, groups, tags and remark, plus
 * content type, creation date, size and URL; size is a Long, so values above Integer.MAX_VALUE
 * fit.
 */
package com.yn.supplier.file.api.event;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// File已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FileCreatedEvent {

    private String id;
    private String userId;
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
