/*
 * Carries one stock adjustment: a barcode and a signed quantity, validated as a non-empty barcode
 * and a non-null quantity. Equality and hashing look at the barcode alone, so the quantity plays
 * no part when these items are collected in the Set fields of the command classes in this package.
 */
package com.yn.supplier.web.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(value = "调整库存项")
public class AdjustInventory implements Serializable {

    public AdjustInventory() {
    }

    public AdjustInventory(String barcode, Integer quantity) {
        this.barcode = barcode;
        this.quantity = quantity;
    }

    @ApiModelProperty(value = "条码", required = true)
    @NotEmpty
    private String barcode;
    /**
     * The API description marks positive values as stock in and negative values as stock out; no
     * range check beyond non-null is applied.
     */
    @ApiModelProperty(value = "数量(+入库-出库)", required = true)
    @NotNull
    private Integer quantity;

    public String getBarcode() {
        return barcode;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "AdjustInventory(barcode=" + this.getBarcode() + ", quantity=" + this.getQuantity() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdjustInventory)) return false;
        final AdjustInventory other = (AdjustInventory) o;
        if (!other.canEqual(this)) return false;
        final Object this$barcode = this.getBarcode();
        final Object other$barcode = other.getBarcode();
        // Two items with the same barcode but different quantities are equal here, so a Set holds
        // only one of them.
        if (this$barcode == null ? other$barcode != null : !this$barcode.equals(other$barcode)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdjustInventory;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $barcode = this.getBarcode();
        // A null barcode adds 43, giving 1*59+43 = 102; otherwise the result is 59 plus the
        // barcode string's hash.
        result = result * PRIME + ($barcode == null ? 43 : $barcode.hashCode());
        return result;
    }
}
