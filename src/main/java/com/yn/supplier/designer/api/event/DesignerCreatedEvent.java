/*
 * Records a new designer with mobile, login account and initial status; the account holds the
 * salted password hash and its salt.
 */
package com.yn.supplier.designer.api.event;

import com.yn.supplier.designer.api.value.DesignerAccount;
import com.yn.supplier.designer.api.value.DesignerStatue;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Designer已创建
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DesignerCreatedEvent {

    private String id;
    private String name;
    private String mobile;
    private DesignerAccount designerAccount;
    private DesignerStatue designerStatue;
}
