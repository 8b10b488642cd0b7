/*
 * Command to delete a stored file named by its URL rather than by an id. When validated, a blank
 * url is rejected.
 */
package com.yn.supplier.web.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "File按url删除命令")
public class FileRemoveByUrlCommand {

    @ApiModelProperty(value = "文件url", required = true)
    @NotBlank
    private String url;
}
