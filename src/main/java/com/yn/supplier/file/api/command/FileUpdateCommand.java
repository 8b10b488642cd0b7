/*
 * Request to update a stored file's metadata by id; name, path, scopes, groups, tags and remark
 * are all optional.
 */
package com.yn.supplier.file.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "File更新命令")
public class FileUpdateCommand {

    /**
     * FileUpdatedEvent mirrors these seven fields one to one.
     */
    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名字", required = false)
    private String name;

    @ApiModelProperty(value = "路径", required = false)
    private String path;

    /**
     * scopes, groups and tags are Lists, so order and duplicate entries are kept as sent.
     */
    @ApiModelProperty(value = "业务领域", required = false)
    private List<String> scopes;

    @ApiModelProperty(value = "分组", required = false)
    private List<String> groups;

    @ApiModelProperty(value = "标签", required = false)
    private List<String> tags;

    @ApiModelProperty(value = "备注", required = false)
    private String remark;
}
