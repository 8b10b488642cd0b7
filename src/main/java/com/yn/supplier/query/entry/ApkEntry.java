/*
 * MongoDB document for a published apk: the file's location and its release time.
 */
package com.yn.supplier.query.entry;

import com.yn.supplier.query.entry.base.BaseEntry;

import java.util.Date;

import lombok.Data;

import org.springframework.data.mongodb.core.mapping.Document;

@Data
@Document
public class ApkEntry extends BaseEntry {

    private String url; // apk文件地址

    private Date created; // 发布时间
}
