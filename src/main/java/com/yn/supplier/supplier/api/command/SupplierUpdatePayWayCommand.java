/*
 * Command that sets a supplier's pay ways as a list; the list keeps order and duplicates, and
 * neither field carries a validation constraint.
 */
package com.yn.supplier.supplier.api.command;

import com.yn.supplier.supplier.api.value.PayWay;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel(description = "Supplier支付方式更新命令")
public class SupplierUpdatePayWayCommand {

    @ApiModelProperty(value = "id", required = true)
    private String id;

    @ApiModelProperty(value = "支付方式", required = true)
    private List<PayWay> payWay;
}
