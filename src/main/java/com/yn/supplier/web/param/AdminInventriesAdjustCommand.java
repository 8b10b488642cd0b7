/*
 * Request body for a standalone stock adjustment made of barcode-keyed items, each with a signed
 * quantity. Validation demands at least one item, and equality and hashing rest on the set alone.
 */
package com.yn.supplier.web.param;

import io.swagger.annotations.ApiModel;

import java.util.Set;

import org.hibernate.validator.constraints.NotEmpty;

@ApiModel(description = "库存调整命令")
public class AdminInventriesAdjustCommand {
    /**
     * Rejects both null and an empty set. Items are equal when their barcodes match, so sending
     * the same barcode twice leaves one adjustment in the set, not a summed quantity.
     */
    @NotEmpty
    private Set<AdjustInventory> inventories;

    public Set<AdjustInventory> getInventories() {
        return this.inventories;
    }

    public void setInventories(Set<AdjustInventory> inventories) {
        this.inventories = inventories;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdminInventriesAdjustCommand)) return false;
        final AdminInventriesAdjustCommand other = (AdminInventriesAdjustCommand) o;
        if (!other.canEqual(this)) return false;
        final Object this$inventories = this.getInventories();
        final Object other$inventories = other.getInventories();
        if (this$inventories == null ? other$inventories != null : !this$inventories.equals(other$inventories))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AdminInventriesAdjustCommand;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $inventories = this.getInventories();
        // A null set yields 1*59+43 = 102; otherwise the set's own hash, the sum of its items'
        // barcode-based hashes, is added to 59.
        result = result * PRIME + ($inventories == null ? 43 : $inventories.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AdminInventriesAdjustCommand(inventories=" + this.getInventories() + ")";
    }

    public AdminInventriesAdjustCommand() {
    }

    public AdminInventriesAdjustCommand(Set<AdjustInventory> inventories) {
        this.inventories = inventories;
    }
}
