/*
 * Request body that creates a pre-sale record together with its SPU and SKUs, with optional
 * starting stock given as barcode-keyed inventory items. When Bean Validation runs, preSale and
 * spu must be present and skus must hold at least one command; inventories has no constraint.
 * Equality, hashing and toString all walk the four fields in declaration order.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.preSale.api.command.PreSaleCreateCommand;
import com.yn.supplier.sku.api.command.SkuCreateCommand;
import com.yn.supplier.spu.api.command.SpuCreateCommand;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(description = "创建商品和产品")
public class AdminPreSaleWithSpuAndSkusCreateCommand {
    /**
     * Only non-null is required at this level.
     */
    @NotNull
    private PreSaleCreateCommand preSale;
    @NotNull
    private SpuCreateCommand spu;
    @NotEmpty
    private List<SkuCreateCommand> skus;
    /**
     * May be null or empty. AdjustInventory compares by barcode alone, so a second entry for a
     * barcode already in the set is not kept as a separate adjustment.
     */
    private Set<AdjustInventory> inventories;

    public PreSaleCreateCommand getPreSale() {
        return this.preSale;
    }

    public SpuCreateCommand getSpu() {
        return this.spu;
    }

    public List<SkuCreateCommand> getSkus() {
        return this.skus;
    }

    public Set<AdjustInventory> getInventories() {
        return this.inventories;
    }

    public void setPreSale(PreSaleCreateCommand preSale) {
        this.preSale = preSale;
    }

    public void setSpu(SpuCreateCommand spu) {
        this.spu = spu;
    }

    public void setSkus(List<SkuCreateCommand> skus) {
        this.skus = skus;
    }

    public void setInventories(Set<AdjustInventory> inventories) {
        this.inventories = inventories;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdminPreSaleWithSpuAndSkusCreateCommand)) return false;
        final AdminPreSaleWithSpuAndSkusCreateCommand other = (AdminPreSaleWithSpuAndSkusCreateCommand) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides
        // canEqual to narrow it.
        if (!other.canEqual(this)) return false;
        final Object this$preSale = this.getPreSale();
        final Object other$preSale = other.getPreSale();
        if (this$preSale == null ? other$preSale != null : !this$preSale.equals(other$preSale)) return false;
        final Object this$spu = this.getSpu();
        final Object other$spu = other.getSpu();
        if (this$spu == null ? other$spu != null : !this$spu.equals(other$spu)) return false;
        final Object this$skus = this.getSkus();
        final Object other$skus = other.getSkus();
        if (this$skus == null ? other$skus != null : !this$skus.equals(other$skus)) return false;
        final Object this$inventories = this.getInventories();
        final Object other$inventories = other.getInventories();
        if (this$inventories == null ? other$inventories != null : !this$inventories.equals(other$inventories))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdminPreSaleWithSpuAndSkusCreateCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $preSale = this.getPreSale();
        result = result * PRIME + ($preSale == null ? 43 : $preSale.hashCode());
        final Object $spu = this.getSpu();
        result = result * PRIME + ($spu == null ? 43 : $spu.hashCode());
        final Object $skus = this.getSkus();
        result = result * PRIME + ($skus == null ? 43 : $skus.hashCode());
        final Object $inventories = this.getInventories();
        // With every field null the steps give 102, 6061, 357642 and finally 21100921; a different
        // field order would give a different hash for the same values.
        result = result * PRIME + ($inventories == null ? 43 : $inventories.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested commands print through their own toString and the collections print every
        // element, so a long SKU list makes a long string.
        return "AdminPreSaleWithSpuAndSkusCreateCommand(preSale=" + this.getPreSale() + ", spu=" + this.getSpu() + ", skus=" + this.getSkus() + ", inventories=" + this.getInventories() + ")";
    }

    public AdminPreSaleWithSpuAndSkusCreateCommand() {
    }

    /**
     * Assigns the caller's list and set directly, so changes made to them afterwards are visible
     * through the getters.
     */
    public AdminPreSaleWithSpuAndSkusCreateCommand(PreSaleCreateCommand preSale, SpuCreateCommand spu, List<SkuCreateCommand> skus, Set<AdjustInventory> inventories) {
        this.preSale = preSale;
        this.spu = spu;
        this.skus = skus;
        this.inventories = inventories;
    }
}
