/*
 * Update request for a decoration: id is required, while name and the family, building and style
 * parts are optional, each part carrying its own id, a name and an isDelete flag.
 */
package com.yn.supplier.decoration.api.command;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Decoration更新命令")
public class DecorationUpdateCommand {

    @ApiModelProperty(value = "id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "名称", required = false)
    private String name;

    @ApiModelProperty(value = "户型(isDelete=true时删除)", required = false)
    private Family family;

    @ApiModelProperty(value = "楼盘(isDelete=true时删除)", required = false)
    private Building building;

    @ApiModelProperty(value = "风格(isDelete=true时删除)", required = false)
    private Style style;

    // 户型
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Family {
        private String id;
        private String houseName;
        /**
         * A Boolean rather than a boolean, so null is possible besides true and false.
         */
        private Boolean isDelete;
    }

    // 楼盘
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Building {
        private String id;
        private String buildingName;
        private Boolean isDelete;
    }

    // 风格
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Style {
        private String id;
        private String styleName;
        private Boolean isDelete;
    }
}
