/*
 * Pairs a designer-updated event with a design-updated event in one object. Neither field has a
 * constraint or a default, so either or both may be null; equality and hashing compare both
 * fields, with two nulls counting as equal.
 */
package com.yn.supplier.web.param;

import com.yn.supplier.design.api.event.DesignUpdatedEvent;
import com.yn.supplier.designer.api.event.DesignerUpdatedEvent;

public class SupplierHomePageEvent {

    /**
     * Null until set through the setter or the two-argument constructor.
     */
    private DesignerUpdatedEvent designerUpdatedEvent;
    private DesignUpdatedEvent designUpdatedEvent;

    public DesignerUpdatedEvent getDesignerUpdatedEvent() {
        return designerUpdatedEvent;
    }

    public DesignUpdatedEvent getDesignUpdatedEvent() {
        return designUpdatedEvent;
    }

    public void setDesignerUpdatedEvent(DesignerUpdatedEvent designerUpdatedEvent) {
        this.designerUpdatedEvent = designerUpdatedEvent;
    }

    public void setDesignUpdatedEvent(DesignUpdatedEvent designUpdatedEvent) {
        this.designUpdatedEvent = designUpdatedEvent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SupplierHomePageEvent)) return false;
        final SupplierHomePageEvent other = (SupplierHomePageEvent) o;
        // Asking the other object keeps equality symmetric when a subclass overrides canEqual to
        // refuse instances of this class.
        if (!other.canEqual(this)) return false;
        final Object this$designerUpdatedEvent = this.getDesignerUpdatedEvent();
        final Object other$designerUpdatedEvent = other.getDesignerUpdatedEvent();
        if (this$designerUpdatedEvent == null ? other$designerUpdatedEvent != null : !this$designerUpdatedEvent.equals(other$designerUpdatedEvent))
            return false;
        final Object this$designUpdatedEvent = this.getDesignUpdatedEvent();
        final Object other$designUpdatedEvent = other.getDesignUpdatedEvent();
        // Equality depends on the equals of the two event types; if they do not override it, only
        // the same event instances match.
        if (this$designUpdatedEvent == null ? other$designUpdatedEvent != null : !this$designUpdatedEvent.equals(other$designUpdatedEvent))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof SupplierHomePageEvent;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $designerUpdatedEvent = this.getDesignerUpdatedEvent();
        result = result * PRIME + ($designerUpdatedEvent == null ? 43 : $designerUpdatedEvent.hashCode());
        final Object $designUpdatedEvent = this.getDesignUpdatedEvent();
        // Both null gives 102 and then 6061; each non-null event adds its own hash in place of 43.
        result = result * PRIME + ($designUpdatedEvent == null ? 43 : $designUpdatedEvent.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SupplierHomePageEvent(designerUpdatedEvent=" + this.getDesignerUpdatedEvent() + ", designUpdatedEvent=" + this.getDesignUpdatedEvent() + ")";
    }

    public SupplierHomePageEvent() {
    }

    /**
     * Either argument may be null; the constructor stores both without checks.
     */
    public SupplierHomePageEvent(DesignerUpdatedEvent designerUpdatedEvent, DesignUpdatedEvent designUpdatedEvent) {
        this.designerUpdatedEvent = designerUpdatedEvent;
        this.designUpdatedEvent = designUpdatedEvent;
    }
}
