/*
 * Request body that creates an SPU with its SKUs, without a goods or pre-sale record and without
 * stock adjustments. Validation requires spu to be present and skus to contain at least one
 * command, and equality and hashing use both fields in declaration order.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.sku.api.command.SkuCreateCommand;
import com.yn.supplier.spu.api.command.SpuCreateCommand;

import io.swagger.annotations.ApiModel;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(description = "创建商品和产品")
public class AdminSpuAndSkusCreateCommand {
    @NotNull
    private SpuCreateCommand spu;
    @NotEmpty
    private List<SkuCreateCommand> skus;

    public SpuCreateCommand getSpu() {
        return this.spu;
    }

    public List<SkuCreateCommand> getSkus() {
        return this.skus;
    }

    public void setSpu(SpuCreateCommand spu) {
        this.spu = spu;
    }

    public void setSkus(List<SkuCreateCommand> skus) {
        this.skus = skus;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdminSpuAndSkusCreateCommand)) return false;
        final AdminSpuAndSkusCreateCommand other = (AdminSpuAndSkusCreateCommand) o;
        // Checking canEqual on the other object keeps equals symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$spu = this.getSpu();
        final Object other$spu = other.getSpu();
        if (this$spu == null ? other$spu != null : !this$spu.equals(other$spu)) return false;
        final Object this$skus = this.getSkus();
        final Object other$skus = other.getSkus();
        if (this$skus == null ? other$skus != null : !this$skus.equals(other$skus)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdminSpuAndSkusCreateCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $spu = this.getSpu();
        result = result * PRIME + ($spu == null ? 43 : $spu.hashCode());
        final Object $skus = this.getSkus();
        // With both fields null the hash is 1*59+43 = 102, then 102*59+43 = 6061.
        result = result * PRIME + ($skus == null ? 43 : $skus.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdminSpuAndSkusCreateCommand(spu=" + this.getSpu() + ", skus=" + this.getSkus() + ")";
    }

    public AdminSpuAndSkusCreateCommand() {
    }

    /**
     * The list is stored as given, not copied.
     */
    public AdminSpuAndSkusCreateCommand(SpuCreateCommand spu, List<SkuCreateCommand> skus) {
        this.spu = spu;
        this.skus = skus;
    }
}
