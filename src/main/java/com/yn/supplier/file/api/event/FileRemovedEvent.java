/*
 * Records that the file with this id was deleted.
 */
package com.yn.supplier.file.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// File已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FileRemovedEvent {

    private String id;
}
