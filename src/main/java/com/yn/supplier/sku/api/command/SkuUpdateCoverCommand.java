/*
 * Command that replaces only the cover of the sku with the given id.
 */
package com.yn.supplier.sku.api.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// 修改sku封面
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SkuUpdateCoverCommand {

    private String id;

    private String cover;
}
