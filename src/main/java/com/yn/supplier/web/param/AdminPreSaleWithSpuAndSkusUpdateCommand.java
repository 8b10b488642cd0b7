/*
 * Request body that updates a pre-sale record, optionally together with its SPU and a set of stock
 * adjustments. Only preSale is constrained, so spu and inventories can arrive as null and still
 * pass validation. Equality and hashing combine the three fields in declaration order, treating
 * two nulls as equal.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.preSale.api.command.PreSaleUpdateCommand;
import com.yn.supplier.spu.api.command.SpuUpdateCommand;

import io.swagger.annotations.ApiModel;

import java.util.Set;

import javax.validation.constraints.NotNull;

@ApiModel(description = "修改商品")
public class AdminPreSaleWithSpuAndSkusUpdateCommand {
    /**
     * Required; a missing preSale fails validation whatever the other fields hold.
     */
    @NotNull
    private PreSaleUpdateCommand preSale;
    /**
     * No SKU list and no constraint: this update can carry SPU changes or leave them out entirely.
     */
    private SpuUpdateCommand spu;
    /**
     * Adjustments are unique per barcode, because AdjustInventory equality ignores quantity.
     */
    private Set<AdjustInventory> inventories;

    public PreSaleUpdateCommand getPreSale() {
        return this.preSale;
    }

    public SpuUpdateCommand getSpu() {
        return this.spu;
    }

    public Set<AdjustInventory> getInventories() {
        return this.inventories;
    }

    public void setPreSale(PreSaleUpdateCommand preSale) {
        this.preSale = preSale;
    }

    public void setSpu(SpuUpdateCommand spu) {
        this.spu = spu;
    }

    public void setInventories(Set<AdjustInventory> inventories) {
        this.inventories = inventories;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdminPreSaleWithSpuAndSkusUpdateCommand)) return false;
        final AdminPreSaleWithSpuAndSkusUpdateCommand other = (AdminPreSaleWithSpuAndSkusUpdateCommand) o;
        // The reverse canEqual check keeps equals symmetric against subclasses that narrow it.
        if (!other.canEqual(this)) return false;
        final Object this$preSale = this.getPreSale();
        final Object other$preSale = other.getPreSale();
        if (this$preSale == null ? other$preSale != null : !this$preSale.equals(other$preSale)) return false;
        final Object this$spu = this.getSpu();
        final Object other$spu = other.getSpu();
        if (this$spu == null ? other$spu != null : !this$spu.equals(other$spu)) return false;
        final Object this$inventories = this.getInventories();
        final Object other$inventories = other.getInventories();
        if (this$inventories == null ? other$inventories != null : !this$inventories.equals(other$inventories))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdminPreSaleWithSpuAndSkusUpdateCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $preSale = this.getPreSale();
        result = result * PRIME + ($preSale == null ? 43 : $preSale.hashCode());
        final Object $spu = this.getSpu();
        result = result * PRIME + ($spu == null ? 43 : $spu.hashCode());
        final Object $inventories = this.getInventories();
        // All-null fields hash to 102, then 6061, then 357642.
        result = result * PRIME + ($inventories == null ? 43 : $inventories.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "AdminPreSaleWithSpuAndSkusUpdateCommand(preSale=" + this.getPreSale() + ", spu=" + this.getSpu() + ", inventories=" + this.getInventories() + ")";
    }

    public AdminPreSaleWithSpuAndSkusUpdateCommand() {
    }

    /**
     * Stores the references as passed; nothing is copied or validated in the constructor.
     */
    public AdminPreSaleWithSpuAndSkusUpdateCommand(PreSaleUpdateCommand preSale, SpuUpdateCommand spu, Set<AdjustInventory> inventories) {
        this.preSale = preSale;
        this.spu = spu;
        this.inventories = inventories;
    }
}
