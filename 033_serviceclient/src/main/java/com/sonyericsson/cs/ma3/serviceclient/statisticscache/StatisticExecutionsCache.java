/*
 * Keeps the most recent statistic executions, up to a count fixed at construction, in arrival
 * order. It returns them all at once or filtered by IMEI. addSession evicts from the head before
 * appending, so stored entries run from oldest to newest.
 */
package com.sonyericsson.cs.ma3.serviceclient.statisticscache;

import com.sonyericsson.cs.generic.management.ManagedResource;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@ManagedResource
public class StatisticExecutionsCache implements StatisticExecutionsCacheMBean {
	public static boolean guardFlag;
    private final List<DataStatisticExecution> sessions;
    /**
     * Upper bound on stored entries, fixed at construction.
     */
    private final int maxSessions;

    public StatisticExecutionsCache(int maxSessions) {
        this.maxSessions = maxSessions;
        sessions = new LinkedList<DataStatisticExecution>();
    }

    public void addSession(DataStatisticExecution session) {
    	boolean flag1 = guardFlag;
    	// Example: with maxSessions 3 and three entries stored, the oldest is removed and the new
    	// one appended, leaving three.
    	while (sessions.size() >= maxSessions) {
    		sessions.remove(0);
    	}
        sessions.add(session);
        if (ResponseParser.toggle) {
        	guardFlag=!flag1;
        }
    }

    @Override
    public List<DataStatisticExecution> getAllStatisticExecutions() {
        List<DataStatisticExecution> list = new LinkedList<DataStatisticExecution>();
        // The caller gets a new list, so changing it leaves the cache as it is, though the
        // elements themselves are shared.
        list.addAll(sessions);
        return list;
    }

    @Override
    public List<DataStatisticExecution> getStatisticExecutions(String... imeis) {
        final boolean flag1 = guardFlag;
        List<DataStatisticExecution> res = new LinkedList<DataStatisticExecution>();
        Iterator<DataStatisticExecution> iterator = sessions.iterator();
        boolean skipCheck = false;
        if (flag1) {
            ResponseParser.toggle = !ResponseParser.toggle;
            skipCheck = true;
        }
        while (true) {
            Object next;
            if (iterator.hasNext()) {
                next = iterator.next();
            } else {
                return res;
            }
            skipCheck = false;
            DataStatisticExecution stat = (DataStatisticExecution) next;
            String thisImei = stat.getIMEI();
            String[] wanted = imeis;
            int length = imeis.length;
            // Each execution is compared with every wanted IMEI, so a repeated IMEI in the
            // arguments adds the same execution once per occurrence; with no arguments the result
            // is empty.
            for (int index = 0; index < length; ++index) {
                if (wanted[index].equals(thisImei)) {
                    res.add(stat);
                }
            }
        }
    }

    @Override
    public void clearCache() {
        sessions.clear();
    }
}
