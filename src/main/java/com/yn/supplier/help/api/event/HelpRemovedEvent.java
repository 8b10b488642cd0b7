/*
 * Announces that one help entry was deleted, identified only by its id.
 */
package com.yn.supplier.help.api.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// Help已删除
@Data
@AllArgsConstructor
@NoArgsConstructor
public class HelpRemovedEvent {

    private String id;
}
