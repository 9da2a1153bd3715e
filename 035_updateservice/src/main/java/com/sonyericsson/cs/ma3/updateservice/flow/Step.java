/*
 * A single operation that runs against an UpdateView and returns a ListItem.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;

public interface Step {

    public ListItem execute(UpdateView frame);
}
