package com.sonyericsson.cs.ma3.updateservice.ui;

import com.sonyericsson.cs.ma3.core.instruction.Instruction;
import com.sonyericsson.cs.ma3.updateservice.display.Colors;

import java.util.List;

/** Shows the given steps that mend a failed connection in the connect page's list. */
class AddErrorsTask implements Runnable {

    private final ConnectPage page;
    private final List<Instruction> items;

    AddErrorsTask(final ConnectPage page, final List<Instruction> items) {
        this.page = page;
        this.items = items;
    }

    @Override
    public void run() {
        AddResultsTask.showItems(page, items, Colors.teal);
    }
}
