/*
 * Holds a cart update request as a single map from string keys to CartSpuItemEntry values. It has
 * no validation constraints, so the map may be null or empty.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.query.value.CartSpuItemEntry;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@ApiModel(description = "Cart更新命令")
public class UserCartUpdateCommand {

    @ApiModelProperty(value = "购物项", required = false)
    private Map<String, CartSpuItemEntry> spuItemMap;

}
