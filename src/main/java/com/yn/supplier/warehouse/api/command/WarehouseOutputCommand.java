/*
 * Command to take stock out of a warehouse: the warehouse id must be non-blank, the set of
 * inventory items non-empty, and @Valid cascades validation into each Inventory so every barcode
 * and quantity is checked as well. Because the items form a Set, two lines with the same barcode
 * and quantity count once.
 */
package com.yn.supplier.warehouse.api.command;

import com.yn.supplier.warehouse.api.value.Inventory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Set;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "出库")
public class WarehouseOutputCommand {

    @ApiModelProperty(value = "仓库id", required = true)
    @NotBlank
    private String id;

    @ApiModelProperty(value = "出库的库存项", required = true)
    @NotEmpty
    @Valid
    private Set<Inventory> inventories;
}
