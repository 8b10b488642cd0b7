/*
 * Request body that updates a goods record, optionally alongside its SPU and a set of stock
 * adjustments. Only goods carries a constraint, so spu and inventories may both be null, which the
 * receiving code must tolerate. Equality and hashing combine goods, spu and inventories in
 * declaration order, with null fields compared as equal to null.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.goods.api.command.GoodsUpdateCommand;
import com.yn.supplier.spu.api.command.SpuUpdateCommand;

import io.swagger.annotations.ApiModel;

import java.util.Set;

import javax.validation.constraints.NotNull;

@ApiModel(description = "修改商品")
public class AdminGoodsWithSpuAndSkusUpdateCommand {
    /**
     * Presence is the only check made on this field at this level.
     */
    @NotNull
    private GoodsUpdateCommand goods;
    /**
     * Unlike the create command, no SPU is required here, and there is no list of SKUs to change.
     */
    private SpuUpdateCommand spu;
    /**
     * Each entry is keyed by barcode alone, so two adjustments for the same barcode count as one
     * member of the set.
     */
    private Set<AdjustInventory> inventories;

    public GoodsUpdateCommand getGoods() {
        return this.goods;
    }

    public SpuUpdateCommand getSpu() {
        return this.spu;
    }

    public Set<AdjustInventory> getInventories() {
        return this.inventories;
    }

    public void setGoods(GoodsUpdateCommand goods) {
        this.goods = goods;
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
        if (!(o instanceof AdminGoodsWithSpuAndSkusUpdateCommand)) return false;
        final AdminGoodsWithSpuAndSkusUpdateCommand other = (AdminGoodsWithSpuAndSkusUpdateCommand) o;
        if (!other.canEqual(this)) return false;
        final Object this$goods = this.getGoods();
        final Object other$goods = other.getGoods();
        if (this$goods == null ? other$goods != null : !this$goods.equals(other$goods)) return false;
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
        return other instanceof AdminGoodsWithSpuAndSkusUpdateCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $goods = this.getGoods();
        result = result * PRIME + ($goods == null ? 43 : $goods.hashCode());
        final Object $spu = this.getSpu();
        result = result * PRIME + ($spu == null ? 43 : $spu.hashCode());
        final Object $inventories = this.getInventories();
        // With all three fields null the hash is 102, then 6061, then 6061*59+43 = 357642.
        result = result * PRIME + ($inventories == null ? 43 : $inventories.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdminGoodsWithSpuAndSkusUpdateCommand(goods=" + this.getGoods() + ", spu=" + this.getSpu() + ", inventories=" + this.getInventories() + ")";
    }

    public AdminGoodsWithSpuAndSkusUpdateCommand() {
    }

    /**
     * Keeps the passed references unchanged; the set is not copied.
     */
    public AdminGoodsWithSpuAndSkusUpdateCommand(GoodsUpdateCommand goods, SpuUpdateCommand spu, Set<AdjustInventory> inventories) {
        this.goods = goods;
        this.spu = spu;
        this.inventories = inventories;
    }
}
