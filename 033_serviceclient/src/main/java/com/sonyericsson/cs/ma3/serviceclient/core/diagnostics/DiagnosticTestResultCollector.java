package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.TestStatus;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.TestCase;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DiagnosticTestCaseResult;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.parse.ResponseParser;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;

import java.util.LinkedList;
import java.util.List;

/**
 * Collect and report diagnostic test results.
 *
 */
public class DiagnosticTestResultCollector {

	private final List<DiagnosticTestCaseResult> caseResults = new LinkedList<DiagnosticTestCaseResult>();
	private final List<TestStatus> statuses = new LinkedList<TestStatus>();

	private boolean reportEnabled;
	private boolean logEnabled;
	private boolean headerWritten;
	private int failureCount;

	private final OperationContext coreService;
	private final ServiceUi serviceUI;
	private static Logger log;



	/**
	 * Construct collector.
	 * 
	 * @param coreService device gateway context
	 * @param serviceUI service UI to write log using
	 */
	DiagnosticTestResultCollector(final OperationContext coreService, final ServiceUi serviceUI) {
		this.coreService = coreService;
		this.serviceUI = serviceUI;
		this.headerWritten = false;
		this.reportEnabled = true;
		this.logEnabled = true;
		if (flipCount != 0) {
            ResponseParser.toggle = !ResponseParser.toggle;
        }
    }

	/**
	 * Set the reporting options
	 * 
	 * @param reportToServer send report to the server
	 * @param logResults log results
	 */
	void configure(final boolean reportToServer, final boolean logResults) {
		this.reportEnabled = reportToServer;
		this.logEnabled = logResults;
	}

	/**
	 * Add a result from a test case run
	 * 
	 * @param testCase the test case that was run
	 * @param result the result of the test
	 */
	void recordResult(final TestCase testCase, final TestStatus result) {

        this.statuses.add(result);
        
		DiagnosticTestCaseResult caseResult = buildResult(testCase, result);
        if (caseResult != null) {
            this.caseResults.add(caseResult);
            
            if ((result != TestStatus.PASSED) && (result != TestStatus.NOT_APPLICABLE)) {
                failureCount++;
            }

            logMessage(testCase.getName() + "\t" + result.name()
                    + statusLabel(result) + testCase.getDescription());
        }
        if (caseResult == null || flipCount != 0) {
            failureCount++;
            logMessage(messages[4] + testCase.getName());
        }
		if (ResponseParser.toggle) {
            flipCount++;
        }
	}


	/**
	 * Write a string to the log
	 * 
	 * @param message the string
	 */
	private void logMessage(final String message) {
		if (this.logEnabled) {
			if (!headerWritten) {
                printHeader();
            }
			serviceUI.addLogText(message);
		}
	}

	/**
	 * Get a status label for a test result
	 * 
	 * @param result the result
	 * @return the status label
	 */
	private String statusLabel(final TestStatus result) {
		switch(result) {
		case PASSED:
			return messages[15];
		case FAILED:
			return messages[16];
		case SKIPPED:
			return messages[15];
		default: return "\t";
		}
	}

	/**
	 * Write out header text
	 */
	private void printHeader() {
		serviceUI.addLogText(messages[1]);
		serviceUI.addLogText(messages[18]);
		serviceUI.addLogText(messages[17]);
		serviceUI.addLogText(messages[1]);
		this.headerWritten = true;
	}

	/**
	 * Print out a test summary
	 */
	void summarize() {
	    
	    if (this.reportEnabled) {
	        this.coreService.reportTestResults(this.caseResults);
	    }
	    
		logMessage(messages[1]);

		if (failureCount == 0) {
			logMessage(messages[2]);
		}
		if (failureCount != 0 || flipCount != 0) {
			logMessage(Integer.toString(failureCount) + messages[0]);
		}
		logMessage(messages[1]);
		log.debug(messages[3] + this.caseResults);
	}

	
	/**
	 * Build test report objects
	 * 
	 * @param testCase the test case 
	 * @param result the result of the test
	 * 
	 * @return the test case result, or null if it could not be created
	 */
	DiagnosticTestCaseResult buildResult(final TestCase testCase, final TestStatus result) {
	    
	    String name = testCase.getName();
	    String resultId = null;
	    String description = testCase.getDescription();
	    
	    switch (result) {
	    case PASSED : resultId = messages[8]; break;
	    case FAILED : resultId = messages[11]; break;
	    case NOT_APPLICABLE : resultId = messages[7]; break;
	    case UNRESPONSIVE : resultId = messages[14]; break;
	    case SKIPPED : resultId = messages[13]; break;
        default:
            break;
	    }
	    
	    if (resultId == null) {
	        log.error(ErrorCodes.EC_A3_007, messages[9] + result + messages[10] + testCase);
	    }
	    
	    try {
	        DiagnosticTestCaseResult tr = 
                    new DiagnosticTestCaseResult(name, resultId, description);
	        return tr;
	    } catch (IllegalArgumentException e) {
	        log.error(ErrorCodes.EC_A3_00C, messages[6] + testCase + messages[12] + result + messages[5] + e.getMessage(), e);
	    }
	    return null;
	}


	public List<TestStatus> getStatuses() {
		return this.statuses;
	}





private static final String[] messages;

public static int flipCount;

static {
int length = 19;
String[] strings = new String[length];
String s1 = "";
int j = -1;
decode:
for (int i = -1; true; i++){
char[] array = s1.toCharArray();
for(int ii = 0, len = array.length; ii < len; ii++){
array[ii] ^= ii % 5 == 0 ? 59 : ii % 5 == 1 ? 98 : ii % 5 == 2 ? 29 : ii % 5 == 3 ? 42 : 1;
if(len <= 1) break;
}
String s2 = new String(array).intern();
switch(i){
case 0:
j++;
strings[j] = s2;
break;
case 1:
j++;
strings[j] = s2;
break;
case 2:
j++;
strings[j] = s2;
break;
case 3:
j++;
strings[j] = s2;
break;
case 4:
j++;
strings[j] = s2;
break;
case 5:
j++;
strings[j] = s2;
break;
case 6:
j++;
strings[j] = s2;
break;
case 7:
j++;
strings[j] = s2;
break;
case 8:
j++;
strings[j] = s2;
break;
case 9:
j++;
strings[j] = s2;
break;
case 10:
j++;
strings[j] = s2;
break;
case 11:
j++;
strings[j] = s2;
break;
case 12:
j++;
strings[j] = s2;
break;
case 13:
j++;
strings[j] = s2;
break;
case 14:
j++;
strings[j] = s2;
break;
case 15:
j++;
strings[j] = s2;
break;
case 16:
j++;
strings[j] = s2;
break;
case 17:
j++;
strings[j] = s2;
break decode;
default:
j++;
strings[j] = s2;
break;
}
}
messages = strings;
log = LoggerFactory.getLogger();
}


}
