/*
 * Records a file metadata change with the same fields as FileUpdateCommand; content type, size,
 * creation date and URL are not carried.
 */
package com.yn.supplier.file.api.event;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// File已更新
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FileUpdatedEvent {

    private String id;
    private String name;
    private String path;
    private List<String> scopes;
    private List<String> groups;
    private List<String> tags;
    private String remark;
}
