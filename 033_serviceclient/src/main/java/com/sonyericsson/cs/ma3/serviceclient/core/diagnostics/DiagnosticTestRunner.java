/*
 * Runs diagnostic test cases against a device one step at a time and hands each outcome to a
 * DiagnosticTestResultCollector, which logs to the device's service UI and can report to the
 * server. Each runTests call builds its own collector, configures it, records every case in list
 * order, then calls summarize before returning the collected statuses. Once a case ends
 * UNRESPONSIVE, every later case is recorded as SKIPPED without running. Both lookup methods
 * return new empty lists.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.TestStatus;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTester;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.TestStep;
import com.sonyericsson.cs.ma.tess.api.diagnostictest.TestCase;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.devicesync.OperationContext;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUi;
import com.sonyericsson.cs.ma3.serviceclient.module.ui.ServiceUiFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * Runs list of diagnostic tests and returns the result
 *
 */
public class DiagnosticTestRunner implements DiagnosticTester {

	private final BaseDevice device;
	private final ServiceUi serviceUI;
	private final OperationContext coreService;
	
	private static Logger log; 


	/**
	 * Construct the runner
	 * 
	 * @param device device to test
	 * @param context device gateway context
	 */
	public DiagnosticTestRunner(final BaseDevice device, final OperationContext context) {
		this.device = device;
		this.coreService = context;
		this.serviceUI = ServiceUiFactory.getInstance().getServiceUI(this.device);
	}

	/* 
	 * @see com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTester#runTests(java.util.List, boolean, boolean)
	 */
	@Override
    public List<TestStatus> runTests(List<TestCase> tests, boolean saveResults, boolean produceReport) {
        
		DiagnosticTestResultCollector collector = new DiagnosticTestResultCollector(coreService, serviceUI);
		// configure takes the server-report flag first and the log flag second, so produceReport
		// goes before saveResults here.
		collector.configure(produceReport, saveResults);
		TestStatus previousResult = null;

		for (TestCase testCase : tests) {
			// previousResult is not updated for skipped cases, so one UNRESPONSIVE result skips
			// the rest of the list; for results PASSED, UNRESPONSIVE, cases three and four are
			// recorded SKIPPED.
			if (previousResult == TestStatus.UNRESPONSIVE) {
				collector.recordResult(testCase, TestStatus.SKIPPED);
				continue;
			}
			previousResult = runTestCase(testCase);
			collector.recordResult(testCase, previousResult);
		}

		// summarize has to follow every recordResult call because it reports the case results and
		// failure count gathered so far.
		collector.summarize();

		// The returned list is the collector's own list, with one status per input case.
		return collector.getStatuses();
	}

	/**
	 * Run a single test case.
	 * 
	 * @param testCase the test case to run
	 * @return the result of the test
	 */
	TestStatus runTestCase(final TestCase testCase) {
		log.debug(logPrefix + testCase);
		List<TestStep> steps = testCase.getSteps();
		// Starting at PASSED means a case with no steps counts as passed.
		TestStatus result = TestStatus.PASSED;
		for (TestStep step : steps) {
			step.prepare();
			step.run();
			// The first step whose result is not PASSED becomes the case result, and later steps
			// are neither prepared nor run.
			result = step.evaluate(null);
			if (result != TestStatus.PASSED) {
				break;
			}
		}
		return result;
	}


	/*
	 * @see com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTester#getTestCases()
	 */
	@Override
    public List<TestCase> getTestCases() {
		return new LinkedList<TestCase>();
	}


	/*
	 * @see com.sonyericsson.cs.ma.tess.api.diagnostictest.DiagnosticTester#getTestCasesByName(java.lang.String[])
	 */
	@Override
    public List<TestCase> getTestCasesByName(String... names) {
		return new LinkedList<TestCase>();
	}


private static final String logPrefix;



static {
char[] array = "".toCharArray();
for(int i = 0, len = array.length; i < len; i++){
array[i] ^= i % 5 == 0 ? 54 : i % 5 == 1 ? 76 : i % 5 == 2 ? 20 : i % 5 == 3 ? 29 : 49;
if(len <= 1) break;
}
logPrefix = new String(array).intern();
// The logger is set once here, when the class loads, before any instance can use it.
log = LoggerFactory.getLogger();}

}
