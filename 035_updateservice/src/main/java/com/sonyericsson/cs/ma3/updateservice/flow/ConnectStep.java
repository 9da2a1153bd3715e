/*
 * Shows the install plan for the chosen product and blocks the wizard thread until the user
 * answers. execute builds the plan panel with this step as its callback, shows it, then waits in
 * awaitResult until onEvent stores the next step. Adapter information that a finished installation
 * left in the shared UpdateState is handed to the panel once and then cleared.
 */
package com.sonyericsson.cs.ma3.updateservice.flow;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.adapter.info.AdapterInfo;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateState;
import com.sonyericsson.cs.ma3.updateservice.model.ListItem;
import com.sonyericsson.cs.ma3.updateservice.ui.BackgroundTasks;
import com.sonyericsson.cs.ma3.updateservice.ui.FinishedPanel;
import com.sonyericsson.cs.ma3.updateservice.glasspane.UpdateView;
import com.sonyericsson.cs.ma3.core.service.UsageEventCollector;

/**
 * Step that shows the install plan and waits for Back or Next.
 * 
 */
class ConnectStep extends WaitableResult implements Step, Callback {

    private final UpdateState context;
    private static Logger log = LoggerFactory.getLogger();
    private final UsageEventCollector reporter;

    ConnectStep(UpdateState context, UsageEventCollector reporter) {
        this.context = context;
        this.reporter = reporter;
    }

    @Override
    public ListItem execute(UpdateView flow) {
        // The panel gets this step as its callback, so its Back and Next actions arrive in onEvent
        // and release the wait below.
        FinishedPanel panel = BackgroundTasks.loadInstallPlan(flow.getInstaller(), this, context, reporter);
        flow.showUpdateInfo(panel, true);
        AdapterInfo adapterInfo = context.getAdapterInfo();
        if (adapterInfo != null) {
            // Clearing before use means the adapter information reaches the panel at most once,
            // and a later visit finds null and skips the background run.
            context.setAdapterInfo(null);
            panel.runInBackground(adapterInfo);
        }
        // Blocks until onEvent sets a result: Back gives Product and Next gives null.
        return awaitResult();
    }

    @Override
    public void onEvent(Object action) {
        boolean debug = WaitableResult.debugMode;
        if (action == ListItem.Back)
        {
            reporter.logEvent(messages[0]);
            setResult(ListItem.Product);
            if (!debug) return;
        }
        if (action == ListItem.Next)
        {
            reporter.logEvent(messages[2]);
            setResult(null);
            if (!debug) return;
        }
        // Outside debug mode, only actions other than Back or Next get here; they set no result,
        // so execute keeps waiting.
        log.warn(new StringBuilder(messages[1]).append(action).toString());
    }

    /** XOR-scrambled strings, unscrambled once when the class is loaded. */
    private static final String[] messages;

    static {
        String[] scrambled = { "bq2E2&mZD.xljS\022\"+)P[)-,D5:v{\037\036D#9\nh", "bq2E2&mZD.xljS\022\"+)P[%-?_;2)cg\035u\031S\025", "bq2E2&mZD.xljS\022\"+)P[ 8 ylV\000t2`\t\034%\036A" };
        messages = new String[scrambled.length];
        for (int index = 0; index < scrambled.length; index++) {
            messages[index] = unscramble(scrambled[index]);
        }
    }

    /**
     * Each character is XORed with one of five fixed keys, picked by its position modulo 5, so
     * positions 0, 5 and 10 share a key. Running the same pass again restores the input.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
}
